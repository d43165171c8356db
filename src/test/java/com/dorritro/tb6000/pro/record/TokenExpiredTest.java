/*
 * Holds two checks of the app's HTTP handling. The first signs in and lists one server report,
 * then expires the server's tokens and adds a second report, so the reload on return from the
 * background gets a 401. The dialog that follows signs the user out and opens sign-in, and signing
 * in again lists both reports. The second check points HttpRequest at a local HTTP server whose
 * reply is an empty JSON object and expects the callback's onFail.
 */
package com.dorritro.tb6000.pro.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.fragment.BatteryTestRecordFragment;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.network.HttpRequest;
import com.dorritro.tb6000.pro.network.IRequestCallback;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetSocketAddress;
import java.util.Collections;

/** J10/J18: a 401 while paging reports shows the token-expired dialog, which signs out and leads to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class TokenExpiredTest {

    @Test
    public void expiredTokenLeadsToSignIn() {
        RecordSteps app = new RecordSteps().launch();
        String account = "tester@example.com";
        ReportEntityBean report = new ReportEntityBean();
        report.type = 1;
        report.battery_test_status = 0;
        report.create_time = 1717000000L;
        String testInfo = JSON.toJSONString(report);
        app.harness.server.addReport(account, testInfo, "2024-05-29 16:26:40");
        app.signInFromMyTab(account, "Test1234");
        View page = app.recordPage(1, BatteryTestRecordFragment.class);
        String title = app.main.getString(R.string.home_tab_battery);
        // One report is listed while the token is still valid.
        assertTrue(RecordSteps.shownTexts(page).contains(title));

        // Tokens expire first, so the next report request fails with 401. The second report lets
        // the final count tell the later full reload apart from the first list.
        app.harness.server.expireTokens();
        app.harness.server.addReport(account, testInfo, "2024-05-30 16:26:40");
        // Going away and coming back with nothing done only forces the page to reload.
        app.away(() -> { });
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.main.getString(R.string.http_code401), ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());

        // The dialog's btn_right signs out at once, which is checked before any idling.
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(LMS.getInstance().isLogin());
        Activity login = app.harness.nextStarted(app.main);
        assertTrue(login instanceof LmsLoginActivity);
        app.away(() -> app.signIn(login, account, "Test1234"));
        assertTrue(LMS.getInstance().isLogin());
        // After signing in again, the list reloads and shows both reports.
        assertEquals(2, Collections.frequency(RecordSteps.shownTexts(page), title));
    }

    @Test
    public void replyWithoutCodeGoesToOnFail() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The length of 2 matches the two bytes of "{}".
            ex.sendResponseHeaders(200, 2);
            ex.getResponseBody().write("{}".getBytes());
            ex.close();
        });
        server.start();
        Exception[] failed = new Exception[1];
        HttpRequest.getInstance().post("http://127.0.0.1:" + server.getAddress().getPort() + "/", new RequestParams(), new IRequestCallback() {
            public void onResponse(String data) { }
            public void onFail(Exception error) { failed[0] = error; }
            public void onError(String data) { }
        });
        // Waits up to 100 × 50 ms = 5 s, idling the main looper each turn so a callback posted
        // there can run.
        for (int i = 0; i < 100 && failed[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The server is stopped before the assert, so a failure does not leave it running.
        server.stop(0);
        assertNotNull(failed[0]);
    }
}
