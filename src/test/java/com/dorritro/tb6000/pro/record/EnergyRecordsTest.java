/*
 * Checks that energy records written straight into storage appear on the record tab's first page
 * once the refresh event is posted. The page starts on the no-data text and then shows a month
 * row, day rows and a bar chart.
 */
package com.dorritro.tb6000.pro.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.fragment.BatteryRecordFragment;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.utils.DiyChargingUtil;
import com.dorritro.tb6000.pro.widget.CustomBarChart;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.List;

/** J5: the charging-energy records in the database show in the record tab, as chart and list. */
@RunWith(RobolectricTestRunner.class)
public class EnergyRecordsTest {

    @Test
    public void syncedEnergyShowsInRecordTab() {
        RecordSteps app = new RecordSteps().launch();
        View page = app.recordPage(0, BatteryRecordFragment.class);
        String noData = app.main.getString(R.string.record_no_data);
        // Before any records exist, the page shows the no-data text.
        assertTrue(RecordSteps.shownTexts(page).contains(noData));

        // A history sync stores the tester's records and posts 90001, as the home screen does.
        DiyChargingUtil.setChargingWattage(epoch(2024, 5, 29), 12.5f);
        DiyChargingUtil.setChargingWattage(epoch(2024, 5, 30), 3.5f);
        EventBus.getDefault().post(new MessageEvent(90001, "", "", ""));
        app.settle();

        List<String> texts = RecordSteps.shownTexts(page);
        assertFalse(texts.contains(noData));
        // The month total is 12.5 + 3.5 = 16.0Wh, and days are listed newest first, 05-30 above
        // 05-29. The shown texts go into the failure message.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2024-05", "16.0Wh", "05-30", "3.5Wh", "05-29", "12.5Wh")));
        CustomBarChart chart = page.findViewById(R.id.chart);
        // The chart holds 180 entries even though only two days have records.
        assertEquals(180, chart.getBarData().getEntryCount());
        // The tallest bar is the larger day, 12.5.
        assertEquals(12.5f, chart.getBarData().getYMax(), 0.001f);
    }

    /**
     * Noon keeps the instant in the middle of the day. The cast fits: 2024 dates are about 1.7
     * billion seconds, under the int maximum of 2147483647.
     */
    private static int epoch(int year, int month, int day) {
        return (int) LocalDateTime.of(year, month, day, 12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
