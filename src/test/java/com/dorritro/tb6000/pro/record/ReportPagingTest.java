/*
 * Checks paged loading of server reports for a signed-in account. 35 reports are put on the
 * harness server, and the first load shows 30 rows. Scrolling to the last adapter item then
 * fetches the remaining 5.
 */
package com.dorritro.tb6000.pro.record;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.fragment.BatteryTestRecordFragment;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the server's reports come in pages of 30; scrolling to the end loads the next page. */
@RunWith(RobolectricTestRunner.class)
public class ReportPagingTest {

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        RecordSteps app = new RecordSteps().launch();
        String account = "tester@example.com";
        for (int i = 0; i < 35; i++) {
            ReportEntityBean report = new ReportEntityBean();
            report.type = 1;
            report.battery_test_status = 0;
            // Create times one minute apart keep the reports distinct. Upload times run from 16:00
            // to 16:34.
            report.create_time = 1717000000L + i * 60;
            app.harness.server.addReport(account, JSON.toJSONString(report), String.format("2024-05-29 16:%02d:00", i));
        }
        app.signInFromMyTab(account, "Test1234");
        View page = app.recordPage(1, BatteryTestRecordFragment.class);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Only the first page of 30 is shown at first.
        assertEquals(30, rows(list));

        // The last adapter item is the load-more footer, and reaching it makes the list ask for
        // the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        app.settle();
        // 30 + 5 = 35.
        assertEquals(35, rows(list));
    }

    /** Report rows, without the refresh header and load-more footer. */
    private static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() - 2;
    }
}
