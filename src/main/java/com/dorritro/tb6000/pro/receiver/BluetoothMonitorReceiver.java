/*
 * Reacts to system Bluetooth broadcasts: adapter power changes and device link connects or
 * disconnects. Adapter off and link changes are announced to the app through EventBus as
 * MessageEvent codes 9, 20 and 21. When the adapter comes back on, it rebuilds a Device from the
 * MAC and name saved in PreUtil and asks BluetoothManager to connect to it.
 */
package com.dorritro.tb6000.pro.receiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.Device;
import com.dorritro.ble.EasyBLE;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class BluetoothMonitorReceiver extends BroadcastReceiver {
    public BluetoothMonitorReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Intents without an action are ignored, since none of the cases below could match.
        if (action == null) {
            return;
        }
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra yields 0, which matches none of the four adapter states, so
                // nothing happens.
                int btState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (btState) {
                    case BluetoothAdapter.STATE_OFF:
                        XLog.Log.d("bcf", "蓝牙已经关闭");
                        EventBus.getDefault().post(new MessageEvent(9,"", "", ""));
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        XLog.Log.d("bcf", "蓝牙正在打开");
                        break;
                    case BluetoothAdapter.STATE_ON:
                        XLog.Log.d("bcf", "蓝牙已经打开");
                        BluetoothAdapter bluetoothAdapter = EasyBLE.getInstance().getBluetoothAdapter();
                        // Without a saved "DEVICE_MAC" there is nothing to reconnect to, so the
                        // method returns early. The saved values are read through the top
                        // activity's context.
                        if (StringUtils.isEmpty(PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_MAC"))) {
                            return;
                        }
                        BluetoothDevice remoteDevice = bluetoothAdapter.getRemoteDevice(PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_MAC"));
                        if (remoteDevice != null) {
                            Device device = new Device(remoteDevice);
                            // The name is copied from "DEVICE_NAME" so the rebuilt Device carries
                            // it into the connect call.
                            device.setName(PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_NAME"));
                            BluetoothManager.getInstance().connect(device, true);
                        }

                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        XLog.Log.d("bcf", "蓝牙正在关闭");
                        break;
                }
                break;
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                XLog.Log.d("bcf", "蓝牙设备已连接");
                // Each link change posts its own code whichever remote device it concerns.
                EventBus.getDefault().post(new MessageEvent(20,"", "", ""));
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                XLog.Log.d("bcf", "蓝牙设备已断开");
                EventBus.getDefault().post(new MessageEvent(21,"", "", ""));
                break;
        }
    }
}
