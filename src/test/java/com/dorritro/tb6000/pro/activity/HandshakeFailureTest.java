/*
 * Makes the harness tester answer FF02 with status 05, then checks that connecting from home shows
 * the device-initialisation failure dialog.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J3: a handshake reply with a non-zero status shows the device-initialisation failure dialog. */
@RunWith(RobolectricTestRunner.class)
public class HandshakeFailureTest {

    @Test
    public void failedSerialNumberReplyShowsInitFailure() {
        AppHarness harness = new AppHarness();
        // Set before launch and connect so the FF02 reply already carries the non-zero status.
        harness.tester.state.setProperty("status.FF02", "05");
        Activity main = harness.launch();
        harness.connectFromHome(main);

        assertTrue(AppHarness.dialogTexts().contains(main.getString(R.string.device_init_failure)));
    }
}
