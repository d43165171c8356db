/*
 * Launches the app, opens the device list from the home tab's connect row and taps its only entry,
 * the harness's tester. After idling, the list screen must be finishing. The preferences must hold
 * the tester's serial and address under DEVICE_SN and DEVICE_MAC, and the home tab must show the
 * connected text. The tester's history must have moved into the database, leaving the tester's own
 * list empty.
 */
package com.dorritro.tb6000.pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.framework.PreUtil;
import com.dorritro.standin.AppHarness;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.bean.ChargingHistoricalWattageBean;
import com.dorritro.tb6000.pro.bean.WattageBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** J2-J4: scan from the home tab, tap the tester, connect, run the handshake and copy its history. */
@RunWith(RobolectricTestRunner.class)
public class BleConnectTest {

    @Test
    public void scanTapAndConnectShowsTesterAndCopiesHistory() {
        AppHarness harness = new AppHarness();
        Activity main = harness.launch();
        main.findViewById(R.id.rl_ble_connect).performClick();
        Activity list = harness.nextStarted(main);
        RecyclerView devices = list.findViewById(R.id.rv_list);
        // Exactly one device is listed, so position 0 is the tester.
        assertEquals(1, devices.getAdapter().getItemCount());

        devices.findViewHolderForAdapterPosition(0).itemView.performClick();
        harness.idle();

        assertTrue(list.isFinishing());
        assertEquals(harness.tester.state.getProperty("sn"), PreUtil.getInstance(main).get("DEVICE_SN"));
        assertEquals(harness.tester.address(), PreUtil.getInstance(main).get("DEVICE_MAC"));
        assertEquals(main.getString(R.string.home_ble_connected),
                ((TextView) main.findViewById(R.id.tv_ble_state)).getText().toString());

        // tester.properties holds 12.5 Wh and 3.25 Wh on 2025-12-01 and 20 Wh on 2025-12-02 (UTC)
        List<ChargingHistoricalWattageBean> months = DbHelper.getInstance().getDaoSession()
                .loadAll(ChargingHistoricalWattageBean.class);
        assertEquals(1, months.size());
        assertEquals("2025-12", months.get(0).getDate());
        // All three history values add up into one month row, 12.5 + 3.25 + 20 = 35.75 Wh, while
        // the two days stay as two day rows.
        assertEquals(35.75f, months.get(0).getWattage(), 0.01f);
        assertEquals(2, DbHelper.getInstance().getDaoSession().loadAll(WattageBean.class).size());
        assertTrue(harness.tester.history.isEmpty());
    }
}
