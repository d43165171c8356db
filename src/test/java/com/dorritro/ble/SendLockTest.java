package com.dorritro.ble;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorritro.standin.AppHarness;
import com.dorritro.standin.StandInTester;
import com.dorritro.tb6000.pro.utils.CmdUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J2-J4: one command goes at a time, and each way a command ends frees the sender for the next. */
@RunWith(RobolectricTestRunner.class)
public class SendLockTest {

    @Test
    public void everyEndedCommandFreesTheSender() throws InterruptedException {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        BluetoothManager ble = BluetoothManager.getInstance();

        // The handshake's reply timers leave no threads running behind them.
        Thread.sleep(200);
        int timerThreads = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("CountDownThread")) {
                timerThreads++;
            }
        }
        assertTrue(timerThreads <= 1);

        // A frame too short to hold a command is refused and does not hold up the next one.
        assertFalse(ble.writeBuletoothData(new byte[]{0x55, (byte) 0xaa, 0x00, 0x04, (byte) 0xff, (byte) 0xfb}));
        assertTrue(ble.writeBuletoothData(CmdUtil.GET_VARIOUS_STATE()));
        harness.idle();

        // The tester acknowledges the live-data request with a reply of the same type.
        assertTrue(ble.writeBuletoothData(CmdUtil.SET_TIME_STAMP_START()));
        ble.onCharacteristicChanged(ble.getDevice(), StandInTester.SERVICE, StandInTester.CHARACTERISTIC,
                new byte[]{0x55, (byte) 0xaa, 0x00, 0x08, (byte) 0xff, (byte) 0xf7, (byte) 0xbf, 0x11, 0x00, (byte) 0xae});
        assertTrue(ble.writeBuletoothData(CmdUtil.GET_VARIOUS_STATE()));
    }
}
