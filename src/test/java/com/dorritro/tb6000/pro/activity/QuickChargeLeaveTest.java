/*
 * Starts quick charge with rb_charge1 and builds the charging screen by hand from its intent, only
 * up to create(). It then backs out and destroys the screen at once. After six seconds of
 * main-looper time, it checks that no frame received after leaving has the BF04 command type.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorritro.framework.ByteUtil;
import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** J11: leaving the charging screen before the tester answered its start sends no start afterwards. */
@RunWith(RobolectricTestRunner.class)
public class QuickChargeLeaveTest {

    @Test
    public void leavingAtOnceSendsNoStartAfterwards() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        main.findViewById(R.id.rl_quick_charge).performClick();
        Activity manager = harness.nextStarted(main);
        manager.findViewById(R.id.rb_charge1).performClick();
        manager.findViewById(R.id.btn_start).performClick();
        harness.idle();
        // The intent is taken without launching it so the test controls the charging screen's
        // lifecycle itself.
        Intent intent = shadowOf(manager).getNextStartedActivity();

        // The charging screen opens and the user goes back at once.
        ActivityController<DiyChargeInfoActivity> charge = Robolectric.buildActivity(DiyChargeInfoActivity.class, intent).create();
        // Counts the frames the tester had received before leaving, so only later frames are
        // checked.
        int sent = harness.tester.received.size();
        charge.get().onBackPressed();
        charge.destroy();
        harness.idle();
        // Runs main-thread tasks due within the next six seconds, when a delayed start frame would
        // otherwise be sent.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        harness.idle();

        List<byte[]> after = harness.tester.received.subList(sent, harness.tester.received.size());
        for (byte[] frame : after) {
            assertNotEquals("BF04", ByteUtil.getCmdType(frame));
        }
    }
}
