/*
 * Checks that a tester address and name stored in the shared preferences before launch bring the
 * home screen up already connected, with no connect tap.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2: the tester saved by an earlier connect is reconnected when the app starts. */
@RunWith(RobolectricTestRunner.class)
public class ReconnectTest {

    @Test
    public void savedTesterIsReconnectedOnStart() {
        AppHarness harness = new AppHarness();
        // commit writes synchronously, so DEVICE_MAC and DEVICE_NAME are stored before launch
        // reads them; apply could leave them unwritten at that point.
        harness.context.getSharedPreferences("dorritro_framework", Context.MODE_PRIVATE).edit()
                .putString("DEVICE_MAC", harness.tester.address())
                .putString("DEVICE_NAME", harness.tester.state.getProperty("name")).commit();
        Activity main = harness.launch();

        assertEquals(main.getString(R.string.home_ble_connected),
                ((TextView) main.findViewById(R.id.tv_ble_state)).getText().toString());
    }
}
