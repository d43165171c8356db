/*
 * Runs the cranking test with the harness tester reporting info status 2, which makes the app open
 * CrankingTestActivity instead of the newer screen. On this path the tester measures the crank
 * itself. The test checks the last frames sent, the values shown and the report row.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.cranking.CrankingTestActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingTestResultActivity;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** J8 (older board, FE04 status 2): the tester measures the crank itself and answers DE03. */
@RunWith(RobolectricTestRunner.class)
public class OldBoardCrankingTestJobTest {

    @Test
    public void olderBoardCrankingTestShowsTesterResult() {
        AppHarness harness = new AppHarness();
        // Set before launch so the tester's info reply already carries status 2 when the app picks
        // the cranking screen.
        harness.tester.state.setProperty("infoStatus", "2");
        Activity main = harness.launch();
        harness.connectFromHome(main);
        Activity test = TestScreens.openTest(harness, main, R.id.rl_cranking_test);
        assertTrue(test instanceof CrankingTestActivity);
        test.findViewById(R.id.btn_cranking_test).performClick();
        harness.idle();
        TestScreens.confirm(harness);

        List<String> sent = TestScreens.sent(harness);
        // The last four frames end with DE03. Unlike the newer-board path, no simulated time is
        // advanced before the result is read.
        assertEquals(Arrays.asList("FE03", "FE02", "FE03", "DE03"), sent.subList(sent.size() - 4, sent.size()));
        Activity result = harness.nextStarted(test);
        assertTrue(result instanceof CrankingTestResultActivity);
        // The 9.60 V shown is the tester's own measurement, formatted with two decimals.
        assertEquals(Arrays.asList(
                result.getString(R.string.report_cranking_vol), "9.60V",
                result.getString(R.string.report_cranking_time), "1200ms"), TestScreens.rows(harness, result));
        ReportEntityBean report = DbHelper.getInstance().getDaoSession().loadAll(ReportEntityBean.class).get(0);
        assertEquals(2, (int) report.type);
        assertEquals(2, (int) report.getCranking_test_status());
        // This path also stores the battery voltage in the report row.
        assertEquals(12.45f, report.getBattery_vol(), 0.001f);
    }
}
