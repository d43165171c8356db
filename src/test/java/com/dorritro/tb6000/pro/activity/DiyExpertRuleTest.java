/*
 * Checks the voltage rules of the expert screens for custom profiles, on the lead-acid screen
 * (DiyChargeExpertActivity) and the lithium one (DiyLithiumBatteryExpertActivity). Each case turns
 * expert mode on, drags one step's voltage slider to its maximum and confirms. It then expects
 * that rule's tip as the first dialog text, with the screen kept open. The first test also moves
 * the slider to an allowed value, saves through the detail screen and reads the stored rows back.
 * The second reaches the same check through the back-button prompt instead of the confirm button.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J13: expert values that break a voltage rule show that rule's tip; values that keep them are saved. */
@RunWith(RobolectricTestRunner.class)
public class DiyExpertRuleTest {

    @Test
    public void expertValuesThatBreakARuleShowThatRulesTip() {
        ChargeSteps steps = new ChargeSteps();
        // Lead-acid: step 6 must stay below the maximum charging voltage (tip 1).
        Activity detail = steps.openNewProfile(R.id.rl_diy);
        ((EditText) detail.findViewById(R.id.et_name)).setText("Deep");
        detail.findViewById(R.id.tv_expert).performClick();
        // The expert screen is started from the detail screen, so nextStarted(detail) returns it.
        Activity expert = steps.harness.nextStarted(detail);
        assertTrue(expert instanceof DiyChargeExpertActivity);
        steps.expertOn(expert);
        SeekBar step6 = expert.findViewById(R.id.step6).findViewById(R.id.sb_v);
        // At its maximum the step 6 voltage breaks the rule that keeps it below the maximum
        // charging voltage.
        steps.slide(step6, step6.getMax());
        steps.click(expert, R.id.btn_confirm);
        assertEquals(expert.getString(R.string.diy_tip_charging_1), AppHarness.dialogTexts().get(0));
        assertFalse(expert.isFinishing());

        // 13.9 V keeps every rule (above step 5's 13.5 V): the profile is saved in expert mode with it,
        // and with step 9 switched off.
        steps.slide(step6, 790);
        // This switch in the step9 view is the one read back below as getStep8Avalible() being
        // false.
        expert.findViewById(R.id.step9).findViewById(R.id.sw_diy_module_switch).performClick();
        steps.click(expert, R.id.btn_confirm);
        assertTrue(expert.isFinishing());
        // Confirming only closes the expert screen. The rows are written when the detail screen
        // saves with tv_right, so the values are read after that click.
        steps.harness.back(expert, detail);
        steps.click(detail, R.id.tv_right);
        assertTrue(DbHelper.getInstance().getDaoSession().loadAll(DiyChargeBean.class).get(0).getExpertMode());
        DiyChargeExpertBean saved = DbHelper.getInstance().getDaoSession().loadAll(DiyChargeExpertBean.class).get(0);
        assertEquals(7.9f, saved.getS6currentVoltage(), 0.001f);
        // The step 2 slider was never moved, so 8.2 is the value the expert screen started with.
        assertEquals(8.2f, saved.getS2MaxVoltage(), 0.001f);
        assertFalse(saved.getStep8Avalible());

        // Lithium: the step 4 cut-off must stay below the step 1 end voltage (tip 5).
        steps.harness.back(detail, steps.diyManager);
        steps.diyManager.findViewById(R.id.tv_add_diy).performClick();
        detail = steps.harness.nextStarted(steps.diyManager);
        // rb_charge2 selects the type whose tv_expert opens DiyLithiumBatteryExpertActivity, as
        // the next assertion checks.
        detail.findViewById(R.id.rb_charge2).performClick();
        detail.findViewById(R.id.tv_expert).performClick();
        expert = steps.harness.nextStarted(detail);
        assertTrue(expert instanceof DiyLithiumBatteryExpertActivity);
        steps.expertOn(expert);
        // The step5 view holds the slider for the step 4 cut-off voltage.
        SeekBar step4 = expert.findViewById(R.id.step5).findViewById(R.id.sb_v);
        steps.slide(step4, step4.getMax());
        steps.click(expert, R.id.btn_confirm);
        assertEquals(expert.getString(R.string.diy_tip_charging_5), AppHarness.dialogTexts().get(0));
        assertFalse(expert.isFinishing());
    }

    @Test
    public void savingFromTheBackPromptKeepsTheRules() {
        ChargeSteps steps = new ChargeSteps();
        Activity detail = steps.openNewProfile(R.id.rl_diy);
        detail.findViewById(R.id.rb_charge2).performClick();
        detail.findViewById(R.id.tv_expert).performClick();
        Activity expert = steps.harness.nextStarted(detail);
        steps.expertOn(expert);
        SeekBar step4 = expert.findViewById(R.id.step5).findViewById(R.id.sb_v);
        steps.slide(step4, step4.getMax());
        // Pressing back with a moved slider opens a save prompt. Its right button chooses saving,
        // which must run the same rule check as confirming.
        steps.click(expert, R.id.v_back);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        steps.harness.idle();
        assertEquals(expert.getString(R.string.diy_tip_charging_5), AppHarness.dialogTexts().get(0));
        assertFalse(expert.isFinishing());
    }
}
