package com.dorritro.tb6000.pro.activity.smart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * J12 into J15: a smart charge tests the battery first; during the charge the report button
 * pauses it, tests again, resumes it and opens the report that compares both tests.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeReportTest {

    @Test
    public void testDuringSmartChargeOpensReportWithBothTests() {
        AppHarness harness = new AppHarness();
        // The test is offered after 5 minutes of charging, which the app counts on the phone's
        // clock from the start the tester reports; at 400 times speed its first second is longer.
        harness.tester.state.setProperty("chargeSpeedup", "400");
        Activity main = harness.launch();
        harness.connectFromHome(main);
        main.findViewById(R.id.rl_intelligent_charging).performClick();
        Activity smart = harness.nextStarted(main);
        pick(harness, smart, R.id.tv_battery_type, 0);
        pick(harness, smart, R.id.tv_battery_system, 0);
        ((EditText) smart.findViewById(R.id.tv_system_capacity)).setText("600");
        smart.findViewById(R.id.rb_charge1).performClick();
        smart.findViewById(R.id.btn_start).performClick();
        run(harness, 2);
        Activity charge = harness.nextStarted(smart);
        run(harness, 6);
        // Charged, the battery's internal resistance is lower: 5 mOhm gives 600 CCA instead of 500.
        harness.tester.state.setProperty("resistanceMilliOhm", "5.0");
        View report = charge.findViewById(R.id.btn_report);
        assertTrue(report.isShown());
        report.performClick();
        run(harness, 8);
        Activity compare = harness.nextStarted(charge);

        assertEquals("12.45V", text(compare, R.id.tv_s1_voltage));
        assertTrue(Float.parseFloat(text(compare, R.id.tv_end_voltage).replace("V", "")) > 12.45f);
        assertEquals("500CCA", text(compare, R.id.tv_s1_cca));
        assertEquals("600CCA", text(compare, R.id.tv_end_cca));
        assertEquals("6.00mΩ", text(compare, R.id.tv_s1_nternal_resistance));
        assertEquals("5.00mΩ", text(compare, R.id.tv_end_nternal_resistance));
        assertEquals("83%", text(compare, R.id.tv_s1_life));
        assertEquals("100%", text(compare, R.id.tv_end_life));
        assertTrue(text(compare, R.id.tv_power_consumption).matches("\\d+\\.\\dWh"));
        // the charge goes on after the test
        assertEquals("02", harness.tester.state.getProperty("chargeState"));
        byte[] lastFrame = harness.tester.received.get(harness.tester.received.size() - 1);
        assertEquals("BF11", String.format("%02X%02X", lastFrame[6], lastFrame[7]));
    }

    /** Opens the selection dialog behind the view and taps the row. */
    private static void pick(AppHarness harness, Activity activity, int id, int row) {
        activity.findViewById(id).performClick();
        harness.idle();
        RecyclerView rows = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tv_battery_name).performClick();
        harness.idle();
    }

    private static void run(AppHarness harness, int seconds) {
        harness.idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        harness.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
