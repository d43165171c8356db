/*
 * Tests scheduled quick charge in two ways. One test drives the time dialog from the charging
 * screen and decodes the BF06 frame the app sends to the tester. The other test runs
 * TimeChooseDialog alone on a plain activity. Both set wheels through turn, which also fires the
 * listener the dialog registered.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.DiyChargeBean;
import com.dorritro.tb6000.pro.dialog.TimeChooseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;
import java.util.Calendar;

/** J11: a quick charge scheduled at 22:30 for 3 hours sends a BF06 window that ends 3 hours after its start. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledChargeTest {

    @Test
    public void scheduledWindowEndsTheGivenHoursAfterItsStart() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        harness.connectFromHome(main);
        main.findViewById(R.id.rl_quick_charge).performClick();
        Activity charge = harness.nextStarted(main);
        // Letting five seconds pass gives the screen its first status replies before a mode is
        // chosen.
        TestScreens.elapse(harness, 5000);
        charge.findViewById(R.id.rb_charge5).performClick();
        charge.findViewById(R.id.rl_time_set).performClick();
        harness.idle();
        Dialog times = null;
        // The loop keeps the last shown dialog that has a twl_start wheel group; if none has one,
        // times stays null and the next lookup throws.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.twl_start) != null) {
                times = d;
            }
        }
        ViewGroup start = times.findViewById(R.id.twl_start);
        turn((NumberPicker) start.getChildAt(0), 22);
        turn((NumberPicker) start.getChildAt(1), 30);
        turn((NumberPicker) ((ViewGroup) times.findViewById(R.id.twl_duration_hour)).getChildAt(0), 3);
        times.findViewById(R.id.btn_right).performClick();
        harness.idle();
        charge.findViewById(R.id.btn_start).performClick();
        harness.nextStarted(charge);
        TestScreens.elapse(harness, 3000);

        byte[] frame = null;
        for (byte[] f : harness.tester.received) {
            // Bytes 6 and 7 hold the command type, and the loop keeps the last BF06 frame sent.
            if (f[6] == (byte) 0xbf && f[7] == 0x06) {
                frame = f;
            }
        }
        // The eight bytes after the type are read as two big-endian 4-byte values, start then end.
        // Masking with 0xFFFFFFFFL reads each value as unsigned seconds, so a value at or above
        // 2^31 does not turn negative.
        ByteBuffer window = ByteBuffer.wrap(frame, 8, 8);
        long begin = window.getInt() & 0xFFFFFFFFL;
        // A 22:30 start may fall today or tomorrow, so the start is only bounded to within two
        // days of now in epoch seconds.
        assertTrue(Math.abs(begin - System.currentTimeMillis() / 1000) < 2 * 86400);
        // Worked example: a start of 1,000,000 needs an end of 1,010,800, since 3 × 3600 is
        // 10,800.
        assertEquals(begin + 3 * 3600, window.getInt() & 0xFFFFFFFFL);
    }

    /** A duration of 1 day, picked before the start time, leaves the start on today's date. */
    @Test
    public void dayDurationLeavesTheStartOnToday() {
        DiyChargeBean bean = new DiyChargeBean();
        // Zeroing every schedule field gives the dialog a known starting state.
        bean.startHour = bean.startMinute = bean.chargeMode = bean.dayDuration = bean.hourDuration = 0;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TimeChooseDialog chooser = new TimeChooseDialog(activity, TimeChooseDialog.CHARGE_INDEX_TIME);
        chooser.setDiyChargeBean(bean);
        chooser.show();
        Dialog times = ShadowDialog.getLatestDialog();
        // The day duration is set before the start hour, which is the order the test's name
        // describes.
        turn((NumberPicker) ((ViewGroup) times.findViewById(R.id.twl_duration_day)).getChildAt(0), 1);
        turn((NumberPicker) ((ViewGroup) times.findViewById(R.id.twl_start)).getChildAt(0), 22);

        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(bean.getStartTime());
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
    }

    /**
     * NumberPicker.setValue does not call the value-change listener, so turn calls the listener
     * the shadow captured with the old and new values, as a user's scroll would.
     */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }
}
