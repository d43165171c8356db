/*
 * Sends feedback from the my tab to the harness server and checks what reaches it: the typed text
 * with app details, and a zipped log upload that the feedback refers to by file id. openFeedback
 * resets the server, signs in through MyTab and opens the feedback screen, so each test starts
 * with no recorded feedback. The other tests check that empty text or a missing network shows a
 * toast and posts nothing. They also check that sending still works when only the older-named log
 * and its backup are left in the log folder.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.dorritro.standin.AppHarness;
import com.dorritro.standin.StandInServer;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** J19: feedback from the my tab zips and uploads the logs and posts the text. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackReachesServerWithLogFile() throws Exception {
        AppHarness harness = new AppHarness();
        Activity feedback = openFeedback(harness);
        assertTrue(feedback instanceof FeedbackActivity);

        ((EditText) feedback.findViewById(R.id.et_content)).setText("The clamp light stays red.");
        feedback.findViewById(R.id.btn_submit).performClick();
        harness.idle();

        // lastFeedback is null until a feedback post arrives, so a non-null value shows the submit
        // went through.
        StandInServer.Feedback sent = harness.server.lastFeedback();
        assertNotNull(sent);
        assertTrue(sent.content.contains("The clamp light stays red."));
        // The posted text is the user's words with an app version line added, so only containment
        // is checked.
        assertTrue(sent.content.contains("App版本: 1.20.001"));
        StandInServer.UploadedLog log = harness.server.uploadedLogs().get(0);
        // The feedback carries the uploaded log's file secret as its log file id, which links the
        // two records.
        assertEquals(log.fileSecret, sent.logFileId);
        // The uploaded bytes form a zip archive whose first entry is a log file with the
        // TB6000log_ prefix.
        ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(log.content));
        ZipEntry entry = zip.getNextEntry();
        assertTrue(entry.getName().startsWith("TB6000log_"));
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.tv_result).getVisibility());
    }

    @Test
    public void checksShowTheirTips() {
        AppHarness harness = new AppHarness();
        Activity feedback = openFeedback(harness);

        // Submitting with no text stops at the first check and shows the fill-information toast.
        feedback.findViewById(R.id.btn_submit).performClick();
        harness.idle();
        assertEquals(feedback.getString(R.string.tip_fill_information), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_content)).setText("No network here.");
        ConnectivityManager cm = (ConnectivityManager) feedback.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the submit stops with the http error toast, and the assertion
        // below confirms that no feedback reached the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        feedback.findViewById(R.id.btn_submit).performClick();
        harness.idle();
        assertEquals(feedback.getString(R.string.lms_setting_http_error), ShadowToast.getTextOfLatestToast());
        assertNull(harness.server.lastFeedback());
    }

    @Test
    public void feedbackIsSentWhenOnlyOlderLogsAndBackupsAreLeft() throws Exception {
        AppHarness harness = new AppHarness();
        Activity feedback = openFeedback(harness);

        ((EditText) feedback.findViewById(R.id.et_content)).setText("The clamp light stays red.");
        // The log folder lies under the app's external Downloads directory.
        File logs = new File(feedback.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "log");
        // Emptying the folder first means only the two files created below are left for the submit
        // to work with.
        for (File file : logs.listFiles()) {
            file.delete();
        }
        new File(logs, "TB6000log_2024-01-01.log").createNewFile();
        new File(logs, "TB6000log_2024-01-01.log.bak").createNewFile();
        feedback.findViewById(R.id.btn_submit).performClick();
        harness.idle();

        assertNotNull(harness.server.lastFeedback());
    }

    /** Signs in on the my tab and opens the feedback screen. */
    private static Activity openFeedback(AppHarness harness) {
        // Reset first so lastFeedback and uploadedLogs hold only what this test sends.
        harness.server.reset();
        Activity main = MyTab.open(harness);
        MyTab.signIn(harness, main);
        main.findViewById(R.id.tv_feedback).performClick();
        return harness.nextStarted(main);
    }
}
