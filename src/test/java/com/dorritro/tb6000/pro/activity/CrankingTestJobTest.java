/*
 * Runs the cranking test on the default tester board and checks three things in order. First come
 * the frames the app sent after starting, then the label and value rows of the result screen, then
 * the report row written to the database. The harness tester supplies the voltage samples, and the
 * app's analysis turns them into a cranking voltage and time. Each check depends on the earlier
 * steps having settled through harness.idle() or simulated elapsed time.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.cranking.CrankingSoTestActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingTestResultActivity;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * J8 (new board): the cranking test streams the tester's voltage samples into the native analysis
 * and shows its cranking voltage and time; the report row also keeps the lowest voltage.
 */
@RunWith(RobolectricTestRunner.class)
public class CrankingTestJobTest {

    @Test
    public void crankingAnalysisShowsResultAndStoresReport() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        Activity test = TestScreens.openTest(harness, main, R.id.rl_cranking_test);
        // With no tester state set, the app opens the newer-board screen, CrankingSoTestActivity.
        assertTrue(test instanceof CrankingSoTestActivity);
        test.findViewById(R.id.btn_cranking_test).performClick();
        harness.idle();
        TestScreens.confirm(harness);
        TestScreens.elapse(harness, 3000);

        List<String> sent = TestScreens.sent(harness);
        // Takes the three frames starting at the first FE02, so frames sent earlier, while
        // connecting, do not matter. FE02 must be followed directly by two FE03 frames.
        assertEquals(Arrays.asList("FE02", "FE03", "FE03"), sent.subList(sent.indexOf("FE02"), sent.indexOf("FE02") + 3));
        // tester: a dip to 9.6 V, then 1200 ms of cranking at 10.30 / 10.45 V (mean 10.36 V)
        Activity result = harness.nextStarted(test);
        assertTrue(result instanceof CrankingTestResultActivity);
        // TestScreens.rows gives label and value pairs in screen order. The voltage is shown with
        // two decimals and a V suffix, and the time in whole milliseconds with ms.
        assertEquals(Arrays.asList(
                result.getString(R.string.report_cranking_vol), "10.36V",
                result.getString(R.string.report_cranking_time), "1200ms"), TestScreens.rows(harness, result));
        assertEquals(result.getString(R.string.cranking_status2_2),
                ((TextView) result.findViewById(R.id.battery_result_tip_text)).getText().toString());

        List<ReportEntityBean> reports = DbHelper.getInstance().getDaoSession().loadAll(ReportEntityBean.class);
        assertEquals(1, reports.size());
        ReportEntityBean report = reports.get(0);
        // The cranking test stores 2 in type, and its status 2 matches the cranking_status2_2 tip
        // checked above.
        assertEquals(2, (int) report.type);
        assertEquals(10.36f, report.getCranking_vol(), 0.01f);
        // The minimum comes from the 9.6 V dip before cranking, so it sits below the 10.36 V
        // cranking voltage stored above.
        assertEquals(9.6f, report.getCranking_min_vol(), 0.001f);
        assertEquals(1200, (int) report.getCranking_time());
        assertEquals(2, (int) report.getCranking_test_status());
    }
}
