/*
 * Follows one battery-test report made by a signed-in user. It is stored locally while the home
 * screen is in the background, uploaded on return, and its local row is dropped. The record page
 * then lists it from the server. Clicking the row opens the result screen with the report as its
 * "report" extra, and select-all plus delete empties the server and brings back the no-data text.
 */
package com.dorritro.tb6000.pro.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.dorritro.standin.StandInServer;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.battery.BatteryTestResultActivity;
import com.dorritro.tb6000.pro.activity.fragment.BatteryTestRecordFragment;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** J10 signed in: a report made signed in is uploaded, listed from the server, opened and deleted there. */
@RunWith(RobolectricTestRunner.class)
public class ReportSyncTest {

    @Test
    public void reportMadeSignedInIsUploadedListedAndDeleted() {
        RecordSteps app = new RecordSteps().launch();
        String account = "tester@example.com";
        app.signInFromMyTab(account, "Test1234");

        // The report is stored while the home screen is stopped. Resuming it is what runs the
        // upload.
        app.away(() -> RecordSteps.storeReport(1717000000L));
        View page = app.recordPage(1, BatteryTestRecordFragment.class);

        List<StandInServer.Report> stored = app.harness.server.reports(account);
        assertEquals(1, stored.size());
        // The uploaded testInfo is the report as JSON, and its create time survives the round
        // trip.
        assertEquals(1717000000L, (long) JSON.parseObject(stored.get(0).testInfo, ReportEntityBean.class).getCreate_time());
        // After the upload no local report remains, so the row shown can only come from the
        // server.
        assertEquals(0, DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().loadAll().size());
        assertTrue(RecordSteps.shownTexts(page).contains(app.main.getString(R.string.home_tab_battery)));

        ViewGroup list = page.findViewById(R.id.rv_list);
        View row = list.getChildAt(1).findViewById(R.id.rl_item); // row 0 is the pull-to-refresh header
        row.performClick();
        // Clicking the row starts an activity over main, and nextStarted returns it.
        Activity result = app.harness.nextStarted(app.main);
        assertTrue(result instanceof BatteryTestResultActivity);
        assertEquals(1717000000L, (long) ((ReportEntityBean) result.getIntent().getSerializableExtra("report")).getCreate_time());

        page.findViewById(R.id.rl_select).performClick();
        app.settle();
        // The select-all control sits in main's title bar, not in the page.
        app.main.findViewById(R.id.tv_right).performClick(); // select all
        page.findViewById(R.id.rl_delete).performClick();
        app.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        app.settle();
        // Deleting while signed in removes the report on the server as well.
        assertEquals(0, app.harness.server.reports(account).size());
        assertTrue(RecordSteps.shownTexts(page).contains(app.main.getString(R.string.record_no_data)));
    }
}
