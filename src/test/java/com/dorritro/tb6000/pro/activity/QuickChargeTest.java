/*
 * Drives the quick-charge screen through the app harness and its simulated tester. It checks that
 * the start button follows the clip state the tester reports, and that starting hands the charging
 * screen the right extras. Each tap's new screen is fetched with nextStarted, and a change to the
 * tester's clip property is seen by the app only after the main looper passes a status poll. The
 * second half reopens quick charge from the same home screen and takes the preset-profile path,
 * whose expert row is read back from the database.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J11: quick charge opens the charging screen with the chosen mode once the clips allow it. */
@RunWith(RobolectricTestRunner.class)
public class QuickChargeTest {

    @Test
    public void startWithClipsConnectedOpensChargingScreenWithChosenMode() {
        AppHarness harness = new AppHarness();
        // The clip property is set before launch, so the first status the app reads already
        // reports the clips off.
        harness.tester.state.setProperty("dcClip", "01");
        Activity main = harness.launch();
        harness.connectFromHome(main);
        main.findViewById(R.id.rl_quick_charge).performClick();
        Activity charge = harness.nextStarted(main);
        View start = charge.findViewById(R.id.btn_start);

        // Clips off: a battery mode cannot start, the supply mode (no battery) can.
        charge.findViewById(R.id.rb_charge1).performClick();
        assertFalse(start.isEnabled());
        charge.findViewById(R.id.rb_charge3).performClick();
        assertTrue(start.isEnabled());

        // Clips on, seen at the next status poll: 12V6A LITHIUM starts as quick charge mode 4.
        harness.tester.state.setProperty("dcClip", "00");
        // Advancing the main looper five seconds lets the periodic status poll run, and idle
        // delivers the tester's reply; without both steps the button would still reflect the old
        // clip state.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        harness.idle();
        charge.findViewById(R.id.rb_charge5).performClick();
        assertTrue(start.isEnabled());
        start.performClick();
        harness.idle();
        Intent intent = shadowOf(charge).getNextStartedActivity();
        assertEquals(DiyChargeInfoActivity.class.getName(), intent.getComponent().getClassName());
        // A mode choice arrives as type 1 with its bean under mDiyChargeBean, while the preset
        // below arrives as type 2 under diyChargeBean.
        assertEquals(1, intent.getIntExtra("startCharging", 0));
        assertEquals(1, intent.getIntExtra("type", 0));
        assertEquals(4, (int) ((DiyChargeBean) intent.getSerializableExtra("mDiyChargeBean")).getChargeMode());
        assertTrue(charge.isFinishing());

        // 12V6A AGM starts as the stored preset profile with its expert row.
        main.findViewById(R.id.rl_quick_charge).performClick();
        charge = harness.nextStarted(main);
        charge.findViewById(R.id.rb_charge7).performClick();
        charge.findViewById(R.id.btn_start).performClick();
        harness.idle();
        intent = shadowOf(charge).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("type", 0));
        DiyChargeBean preset = (DiyChargeBean) intent.getSerializableExtra("diyChargeBean");
        assertEquals("12V6A AGM", preset.getName());
        // Index 0 is taken, which relies on the expert table holding only this preset's row; its
        // diyId must equal the preset's dbid for the two to be linked.
        DiyChargeExpertBean expert = DbHelper.getInstance().getDaoSession().loadAll(DiyChargeExpertBean.class).get(0);
        assertEquals(preset.getDbid(), expert.getDiyId());
        assertEquals(14.5f, expert.getS2MaxVoltage(), 0.001f);
    }
}
