package com.dorritro.tb6000.pro.record;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dorritro.tb6000.pro.activity.battery.BatteryTestResultActivity;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J9/J10: the result screen a finished test opens (type 0) uploads the report and drops the local row. */
@RunWith(RobolectricTestRunner.class)
public class ResultUploadTest {

    @Test
    public void resultScreenUploadsReportMadeSignedIn() {
        RecordSteps app = new RecordSteps().launch();
        app.signInFromMyTab("tester@example.com", "Test1234");

        // As the battery test screen does when a test ends: store the report, open its result.
        ReportEntityBean report = RecordSteps.storeReport(1717000000L);
        app.main.startActivity(new Intent(app.main, BatteryTestResultActivity.class)
                .putExtra("report", report).putExtra("type", 0));
        app.harness.nextStarted(app.main);
        app.settle();

        assertEquals(1, app.harness.server.reports("tester@example.com").size());
        assertEquals("100001", JSON.parseObject(app.harness.server.reports("tester@example.com").get(0).testInfo,
                ReportEntityBean.class).user_id);
        assertEquals(0, DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().loadAll().size());
    }
}
