package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dorritro.ble.BluetoothManager;
import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.utils.CmdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** J2: the tester off for 25 s and on again: the app reconnects, and each frame it sends is answered once. */
@RunWith(RobolectricTestRunner.class)
public class TesterOffTest {

    @Test
    public void eachFrameIsAnsweredOnceAfterTheTesterComesBack() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        // The tester goes off for 25 s (a restart that long); the app tries to connect meanwhile.
        harness.tester.state.setProperty("rebootMs", "25000");
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.REBOOT());
        harness.idle();
        int before = harness.tester.received.size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        harness.idle();

        // The reconnect's handshake, each frame once (and so answered once).
        StringBuilder frames = new StringBuilder();
        for (byte[] f : harness.tester.received.subList(before, harness.tester.received.size())) {
            frames.append(String.format("%02X%02X ", f[6], f[7]));
        }
        assertEquals("FE04 FF02 FF04 FF01 FF03 BF10 BF0D BF14 BF00 ", frames.toString());
    }
}
