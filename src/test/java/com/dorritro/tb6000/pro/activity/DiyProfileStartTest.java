/*
 * Creates a custom profile from the first, empty card of the quick-charge screen, then starts
 * charging with it in two ways: from its card and from the custom-mode list. For each start it
 * reads the intent the screen asked to start instead of launching it. It then checks the target
 * class, the extras and the profile passed as a serializable extra. The second path also checks
 * that both the list and the charge screen finish.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11/J13: a custom profile made from the empty card starts from its card and from the custom-mode list. */
@RunWith(RobolectricTestRunner.class)
public class DiyProfileStartTest {

    @Test
    public void storedProfileStartsFromItsCardAndFromTheList() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        main.findViewById(R.id.rl_quick_charge).performClick();
        Activity charge = harness.nextStarted(main);
        RecyclerView cards = charge.findViewById(R.id.rv_list);
        // With no profile stored, the first card shows rl_empty, and clicking it opens a
        // new-profile detail screen.
        cards.getChildAt(0).findViewById(R.id.rl_empty).performClick();
        Activity detail = harness.nextStarted(charge);
        ((EditText) detail.findViewById(R.id.et_name)).setText("Boat");
        detail.findViewById(R.id.tv_right).performClick();
        harness.back(detail, charge);

        // Back on the charge screen, the same list now shows the saved profile in its first card,
        // so its ll_main can be clicked to select it.
        cards.getChildAt(0).findViewById(R.id.ll_main).performClick();
        charge.findViewById(R.id.btn_start).performClick();
        harness.idle();
        // Taking the intent here leaves DiyChargeInfoActivity unbuilt, so only what the start
        // asked for is checked.
        Intent intent = shadowOf(charge).getNextStartedActivity();
        assertEquals(DiyChargeInfoActivity.class.getName(), intent.getComponent().getClassName());
        // getIntExtra returns the default 0 when an extra is missing, so a lost startCharging or
        // type extra fails these checks.
        assertEquals(1, intent.getIntExtra("startCharging", 0));
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals("Boat", ((DiyChargeBean) intent.getSerializableExtra("diyChargeBean")).getName());

        // The custom-mode list: switch the profile on and start; the charge screen closes too.
        main.findViewById(R.id.rl_quick_charge).performClick();
        // The charge reference is replaced by the newly started screen, so the isFinishing check
        // at the end refers to this instance.
        charge = harness.nextStarted(main);
        charge.findViewById(R.id.rl_diy).performClick();
        Activity list = harness.nextStarted(charge);
        ((RecyclerView) list.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.sw_diy_check).performClick();
        list.findViewById(R.id.btn_start).performClick();
        harness.idle();
        intent = shadowOf(list).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals("Boat", ((DiyChargeBean) intent.getSerializableExtra("diyChargeBean")).getName());
        assertTrue(list.isFinishing());
        assertTrue(charge.isFinishing());
    }
}
