/*
 * Drives the battery test screen with a tester whose battery reads 7500 mV. A rating of 1500,
 * above the DIN hint range 100-1400, only shows the input tip toast and adds nothing to the frames
 * the tester received. 1400, the top of the range, is accepted, and the 7.5 V reading then leads
 * to the very-low-voltage dialog. Confirming that dialog finishes the screen without sending EE01
 * or storing any report.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J6 checks: a rating outside its standard's range sends nothing; a battery under 8 V ends the test. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTestInputTest {

    @Test
    public void outOfRangeRatingSendsNothingAndBatteryUnder8VEndsTest() {
        AppHarness harness = new AppHarness();
        harness.tester.setBatteryMv(7500);
        Activity main = harness.launch();
        harness.connectFromHome(main);
        Activity test = TestScreens.openTest(harness, main, R.id.rl_battery_test);
        test.findViewById(R.id.tv_battery_type).performClick();
        TestScreens.pick(harness, 0);
        test.findViewById(R.id.tv_battery_system).performClick();
        TestScreens.pick(harness, 5);                       // DIN: 100-1400
        EditText rating = test.findViewById(R.id.tv_system_capacity);
        assertEquals("100-1400", rating.getHint().toString());

        rating.setText("1500");
        // Frame count before the refused start; the same count afterwards proves that nothing was
        // sent.
        int before = harness.tester.received.size();
        test.findViewById(R.id.btn_start_test).performClick();
        harness.idle();
        assertEquals(test.getString(R.string.battery_test_input_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(before, harness.tester.received.size());

        rating.setText("1400");
        test.findViewById(R.id.btn_start_test).performClick();
        harness.idle();
        List<String> sent = TestScreens.sent(harness);
        // The run ends at FE03, so no later frame goes out once the reading is under 8 V.
        assertEquals("FE03", sent.get(sent.size() - 1));
        assertTrue(AppHarness.dialogTexts().contains(test.getString(R.string.tip_voltage_very_low2)));
        TestScreens.confirm(harness);
        assertTrue(test.isFinishing());
        assertFalse(sent.contains("EE01"));
        assertTrue(DbHelper.getInstance().getDaoSession().loadAll(ReportEntityBean.class).isEmpty());
    }
}
