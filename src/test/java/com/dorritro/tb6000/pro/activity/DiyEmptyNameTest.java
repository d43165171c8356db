/*
 * Opens a new custom charge profile through ChargeSteps from the tv_diy control, clears its name
 * and tries to save. It then checks that the name tip appears as a toast, that the screen stays
 * open, and that neither the profile table nor the expert table got a row.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.bean.DiyChargeExpertBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J13: a profile without a name shows the name tip and stores nothing (reached by "custom"). */
@RunWith(RobolectricTestRunner.class)
public class DiyEmptyNameTest {

    @Test
    public void emptyNameShowsItsTipAndStoresNothing() {
        ChargeSteps steps = new ChargeSteps();
        Activity detail = steps.openNewProfile(R.id.tv_diy);
        ((EditText) detail.findViewById(R.id.et_name)).setText("");
        steps.click(detail, R.id.tv_right);

        assertEquals(detail.getString(R.string.charge_manage_diy_pl_name), ShadowToast.getTextOfLatestToast());
        // The screen must stay open so the user can type a name, since a successful save finishes
        // it.
        assertFalse(detail.isFinishing());
        // Both tables are checked because a saved profile writes one row into each.
        assertTrue(DbHelper.getInstance().getDaoSession().loadAll(DiyChargeBean.class).isEmpty());
        assertTrue(DbHelper.getInstance().getDaoSession().loadAll(DiyChargeExpertBean.class).isEmpty());
    }
}
