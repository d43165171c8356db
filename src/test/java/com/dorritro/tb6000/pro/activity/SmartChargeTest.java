/*
 * Starts a smart charge with a 600 rating and the second mode chosen. It checks the exact command
 * types sent during the battery test and the extras handed to the charging screen. It also checks
 * the test report that is stored as JSON under originaldata in SPUtils.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J12: smart charge tests the battery first and hands the report and mode to the charging screen. */
@RunWith(RobolectricTestRunner.class)
public class SmartChargeTest {

    @Test
    public void batteryTestHandsItsReportToTheChargingScreen() {
        ChargeSteps steps = new ChargeSteps();
        Activity smart = steps.openSmartCharge("600");
        smart.findViewById(R.id.rb_charge2).performClick();
        // Frames are counted before the start, so only the commands the start sent are compared.
        int sent = steps.harness.tester.received.size();
        steps.click(smart, R.id.btn_start);

        List<String> commands = new ArrayList<>();
        for (byte[] frame : steps.harness.tester.received.subList(sent, steps.harness.tester.received.size())) {
            // Bytes 6 and 7 hold the command type, formatted as four hex digits.
            commands.add(String.format("%02X%02X", frame[6], frame[7]));
        }
        // The five commands must match exactly and in this order; an extra or reordered frame
        // fails the test.
        assertEquals(List.of("FE02", "FE03", "EE01", "EE03", "DE02"), commands);

        Intent intent = shadowOf(smart).getNextStartedActivity();
        assertEquals(DiyChargeInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("startCharging", 0));
        assertEquals(1, intent.getIntExtra("type", 0));
        // Choosing rb_charge2 arrives as charge mode 1.
        assertEquals(1, (int) ((DiyChargeBean) intent.getSerializableExtra("mDiyChargeBean")).getChargeMode());
        assertTrue(smart.isFinishing());
        // The tester's battery: 6.0 mOhm gives 500 CCA, 83 % of the 600 CCA rating.
        ReportEntityBean report = new Gson().fromJson((String) SPUtils.getInstance(smart).get("originaldata"), ReportEntityBean.class);
        // Worked example: 500 / 600 is 0.833, which is stored as a health of 83.
        assertEquals(500, (int) report.getBattery_cca());
        assertEquals(83, (int) report.getBattery_soh());
        assertEquals("CCA", report.getBattery_standard());
        assertEquals("600", report.getBattery_capacity());
    }
}
