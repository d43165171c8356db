package com.dorritro.tb6000.pro.activity;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.ConnectionState;
import com.dorritro.ble.Device;
import com.dorritro.ble.EasyBLE;
import com.dorritro.ble.EventObserver;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.adapter.BleDeviceAdapter;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Device list: scans for testers with EasyBLE while the screen is shown and lists the named
 * devices found. A tap stores the device as "DEVICE_MAC"/"DEVICE_NAME" and connects it through
 * BluetoothManager; the screen closes once the link is ready (MTU_SUCCESS), where HomeFragment
 * takes over.
 */
public class BleListActivity extends BaseActivity implements EventObserver {

    RecyclerView mRvList;
    private BleDeviceAdapter mAdapter;
    private final List<Device> devices = new ArrayList<>();

    @Override
    protected void init() {
        setContentView(R.layout.activity_ble_list);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mRvList = findViewById(R.id.rv_list);
        mAdapter = new BleDeviceAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((parent, view, position, data) -> connect((Device) data));
        EasyBLE.getInstance().registerObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        devices.clear();
        mAdapter.clearData();
        EasyBLE.getInstance().startScan();
    }

    @Override
    protected void onPause() {
        super.onPause();
        EasyBLE.getInstance().stopScanQuietly();
    }

    @Override
    protected void onDestroy() {
        EasyBLE.getInstance().unregisterObserver(this);
        super.onDestroy();
    }

    /**
     * Only devices that advertise a name are listed; each address once, refreshed on every result.
     */
    @Override
    public void onScanResult(Device device) {
        if (TextUtils.isEmpty(device.getName())) {
            return;
        }
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getAddress().equals(device.getAddress())) {
                devices.set(i, device);
                mAdapter.setData(devices);
                return;
            }
        }
        devices.add(device);
        mAdapter.setData(devices);
    }

    /**
     * Tapping the device that is already connected just closes the list. Any other device replaces
     * the current link.
     */
    private void connect(Device device) {
        String mac = PreUtil.getInstance(mContext).get("DEVICE_MAC");
        if (device.getAddress().equals(mac) && BluetoothManager.getInstance().isConnected()) {
            finish();
            return;
        }
        // Stops the scan and drops every link without reporting a disconnect, so HomeFragment does
        // not start its own reconnect to the old device meanwhile.
        EasyBLE.getInstance().release();
        PreUtil.getInstance(mContext).put("DEVICE_MAC", device.getAddress());
        PreUtil.getInstance(mContext).put("DEVICE_NAME", device.getName());
        Constants.ISAUTOMATICCONNECTION = true;
        mLoadDialog.setMessage(getString(R.string.bluetooth_loading_tip));
        mLoadDialog.show();
        BluetoothManager.getInstance().connect(device, true);
    }

    /**
     * All reconnect attempts failed: the list is scanned again so another try can be made.
     */
    @Override
    public void onConnectFailed(Device device, int errorCode) {
        mLoadDialog.dismiss();
        TToast.shortToast(mContext, R.string.bluetooth_connect_error);
        devices.clear();
        mAdapter.clearData();
        EasyBLE.getInstance().startScan();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {
        super.recConnState(state);
        if (state.name().equals("MTU_SUCCESS")) {
            mLoadDialog.dismiss();
            finish();
        }
    }
}
