/*
 * Tests the about screen reached from the version row on the My tab. It checks the version text,
 * and checks that each statement row fetches its text from the harness server. Text from the
 * server opens in a web screen; when the server has none for the row's id, a tip is shown. The
 * first test sets one id and taps the version statement row. The second sets another id to null
 * and taps the private statement row.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J20: the about page shows the app version and opens the server's statements. */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

    @Test
    public void aboutOpensStatementFromServer() {
        AppHarness harness = new AppHarness();
        harness.server.reset();
        harness.server.setStatement("22", "<html><body><p>Privacy text 22</p></body></html>");
        Activity main = MyTab.open(harness);
        main.findViewById(R.id.tv_version).performClick();
        Activity about = harness.nextStarted(main);
        assertTrue(about instanceof VersionActivity);
        assertEquals("Version 1.20.001", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        about.findViewById(R.id.tv_version_statement).performClick();
        harness.idle();
        Activity web = harness.nextStarted(about);
        assertTrue(web instanceof WebActivity);
        // The web screen's title is the privacy policy string.
        assertEquals(about.getString(R.string.privacy_policy), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        WebView view = web.findViewById(R.id.wv_webview);
        // The web view must have received exactly the HTML the server holds, through
        // loadDataWithBaseURL.
        assertEquals("<html><body><p>Privacy text 22</p></body></html>", shadowOf(view).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void emptyStatementShowsTip() {
        AppHarness harness = new AppHarness();
        harness.server.reset();
        // A null statement means the private statement row's request gets no text back.
        harness.server.setStatement("23", null);
        Activity main = MyTab.open(harness);
        main.findViewById(R.id.tv_version).performClick();
        Activity about = harness.nextStarted(main);

        about.findViewById(R.id.tv_private_statement).performClick();
        harness.idle();
        // Draining the started intents proves that none names a component, so no web screen
        // opened.
        for (Intent next; (next = shadowOf(about).getNextStartedActivity()) != null; ) {
            assertNull(next.getComponent());
        }
        assertEquals(about.getString(R.string.http_code_z996), ShadowToast.getTextOfLatestToast());
    }
}
