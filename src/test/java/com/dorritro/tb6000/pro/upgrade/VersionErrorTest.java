package com.dorritro.tb6000.pro.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: a tester that fails the version query (FF01) gets the version error panel, not the update error. */
@RunWith(RobolectricTestRunner.class)
public class VersionErrorTest {

    @Test
    public void failedVersionReplyShowsTheVersionError() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        UpdateSteps.signIn(harness, main);
        harness.tester.state.setProperty("status.FF01", "01");
        main.findViewById(R.id.tv_frame_update).performClick();
        Activity update = harness.nextStarted(main);
        harness.idle();

        assertEquals(View.VISIBLE, update.findViewById(R.id.lt_error_version).getVisibility());
        assertFalse(AppHarness.dialogTexts().contains(main.getString(R.string.setting_firmware_update_updating_error)));
    }
}
