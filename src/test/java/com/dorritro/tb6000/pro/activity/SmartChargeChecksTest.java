/*
 * Checks the two ways a smart-charge start is stopped. A capacity rating out of range shows a tip
 * and sends nothing to the tester. A battery test that the tester answers with an error shows that
 * error in a dialog while the screen stays open.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12: a rating out of range is refused before the test; a failed battery test shows its error. */
@RunWith(RobolectricTestRunner.class)
public class SmartChargeChecksTest {

    @Test
    public void ratingOutOfRangeAndFailedTestStopTheStart() {
        ChargeSteps steps = new ChargeSteps();
        Activity smart = steps.openSmartCharge("5000");
        // Counting the frames before the tap lets the test prove that the refused start sent none.
        int sent = steps.harness.tester.received.size();
        steps.click(smart, R.id.btn_start);
        assertEquals(smart.getString(R.string.battery_test_input_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(sent, steps.harness.tester.received.size());

        // The tester is set to answer DE02 with 05 before the valid 600 rating is entered, so the
        // second start fails at the battery test.
        steps.harness.tester.state.setProperty("status.DE02", "05");
        ((EditText) smart.findViewById(R.id.tv_system_capacity)).setText("600");
        steps.click(smart, R.id.btn_start);
        assertTrue(AppHarness.dialogTexts().contains(smart.getString(R.string.ble_bt_error05)));
        assertFalse(smart.isFinishing());
    }
}
