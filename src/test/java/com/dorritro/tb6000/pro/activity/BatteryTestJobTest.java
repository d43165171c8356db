/*
 * Runs one full battery test with the harness's default tester: second battery type, sixth
 * standard, a 400 A rating, then start. It checks the last four frames sent, the result screen's
 * label and value rows and its tip, and the single stored report row. It then checks the two
 * actions of the result screen. Share must start a chooser that wraps ACTION_SEND with a stream
 * beginning with the PNG signature. Save must insert an image row into the external media store
 * and show the saved toast.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.battery.BatteryTestResultActivity;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/** J6 + J9: battery test from test management to its result screen, its report row, share and save. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTestJobTest {

    @Test
    public void batteryTestShowsResultStoresReportAndSharesIt() throws Exception {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        Activity test = TestScreens.openTest(harness, main, R.id.rl_battery_test);
        test.findViewById(R.id.tv_battery_type).performClick();
        TestScreens.pick(harness, 1);                       // AGM flat plate
        test.findViewById(R.id.tv_battery_system).performClick();
        TestScreens.pick(harness, 5);                       // DIN
        ((EditText) test.findViewById(R.id.tv_system_capacity)).setText("400");
        test.findViewById(R.id.btn_start_test).performClick();
        harness.idle();

        List<String> sent = TestScreens.sent(harness);
        // These four frames end the run, in this order; taking only the tail of the list skips the
        // frames sent while connecting.
        assertEquals(Arrays.asList("FE02", "FE03", "EE01", "DE02"), sent.subList(sent.size() - 4, sent.size()));
        // 12.45 V, 6 mOhm: 3000 / 6 x 0.85 (AGM flat) x 0.6 (DIN) = 255 A, SOH 255 / 400, SOC 72 %
        Activity result = harness.nextStarted(test);
        assertTrue(result instanceof BatteryTestResultActivity);
        // Rows alternate label and value. SOH is 255 / 400 = 0.6375, shown as 64%, so the
        // percentage is rounded to nearest and not cut to 63.
        assertEquals(Arrays.asList(
                result.getString(R.string.battery_new_step1), "AGM flat plate",
                result.getString(R.string.battery_new_step2), "DIN",
                result.getString(R.string.battery_step3), "400A",
                result.getString(R.string.report_battery_soh), "64%",
                result.getString(R.string.report_battery_soc), "72%",
                result.getString(R.string.report_battery_cca), "255A",
                result.getString(R.string.report_battery_vol), "12.45V",
                result.getString(R.string.report_battery_resistance), "6.00mΩ"), TestScreens.rows(harness, result));
        assertEquals(result.getString(R.string.battery_status2_1),
                ((TextView) result.findViewById(R.id.battery_result_tip_text)).getText().toString());

        List<ReportEntityBean> reports = DbHelper.getInstance().getDaoSession().loadAll(ReportEntityBean.class);
        assertEquals(1, reports.size());
        ReportEntityBean report = reports.get(0);
        assertEquals(1, (int) report.type);
        // Position 1 in the battery type list is stored here as battery type 2.
        assertEquals(2, (int) report.getBattery_type());
        assertEquals("DIN", report.getBattery_standard());
        assertEquals("400", report.getBattery_capacity());
        // CCA and SOH are stored as whole numbers, the same rounded values the screen shows.
        assertEquals(255, (int) report.getBattery_cca());
        assertEquals(64, (int) report.getBattery_soh());
        assertEquals(12.45f, report.getBattery_vol(), 0.001f);
        // Status 1 goes with the battery_status2_1 tip checked on the result screen.
        assertEquals(1, (int) report.getBattery_test_status());
        assertEquals("0", report.user_id);
        // The report takes the serial from the tester's state and stores the user id "0".
        assertEquals(harness.tester.state.getProperty("sn"), report.deviceSN);

        // Share: a PNG of the report through the system chooser.
        result.findViewById(R.id.tv_share).performClick();
        harness.idle();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Opens the stream URI through the result's content resolver and compares its first four
        // bytes with 0x89 'P' 'N' 'G', the start of the PNG file signature.
        try (InputStream png = result.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png.readAllBytes(), 4));
        }

        // Save: the picture goes into the gallery.
        result.findViewById(R.id.charging_result_print_btn).performClick();
        harness.idle();
        assertEquals(result.getString(R.string.tip_photo_saved), ShadowToast.getTextOfLatestToast());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(result.getContentResolver()).getInsertStatements();
        // Only the newest insert is checked, so earlier inserts made during the run do not affect
        // the test.
        ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        // The display name must be the fixed prefix followed by one or more digits and ".png".
        assertTrue(insert.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).matches("TB6000Pro\\d+\\.png"));
    }
}
