package com.dorritro.tb6000.pro.upgrade;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.NewFrameUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J16: a tester in boot mode (FE04 asks for BF15, BF24 answers AA) opens the update by itself. */
@RunWith(RobolectricTestRunner.class)
public class BootModeTest {

    @Test
    public void testerInBootModeOpensTheUpdate() {
        AppHarness harness = new AppHarness();
        harness.tester.state.setProperty("bootMode", "true");
        Activity main = harness.launch();
        harness.connectFromHome(main);

        assertTrue(harness.nextStarted(main) instanceof NewFrameUpdateActivity);
        assertTrue(AppHarness.dialogTexts().contains(main.getString(R.string.the_boot_model)));
    }
}
