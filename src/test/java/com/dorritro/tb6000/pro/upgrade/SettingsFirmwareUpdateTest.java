package com.dorritro.tb6000.pro.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * J16, the settings screen's update (FrameUpdateActivity): the tester's firmware (1.20, server
 * 1.21 under the soft code the tester names) goes over CF01, CF02 packets, CF03, reboot; after the
 * reconnect the new version shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFirmwareUpdateTest {

    @Test
    public void firmwareUpdatesFromSettings() {
        AppHarness harness = new AppHarness();
        UpdateSteps.grantStorage();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        UpdateSteps.signIn(harness, main);
        main.findViewById(R.id.btn_setting).performClick();
        Activity settings = harness.nextStarted(main);
        settings.findViewById(R.id.tv_frame_update).performClick();
        Activity update = harness.nextStarted(settings);

        update.findViewById(R.id.bluetooth_update_btn).performClick();
        UpdateSteps.confirmUntilReboot(harness);

        assertEquals("1.21", harness.tester.state.getProperty("version"));
        assertTrue(AppHarness.dialogTexts().contains(main.getString(R.string.setting_firmware_update_updating_successful)));
        assertEquals(main.getString(R.string.hardware_version) + "V1.21",
                ((TextView) update.findViewById(R.id.bluetooth_update_version_text)).getText().toString());
    }
}
