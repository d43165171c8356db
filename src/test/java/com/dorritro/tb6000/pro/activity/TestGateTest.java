/*
 * Checks that test management refuses to open a test until its conditions hold. With no tester
 * connected, the battery test row shows the connect tip, and confirming it opens the device list.
 * After connecting from that list with the clips reported off, the charge test row shows the clip
 * warning and starts no test screen.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J6-J8 gate: no tester → connect dialog leading to the device list; clips off → no test opens. */
@RunWith(RobolectricTestRunner.class)
public class TestGateTest {

    @Test
    public void testsNeedConnectedTesterAndClipsOnBattery() {
        AppHarness harness = new AppHarness();
        // The clips-off value is set before launch, so it holds from the first status read.
        harness.tester.state.setProperty("dcClip", "01");
        Activity main = harness.launch();
        main.findViewById(R.id.rl_test_management).performClick();
        Activity management = harness.nextStarted(main);

        management.findViewById(R.id.rl_battery_test).performClick();
        harness.idle();
        assertTrue(AppHarness.dialogTexts().contains(management.getString(R.string.bluetooth_connect_tip)));
        TestScreens.confirm(harness);
        Activity list = harness.nextStarted(management);
        assertTrue(list instanceof BleListActivity);
        RecyclerView devices = list.findViewById(R.id.rv_list);
        // Tapping the first listed device connects the tester, and the management screen is then
        // used again.
        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        harness.idle();

        management.findViewById(R.id.rl_charge_test).performClick();
        harness.idle();
        assertEquals(management.getString(R.string.home_battery_clip_not_connected),
                AppHarness.dialogTexts().get(0));
        // Every started intent is drained, and an intent that names a component (a test screen)
        // fails the assert.
        for (Intent started; (started = shadowOf(management).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());             // only the permission request, no test screen
        }
    }
}
