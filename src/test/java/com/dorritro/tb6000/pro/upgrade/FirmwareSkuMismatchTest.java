/*
 * Checks that a firmware download naming another SKU is refused. The harness server's firmware
 * gets a different SKU, the user signs in, opens the update screen from the my tab and starts the
 * firmware update. The test then waits for the error dialog and checks that the tester got no CF01
 * or CF02 frame.
 */
package com.dorritro.tb6000.pro.upgrade;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J16: a firmware file whose header names another SKU is refused with the error, and nothing is sent. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareSkuMismatchTest {

    @Test
    public void fileForAnotherSkuIsRefused() {
        AppHarness harness = new AppHarness();
        harness.server.setFirmwareSku("TB6000Pro_FirmwareSW_BT_FirmwareSW", "TDBC009X99");
        UpdateSteps.grantStorage();
        // Makes the active network a connected Wi-Fi one before launch. No confirm dialog is
        // tapped in this test before the download.
        shadowOf((ConnectivityManager) harness.context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = harness.launch();
        harness.connectFromHome(main);
        UpdateSteps.signIn(harness, main);
        main.findViewById(R.id.tv_frame_update).performClick();
        Activity update = harness.nextStarted(main);

        update.findViewById(R.id.bluetooth_update_btn_app).performClick();
        String error = main.getString(R.string.setting_firmware_update_updating_error);
        // idleUntil stops after 100 rounds without failing, so the assert below does the checking.
        UpdateSteps.idleUntil(harness, () -> AppHarness.dialogTexts().contains(error));

        assertTrue(AppHarness.dialogTexts().contains(error));
        // Checking both frames shows the refusal came before the transfer start and before any
        // packet.
        assertFalse(UpdateSteps.received(harness, "CF01"));
        assertFalse(UpdateSteps.received(harness, "CF02"));
    }
}
