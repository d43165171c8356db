package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** J11, J14: the charge manager, opened before the home saw the tester charging, opens the running session. */
@RunWith(RobolectricTestRunner.class)
public class RunningChargeTest {

    @Test
    public void chargeManagerOpensTheRunningSession() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        // The tester charges; the home's next status poll has not come yet.
        harness.tester.state.setProperty("chargeState", "02");
        main.findViewById(R.id.rl_quick_charge).performClick();
        Activity manager = harness.nextStarted(main);

        Activity charge = harness.nextStarted(manager);
        assertEquals(DiyChargeInfoActivity.class, charge.getClass());
        assertEquals(3, charge.getIntent().getIntExtra("type", 0));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        harness.idle();
        // mode 01 (12V6A NORM) charges at 6 A
        ILineDataSet current = ((LineChart) charge.findViewById(R.id.lc_chart)).getData().getDataSetByIndex(1);
        assertEquals(6.0f, current.getEntryForIndex(current.getEntryCount() - 1).getY(), 0.001f);
    }
}
