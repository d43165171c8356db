/*
 * Builds a custom profile from the empty card on the smart-charge screen, names it, saves it and
 * returns. It then selects the new card and checks that the start hands that profile to the
 * charging screen.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J12: a custom profile made from smart charging's empty card is chosen on its card and started after the test. */
@RunWith(RobolectricTestRunner.class)
public class SmartChargeDiyCardTest {

    @Test
    public void chosenProfileCardGoesToTheChargingScreen() {
        ChargeSteps steps = new ChargeSteps();
        Activity smart = steps.openSmartCharge("600");
        RecyclerView cards = smart.findViewById(R.id.rv_list);
        // The first card position is used twice: first its empty slot opens the profile editor,
        // and after saving, its filled body selects the profile.
        cards.getChildAt(0).findViewById(R.id.rl_empty).performClick();
        Activity detail = steps.harness.nextStarted(smart);
        ((EditText) detail.findViewById(R.id.et_name)).setText("Boat");
        detail.findViewById(R.id.tv_right).performClick();
        // The test returns to the smart-charge screen before touching its cards again.
        steps.harness.back(detail, smart);

        cards.getChildAt(0).findViewById(R.id.ll_main).performClick();
        steps.click(smart, R.id.btn_start);
        Intent intent = shadowOf(smart).getNextStartedActivity();
        assertEquals(DiyChargeInfoActivity.class.getName(), intent.getComponent().getClassName());
        // startCharging 2 with type 2 means a stored profile under diyChargeBean, unlike a mode
        // choice, which arrives as type 1.
        assertEquals(2, intent.getIntExtra("startCharging", 0));
        assertEquals(2, intent.getIntExtra("type", 0));
        assertEquals("Boat", ((DiyChargeBean) intent.getSerializableExtra("diyChargeBean")).getName());
    }
}
