/*
 * Lets the user pick an interface language from a single-choice list and returns the chosen code
 * to the caller. initData builds the rows from two index-paired string-array resources and wires
 * the adapter and the click listener. It then checks the row matching the stored "LANGUAGE"
 * preference, or the first row (storing "en") when that preference reads "null". The save button
 * hands the checked code to the LMS SDK, drops every BLE connection and finishes with result code
 * 200. getConnectedDevicesV2 and isConnected separately list bonded and GATT-connected Bluetooth
 * devices and test each one's link state by reflection.
 */
package com.dorritro.tb6000.pro.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvishew.xlog.XLog;
import com.dorritro.ble.EasyBLE;
import com.dorritro.framework.listener.OnItemClickListener;
import com.dorritro.framework.widget.RecyclerViewDivider;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.adapter.LanguageAdapter;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.LanguageBean;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 语言选择
 * Language choice
 */

public class LanguageActivity extends BaseActivity {
    /**
     * Filled by LanguageActivity_ViewBinding; the same class clears it in unbind.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.tv_right)
    TextView tv_right;
    
    
    LanguageAdapter mAdapter;
    /**
     * Stays null until initData runs, and both onClick and the item listener index into it, so
     * they depend on initData having run first.
     */
    ArrayList<LanguageBean> languageBeanArrayList = null;

    @Override
    protected void init() {
        setContentView(R.layout.activity_language);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.language_choose);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title bar's right-hand text is reused as the save button; its clicks reach onClick
        // through the view binding.
        tv_right.setText(R.string.person_save);
        tv_right.setVisibility(View.VISIBLE);
    }


    @OnClick({R.id.tv_right})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_right) {
            // Item clicks and the preselection in initData leave at most one row checked, so the
            // first checked row found is the selection. If no row is checked, for example because
            // the stored code matched no entry, the click does nothing.
            for (int i = 0; i < languageBeanArrayList.size(); i++) {
                if (languageBeanArrayList.get(i).isCheck()){
                    // The SDK language is set before saveLanguage, because saveLanguage finishes
                    // the activity.
                    LMS.getInstance().setLanguage(languageBeanArrayList.get(i).getLanguageAbbreviations());
                    saveLanguage(languageBeanArrayList.get(i).getLanguageAbbreviations());
                    return;
                }
            }
        }
    }


    @Override
    protected void initData() {
        super.initData();
        languageBeanArrayList = new ArrayList<>();
        // The two arrays are paired by index: languages[0] is shown and languages_ab[0] is its
        // code. languages_ab must be at least as long as languages, or the loop below indexes past
        // its end.
        String[] languages = getResources().getStringArray(R.array.languages);
        String[] languages_ab = getResources().getStringArray(R.array.language_abbreviations);
        for (int i = 0; i < languages.length; i++) {
            LanguageBean languageBean = new LanguageBean();
            languageBean.setLanguage(languages[i]);
            languageBean.setLanguageAbbreviations(languages_ab[i]);
            languageBean.setCheck(false);
            languageBeanArrayList.add(languageBean);
        }


        mAdapter = new LanguageAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.addItemDecoration(new RecyclerViewDivider(1, getResources().getColor(R.color.gray_line)));
        mRvList.setAdapter(mAdapter);
        mAdapter.setData(languageBeanArrayList);
        //点击
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position, Object data) {
                // Single choice: every row is cleared before the tapped position is checked.
                // Tapping row 2 after row 0 therefore leaves only row 2 checked.
                for (int i = 0; i < languageBeanArrayList.size(); i++) {
                    languageBeanArrayList.get(i).setCheck(false);
                }
                languageBeanArrayList.get(position).setCheck(true);
                mAdapter.notifyDataSetChanged();
            }
        });


        // The stored value is cast to String and compared with the literal text "null", which this
        // code treats as "no language saved yet".
        String language = (String) SPUtils.getInstance(mContext).get("LANGUAGE");
        if (!language.equals("null")) {
            // Searches the codes, not the display names. A match at index i checks list row i,
            // which works because the list was built in the same index order. If nothing matches,
            // no row is checked.
            for (int i = 0; i < languages_ab.length; i++) {
                if (languages_ab[i].equals(language)) {
                    languageBeanArrayList.get(i).setCheck(true);
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
        }else {
            // First run: the first row is checked and "en" is written, so the next visit takes the
            // matching branch instead.
            languageBeanArrayList.get(0).setCheck(true);
            mAdapter.notifyDataSetChanged();
            SPUtils.getInstance(mContext).put("LANGUAGE", "en");
        }


    }

    /**
     * 保存语言
     */
    private void saveLanguage(String language) {
        // All BLE links are dropped before the result goes back. The caller receives code 200 with
        // the chosen code under the extra "language".
        EasyBLE.getInstance().disconnectAllConnections();
        Intent intent = new Intent();
        intent.putExtra("language", language);
        setResult(200, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the bound RecyclerView reference once the activity is torn down.
        if (mRvList != null) {
            mRvList = null;
        }
    }

    /**
     * 获取已连接的蓝牙设备
     */
    public Set<BluetoothDevice> getConnectedDevicesV2(Context context){
        // Returns null, not an empty set, when BLUETOOTH_CONNECT is not granted, so callers must
        // check for null.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        Set<BluetoothDevice> deviceSet = new HashSet<>();
        // allDevices is a HashSet, so a device that is both GATT-connected and bonded is handled
        // once.
        Set<BluetoothDevice> allDevices = new HashSet<>();
        // 获取连接的GATT设备
        BluetoothManager mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> devices = mBluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        if (devices != null && devices.size() > 0) {
            allDevices.addAll(devices);
        }
        // 获取经典蓝牙设备
        BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
        Set<BluetoothDevice> bondedDevices = mBluetoothAdapter.getBondedDevices();
        if (bondedDevices != null && bondedDevices.size() > 0) {
            allDevices.addAll(bondedDevices);
        }
        // Every candidate is labelled by type and logged. Only those that isConnected reports as
        // linked go into the returned set.
        for (BluetoothDevice d : allDevices) {
            String deviceTypeString;
            int deviceType = d.getType();
            switch (deviceType){
                case BluetoothDevice.DEVICE_TYPE_LE:
                    // 蓝牙低功耗
                    deviceTypeString = "BLE";
                    break;
                case BluetoothDevice.DEVICE_TYPE_CLASSIC:
                    // 蓝牙传统模式
                    deviceTypeString = "经典";
                    break;
                case BluetoothDevice.DEVICE_TYPE_DUAL:
                    // 双模式蓝牙
                    deviceTypeString = "双模";
                    break;
                case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
                default:
                    // 未知蓝牙
                    deviceTypeString = "未知";
                    break;
            }
            String connectString;
            if (isConnected(d.getAddress())){
                deviceSet.add(d);
                connectString = "设备已连接";
            } else {
                connectString = "设备未连接";
            }
            XLog.Log.d("zbh", connectString + ", address = " + d.getAddress() + "(" + deviceTypeString + "), name --> " + d.getName());
        }
        return deviceSet;
    }

    /**
     * 判断蓝牙设备是否已经连接
     */
    public boolean isConnected(String macAddress) {
        // A malformed address returns false before the default adapter is touched.
        boolean isValid = BluetoothAdapter.checkBluetoothAddress(macAddress);
        if (!isValid) {
            return false;
        }
        boolean isConnected = false;
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = defaultAdapter.getRemoteDevice(macAddress);
        // 通过反射获取方法判断当前设备链接状态.
        Method isConnectedMethod = null;
        try {
            // Calls BluetoothDevice's non-public no-argument isConnected through reflection. If
            // the method is missing, inaccessible or throws, the result stays false.
            isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected", (Class[]) null);
            isConnectedMethod.setAccessible(true);
            isConnected = (boolean) isConnectedMethod.invoke(device, (Object[]) null);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
        return isConnected;
    }

}
