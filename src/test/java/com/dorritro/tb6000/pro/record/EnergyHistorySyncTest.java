/*
 * Checks the record tab's monthly energy list after a history sync on connect. Four readings are
 * loaded into the harness tester, the home screen connects, and the list on the record tab's first
 * page is read row by row through RecordSteps.shownTexts. The history must be filled before
 * connectFromHome, because that connect is what brings the readings in.
 */
package com.dorritro.tb6000.pro.record;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.fragment.BatteryRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

/** J4-J5: a tester's history of two months, synced on connect, shows each month with its own days. */
@RunWith(RobolectricTestRunner.class)
public class EnergyHistorySyncTest {

    @Test
    public void eachMonthShowsItsOwnDaysAndTotals() {
        RecordSteps app = new RecordSteps().launch();
        // Cleared first so that only the four readings below reach the app.
        app.harness.tester.history.clear();
        app.harness.tester.history.add(new long[]{epoch(3, 5, 9), 8400});
        app.harness.tester.history.add(new long[]{epoch(3, 17, 9), 5000});
        app.harness.tester.history.add(new long[]{epoch(3, 17, 18), 10500});
        app.harness.tester.history.add(new long[]{epoch(4, 2, 9), 6000});
        app.harness.connectFromHome(app.main);
        app.settle();

        RecyclerView months = app.recordPage(0, BatteryRecordFragment.class).findViewById(R.id.rv_list);
        // Three readings in March and one in April give two month rows.
        assertEquals(2, months.getAdapter().getItemCount());
        // The newest month comes first. A stored 6000 shows as 6.0Wh, so the assertions expect
        // each value divided by 1000.
        assertEquals(Arrays.asList("2026-04", "6.0Wh", "04-02", "6.0Wh"), shown(months, 0));
        // Row 1 must be scrolled in and laid out, or findViewHolderForAdapterPosition returns
        // null.
        months.scrollToPosition(1);
        app.settle();
        // March totals 8400 + 5000 + 10500 = 23900, shown as 23.9Wh. The two readings of the 17th
        // merge into one day row of 15500 (15.5Wh), listed above the 5th.
        assertEquals(Arrays.asList("2026-03", "23.9Wh", "03-17", "15.5Wh", "03-05", "8.4Wh"), shown(months, 1));
    }

    private static List<String> shown(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return RecordSteps.shownTexts(item);
    }

    /**
     * Gives seconds since the epoch for a 2026 local time in the system default zone.
     */
    private static long epoch(int month, int day, int hour) {
        return LocalDateTime.of(2026, month, day, hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
