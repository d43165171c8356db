/*
 * Gives the tester an 11000 mV battery, which is 11 V. Starting a DIN battery test with a 400 A
 * rating then shows the low-voltage prompt, not the very-low one used under 8 V. Clicking the
 * prompt's left button must finish the test screen and leave the shared automatic-connection flag
 * in Constants set to true.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J6: a battery between 8 and 12 V asks to go on; cancelling leaves the test with automatic connection back on. */
@RunWith(RobolectricTestRunner.class)
public class BatteryTestLowVoltageTest {

    @Test
    public void cancellingTheLowVoltagePromptRestoresAutomaticConnection() {
        AppHarness harness = new AppHarness();
        harness.tester.setBatteryMv(11000);
        Activity main = harness.launch();
        harness.connectFromHome(main);
        Activity test = TestScreens.openTest(harness, main, R.id.rl_battery_test);
        test.findViewById(R.id.tv_battery_type).performClick();
        TestScreens.pick(harness, 0);
        test.findViewById(R.id.tv_battery_system).performClick();
        TestScreens.pick(harness, 5);                       // DIN
        ((EditText) test.findViewById(R.id.tv_system_capacity)).setText("400");
        test.findViewById(R.id.btn_start_test).performClick();
        harness.idle();
        assertTrue(AppHarness.dialogTexts().contains(test.getString(R.string.tip_voltage_low)));

        // The latest dialog is the prompt just checked; its left button is the cancel choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        harness.idle();
        assertTrue(test.isFinishing());
        assertTrue(Constants.ISAUTOMATICCONNECTION);
    }
}
