/*
 * Both tests reset the harness's server, give it a newer app version and launch, then work with
 * the latest dialog. With "0" as the third argument the left button stays visible, and the right
 * button closes the dialog and starts an ACTION_VIEW activity for result with request code 1000.
 * With "1" the left button is gone and the dialog stays open after the right button. When the
 * started activity returns RESULT_CANCELED, the main activity finishes.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** J1: a newer app version on the server shows the update dialog at start. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    @Test
    public void newerVersionShowsUpdateDialog() {
        AppHarness harness = new AppHarness();
        // Reset first, so the version set on the next line is the one the launch sees.
        harness.server.reset();
        harness.server.setAppVersion(120, 1201, "0", "Faster report sync.");
        Activity main = harness.launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Faster report sync.", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_left).getVisibility());
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        ShadowActivity.IntentForResult store = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1000, store.requestCode);
        assertEquals(Intent.ACTION_VIEW, store.intent.getAction());
    }

    @Test
    public void forcedUpdateLeftWithoutUpdatingClosesApp() {
        AppHarness harness = new AppHarness();
        harness.server.reset();
        // versionCode 121 > 1200 / 10.0 is enough on its own
        harness.server.setAppVersion(121, 1200, "1", "Required fix.");
        Activity main = harness.launch();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_left).getVisibility());
        dialog.findViewById(R.id.btn_right).performClick();
        assertTrue(dialog.isShowing());
        ShadowActivity.IntentForResult store = shadowOf(main).getNextStartedActivityForResult();
        // Delivers a cancelled result for the same intent the right button started, as coming back
        // from the store page without updating would.
        shadowOf(main).receiveResult(store.intent, Activity.RESULT_CANCELED, null);
        assertTrue(main.isFinishing());
    }
}
