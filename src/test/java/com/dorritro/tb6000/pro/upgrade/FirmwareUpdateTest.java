/*
 * Drives the Bluetooth-part update end to end with the harness tester. The test signs in, opens
 * the update screen from the my tab, checks the offered version, starts the update and confirms
 * it. It then lets the transfer run until the tester receives DF01 and waits out the reboot.
 * Afterwards the tester's btVersion property, the success dialog and the present-version text all
 * show 1.11.
 */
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
 * J16: from the my tab, the tester's Bluetooth part (1.10, server 1.11) is updated over mobile
 * data: BF21, BF22 packets, BF23, reboot; after the reconnect the new version shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    @Test
    public void bluetoothPartUpdatesAndNewVersionShowsAfterReconnect() {
        AppHarness harness = new AppHarness();
        UpdateSteps.grantStorage();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        UpdateSteps.signIn(harness, main);
        main.findViewById(R.id.tv_frame_update).performClick();
        Activity update = harness.nextStarted(main);
        // Before the update starts, the screen already offers the server's 1.11.
        assertTrue(AppHarness.texts(update).contains(main.getString(R.string.latest_bluetooth_version) + "V1.11"));

        update.findViewById(R.id.bluetooth_update_btn_ble).performClick();
        // Taps confirm, runs until DF01 reaches the tester, then waits rebootMs plus one second
        // for the restart and reconnect.
        UpdateSteps.confirmUntilReboot(harness);

        assertEquals("1.11", harness.tester.state.getProperty("btVersion"));
        assertTrue(AppHarness.dialogTexts().contains(main.getString(R.string.setting_firmware_update_updating_successful)));
        // The present version is read after the reconnect, so it shows the newly installed
        // version.
        assertEquals(main.getString(R.string.software_version) + "V1.11",
                ((TextView) update.findViewById(R.id.tv_ble_present_version)).getText().toString());
    }
}
