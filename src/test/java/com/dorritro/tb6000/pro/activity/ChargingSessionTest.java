/*
 * Runs a quick charge from the home tab on a connected tester, using the first preset, and lets
 * simulated time pass through the run helper. It checks that charged energy rises between two
 * readings and that the default locale set between them stays as it was. While charging, the
 * tester's charge state must be "02" and the newest chart points must match a 6 A charge. Stop
 * plus the dialog's right button must finish the screen, show the end toast, set the state to "00"
 * and add a third day row.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.WattageBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

/** J14: a quick charge from the home tab runs on the tester, shows its live values and stops into the records. */
@RunWith(RobolectricTestRunner.class)
public class ChargingSessionTest {

    @Test
    public void quickChargeShowsLiveValuesAndStopStoresItsEnergy() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        main.findViewById(R.id.rl_quick_charge).performClick();
        Activity manager = harness.nextStarted(main);
        // 12V6A NORM: the tester charges at 6 A up to 14.4 V
        manager.findViewById(R.id.rb_charge1).performClick();
        manager.findViewById(R.id.btn_start).performClick();
        harness.idle();
        Activity charge = harness.nextStarted(manager);
        run(harness, 3);
        float whBefore = energy(charge);
        // The live values leave the process's default locale as it was.
        Locale.setDefault(Locale.GERMANY);
        run(harness, 4);
        // energy parses with Float.parseFloat, which accepts only a dot as decimal separator, so a
        // value written with a German comma would throw here.
        float wh = energy(charge);
        assertEquals(Locale.GERMANY, Locale.getDefault());

        assertEquals("02", harness.tester.state.getProperty("chargeState"));
        // whBefore > 0 shows energy after the first 3 s; wh > whBefore shows it still grew over
        // the next 4 s.
        assertTrue(whBefore > 0 && wh > whBefore);
        List<String> texts = AppHarness.texts(charge);
        assertTrue(valueOf(texts, charge.getString(R.string.test_battery_level)).matches("\\d+%"));
        assertEquals(charge.getString(R.string.charging_mode_lead_acid), valueOf(texts, charge.getString(R.string.test_charging_mode)));
        // The chart lines are power, current and voltage of the newest BF12 frame.
        LineChart chart = charge.findViewById(R.id.lc_chart);
        float current = last(chart.getData().getDataSetByIndex(1));
        float volts = last(chart.getData().getDataSetByIndex(2));
        assertEquals(6.0f, current, 0.001f);
        assertTrue(volts > 12.45f && volts <= 14.4f);
        // Data set 0 must be the product of the other two, e.g. 13.0 V x 6 A = 78 W, within 0.01.
        assertEquals(volts * current, last(chart.getData().getDataSetByIndex(0)), 0.01f);

        View stop = charge.findViewById(R.id.btn_stop1);
        assertTrue(stop.isShown());
        stop.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
        run(harness, 3);

        assertTrue(charge.isFinishing());
        assertEquals(charge.getString(R.string.diy_end_charging), ShadowToast.getTextOfLatestToast());
        assertEquals("00", harness.tester.state.getProperty("chargeState"));
        assertTrue(harness.tester.history.isEmpty());
        // tester.properties holds two days of history; the charge adds today's row
        List<WattageBean> days = DbHelper.getInstance().getDaoSession().loadAll(WattageBean.class);
        assertEquals(3, days.size());
        // Today's row comes third, after the two history days, and holds at least the last energy
        // shown.
        assertTrue(days.get(2).getWat() >= wh);
    }

    private static void run(AppHarness harness, int seconds) {
        harness.idle();
        // Idle, move the main looper's clock forward so delayed posts run, then idle again for the
        // work they queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        harness.idle();
    }

    /** The Wh of the "Charged energy" row, shown as "12.3Wh / 1.0Ah". */
    private static float energy(Activity charge) {
        String value = valueOf(AppHarness.texts(charge), charge.getString(R.string.test_charging_capacity));
        // Keeps the text before "Wh", so "12.3Wh / 1.0Ah" gives 12.3.
        return Float.parseFloat(value.substring(0, value.indexOf("Wh")));
    }

    private static String valueOf(List<String> texts, String title) {
        // A value is the text right after its title in the screen's text list, so each title must
        // come just before its value.
        return texts.get(texts.indexOf(title) + 1);
    }

    private static float last(ILineDataSet set) {
        return set.getEntryForIndex(set.getEntryCount() - 1).getY();
    }
}
