/*
 * Checks battery-test reports while signed out. Two reports stored locally while the home screen
 * is stopped show as two rows once it resumes. One report selected in select mode is removed from
 * both the database and the list after the confirm dialog. Rows are counted by how often the
 * battery title appears among the page's shown texts.
 */
package com.dorritro.tb6000.pro.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.fragment.BatteryTestRecordFragment;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** J10 signed out: reports made since the tab opened are listed, and a selected one is deleted. */
@RunWith(RobolectricTestRunner.class)
public class ReportDeleteTest {

    @Test
    public void selectedReportIsDeletedSignedOut() {
        RecordSteps app = new RecordSteps().launch();
        View page = app.recordPage(1, BatteryTestRecordFragment.class);
        String title = app.main.getString(R.string.home_tab_battery);
        // The list starts empty.
        assertTrue(RecordSteps.shownTexts(page).contains(app.main.getString(R.string.record_no_data)));

        // Two battery tests end while the home screen is in the background.
        app.away(() -> {
            RecordSteps.storeReport(1717000000L);
            RecordSteps.storeReport(1717100000L);
        });
        // Resuming the home screen reloads the list, so both reports show.
        assertEquals(2, Collections.frequency(RecordSteps.shownTexts(page), title));

        // Enters select mode, which gives the rows their check boxes.
        page.findViewById(R.id.rl_select).performClick();
        app.settle();
        ViewGroup list = page.findViewById(R.id.rv_list);
        list.getChildAt(0).findViewById(R.id.cb_check).performClick(); // the newest report
        page.findViewById(R.id.rl_delete).performClick();
        app.settle();
        // The last dialog's btn_right confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        app.settle();

        List<ReportEntityBean> left = DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().loadAll();
        assertEquals(1, left.size());
        // The older report, 1717000000, is the one left, so the checked first row held the newer
        // one.
        assertEquals(1717000000L, (long) left.get(0).getCreate_time());
        assertEquals(1, Collections.frequency(RecordSteps.shownTexts(page), title));
    }
}
