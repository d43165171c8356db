/*
 * Runs the cranking test end to end through the harness, with the harness tester set so the engine
 * does not start. It then checks three things: the prompt asking whether the engine started, the
 * result text after answering with the left button, and the status saved in the report row. Each
 * step needs the previous one to have settled through harness.idle() or simulated time. The order
 * is launch, connect, open the test, start, confirm, then let time pass.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J8 (new board): the engine does not start and the user answers "no": saved as status 4. */
@RunWith(RobolectricTestRunner.class)
public class CrankingNoStartTest {

    @Test
    public void engineNotStartedIsSavedAsSuch() {
        AppHarness harness = new AppHarness();
        // Set before launch so the harness tester already answers with a no-start crank when the
        // test runs.
        harness.tester.state.setProperty("engineStarts", "false");
        Activity main = harness.launch();
        harness.connectFromHome(main);
        Activity test = TestScreens.openTest(harness, main, R.id.rl_cranking_test);
        test.findViewById(R.id.btn_cranking_test).performClick();
        harness.idle();
        TestScreens.confirm(harness);
        // Advances 3000 ms of simulated time so the cranking measurement can finish and the start
        // prompt can appear.
        TestScreens.elapse(harness, 3000);

        assertTrue(AppHarness.dialogTexts().contains(test.getString(R.string.cranking_is_start_tip)));
        // The left button is the answer taken as "no" here, and it leads to the result screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        harness.idle();

        Activity result = harness.nextStarted(test);
        assertEquals(result.getString(R.string.cranking_status5),
                ((TextView) result.findViewById(R.id.battery_result_tip_text)).getText().toString());
        // Reads the first stored report row, which is the one this run saved.
        ReportEntityBean report = DbHelper.getInstance().getDaoSession().loadAll(ReportEntityBean.class).get(0);
        assertEquals(4, (int) report.getCranking_test_status());
    }
}
