/*
 * Runs the charging-system test with the tester's engine marked as running. Each of the three
 * steps is a start click, 600 ms of simulated time and a confirm. The 600 ms means at least one
 * 500 ms voltage read happens before each confirm. The test then checks the last five frames sent,
 * the three label and value rows and the tip on the result screen, and the single report row.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.charge.ChargeTestResultActivity;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** J7: charging-system test in three steps from test management to its result screen and report row. */
@RunWith(RobolectricTestRunner.class)
public class ChargeTestJobTest {

    @Test
    public void chargingSystemTestShowsResultAndStoresReport() {
        AppHarness harness = new AppHarness();
        harness.tester.state.setProperty("engineRunning", "true");
        Activity main = harness.launch();
        harness.connectFromHome(main);
        Activity test = TestScreens.openTest(harness, main, R.id.rl_charge_test);
        for (int step = 0; step < 3; step++) {
            test.findViewById(R.id.btn_start_test).performClick();
            TestScreens.elapse(harness, 600);               // the screen reads the voltage every 500 ms
            TestScreens.confirm(harness);
        }

        List<String> sent = TestScreens.sent(harness);
        // These five frames end the run, in this order; taking only the tail skips the frames sent
        // while connecting.
        assertEquals(Arrays.asList("FE03", "FE02", "DE05", "DE07", "DE06"), sent.subList(sent.size() - 5, sent.size()));
        // alternator 14.2 V, 0.4 V less under load, 45 mV ripple
        Activity result = harness.nextStarted(test);
        assertTrue(result instanceof ChargeTestResultActivity);
        // 13.80V is the 14.20 V no-load reading less 0.4 V. Every value shows two decimals, the 45
        // mV ripple included.
        assertEquals(Arrays.asList(
                result.getString(R.string.report_charging_unload_vol), "14.20V",
                result.getString(R.string.report_charging_load_vol), "13.80V",
                result.getString(R.string.report_charging_ripple), "45.00mV"), TestScreens.rows(harness, result));
        assertEquals(result.getString(R.string.charging_status2_3),
                ((TextView) result.findViewById(R.id.battery_result_tip_text)).getText().toString());

        List<ReportEntityBean> reports = DbHelper.getInstance().getDaoSession().loadAll(ReportEntityBean.class);
        assertEquals(1, reports.size());
        ReportEntityBean report = reports.get(0);
        // Type 3 marks a charging-system report, compared with type 1 for the battery report.
        assertEquals(3, (int) report.type);
        assertEquals(14.2f, report.getCharging_noLoad_vol(), 0.001f);
        assertEquals(13.8f, report.getCharging_loaded_vol(), 0.001f);
        assertEquals(45f, report.getCharging_ripple(), 0.001f);
        // Status 3 goes with the charging_status2_3 tip shown on the result screen.
        assertEquals(3, (int) report.getCharging_test_status());
    }
}
