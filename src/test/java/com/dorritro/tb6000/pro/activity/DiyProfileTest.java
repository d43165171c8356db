/*
 * Covers saving, listing and editing custom charge profiles through ChargeSteps, which opens a
 * new-profile detail screen and keeps the custom-list and quick-charge screens at hand. Saved data
 * is checked directly in the DiyChargeBean and DiyChargeExpertBean tables, where each profile has
 * one expert row linked to it by its dbid. The two later tests clear both tables before returning.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J13: a new custom profile is stored with its expert row and listed, and shows as a card. */
@RunWith(RobolectricTestRunner.class)
public class DiyProfileTest {

    @Test
    public void newProfileIsStoredWithItsExpertRowAndShowsAsCard() {
        ChargeSteps steps = new ChargeSteps();
        Activity detail = steps.openNewProfile(R.id.rl_diy);
        ((EditText) detail.findViewById(R.id.et_name)).setText("Garage");
        // rb_charge3 is the mode stored as chargeMode 2 and shown on the card as constant voltage.
        detail.findViewById(R.id.rb_charge3).performClick();
        steps.click(detail, R.id.tv_right);

        assertTrue(detail.isFinishing());
        List<DiyChargeBean> rows = DbHelper.getInstance().getDaoSession().loadAll(DiyChargeBean.class);
        assertEquals(1, rows.size());
        assertEquals("Garage", rows.get(0).getName());
        assertEquals(2, (int) rows.get(0).getChargeMode());
        List<DiyChargeExpertBean> experts = DbHelper.getInstance().getDaoSession().loadAll(DiyChargeExpertBean.class);
        assertEquals(1, experts.size());
        // The expert row points back to its profile through diyId equal to the profile's dbid, and
        // carries the same charge mode.
        assertEquals(rows.get(0).getDbid(), experts.get(0).getDiyId());
        assertEquals(2, (int) experts.get(0).getChargeMode());

        steps.harness.back(detail, steps.diyManager);
        assertTrue(AppHarness.texts(steps.diyManager).contains("Garage"));
        // diyManager is finished by hand so back() returns to the quick-charge screen beneath it,
        // whose card list must now show the profile.
        steps.diyManager.finish();
        steps.harness.back(steps.diyManager, steps.chargeManager);
        View card = ((RecyclerView) steps.chargeManager.findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("Garage", ((TextView) card.findViewById(R.id.tv_diy_name)).getText().toString());
        assertEquals(detail.getString(R.string.charging_mode_constant_voltage),
                ((TextView) card.findViewById(R.id.tv_charge_model)).getText().toString());
    }

    @Test
    public void movedSliderOfAStoredProfileAsksBeforeLeaving() {
        ChargeSteps steps = new ChargeSteps();
        Activity detail = steps.openNewProfile(R.id.rl_diy);
        ((EditText) detail.findViewById(R.id.et_name)).setText("Garage");
        steps.click(detail, R.id.tv_right);
        steps.harness.back(detail, steps.diyManager);
        ((RecyclerView) steps.diyManager.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.img_edit).performClick();
        Activity edit = steps.harness.nextStarted(steps.diyManager);
        SeekBar current = edit.findViewById(R.id.sb_diy_a);
        // Moving the current slider 100 steps down makes the screen differ from the stored values,
        // which leads to the save prompt on back.
        steps.slide(current, current.getProgress() - 100);
        edit.onBackPressed();
        steps.harness.idle();

        // Back does not close the screen while a change is unsaved; the diy_tip_save dialog is
        // shown instead.
        assertFalse(edit.isFinishing());
        assertEquals(edit.getString(R.string.diy_tip_save), AppHarness.dialogTexts().get(0));
        DbHelper.getInstance().getDaoSession().deleteAll(DiyChargeBean.class);
        DbHelper.getInstance().getDaoSession().deleteAll(DiyChargeExpertBean.class);
    }

    @Test
    public void pulseProfileIsSavedWithTheTimeItShows() {
        ChargeSteps steps = new ChargeSteps();
        Activity detail = steps.openNewProfile(R.id.rl_diy);
        ((EditText) detail.findViewById(R.id.et_name)).setText("Pulse");
        detail.findViewById(R.id.rb_charge4).performClick();
        steps.click(detail, R.id.tv_right);

        assertTrue(detail.isFinishing());
        List<DiyChargeBean> rows = DbHelper.getInstance().getDaoSession().loadAll(DiyChargeBean.class);
        // The last row is the one just saved. With rb_charge4 selected, the stored hour duration
        // must be 3, the time the screen shows.
        assertEquals(3, (int) rows.get(rows.size() - 1).getHourDuration());
        DbHelper.getInstance().getDaoSession().deleteAll(DiyChargeBean.class);
        DbHelper.getInstance().getDaoSession().deleteAll(DiyChargeExpertBean.class);
    }
}
