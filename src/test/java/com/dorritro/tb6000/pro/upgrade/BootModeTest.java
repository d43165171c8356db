package com.dorritro.tb6000.pro.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.NewFrameUpdateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J16: a known tester that restarts in boot mode (FE04 asks for BF15, BF24 answers AA) opens the
 * update by itself; once the tip is confirmed, its firmware (server 1.30) goes over CF01, CF02
 * packets, CF03, reboot; after the reconnect the new version shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BootModeTest {

    @Test
    public void testerInBootModeOpensAndFinishesTheUpdate() {
        AppHarness harness = new AppHarness();
        harness.server.setFirmwareVersion("TB6000Pro_FirmwareSW_BT_FirmwareSW", "1.30");
        UpdateSteps.grantStorage();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        UpdateSteps.signIn(harness, main);
        harness.tester.state.setProperty("bootMode", "true");
        harness.tester.disconnect();
        UpdateSteps.waitForReboot(harness);

        Activity update = harness.nextStarted(main);
        assertTrue(update instanceof NewFrameUpdateActivity);
        assertTrue(AppHarness.dialogTexts().contains(main.getString(R.string.the_boot_model)));
        // The user reads the tip while the handshakes' 5 s reply timers run out: one left running
        // resends the frame in flight when it ends, a CF02 packet too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        UpdateSteps.tapDialog(harness, R.string.lms_app_confirm);
        String mobileData = main.getString(R.string.firmware_update_tip);
        UpdateSteps.idleUntil(harness, () -> AppHarness.dialogTexts().contains(mobileData));
        UpdateSteps.confirmUntilReboot(harness);

        assertEquals("1.30", harness.tester.state.getProperty("version"));
        assertTrue(AppHarness.dialogTexts().contains(main.getString(R.string.setting_firmware_update_updating_successful)));
        assertEquals(main.getString(R.string.hardware_version) + "V1.30",
                ((TextView) update.findViewById(R.id.tv_app_present_version)).getText().toString());
    }
}
