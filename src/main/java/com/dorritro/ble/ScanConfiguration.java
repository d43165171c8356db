/*
 * Holds scan options; each setter stores one value and returns this so calls can chain, and the
 * package-private fields are readable inside the package without getters.
 */
package com.dorritro.ble;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;

import java.util.List;

/**
 * 扫描配置
 */
public class ScanConfiguration {
    ScanSettings scanSettings;
    /**
     * Defaults to 10000 ms, ten seconds, when setScanPeriodMillis is never called.
     */
    int scanPeriodMillis = 10000;
    /**
     * Both flags default to false, so system-connected devices are not reported unless this is
     * enabled.
     */
    boolean acceptSysConnectedDevice;
    boolean onlyAcceptBleDevice;
    List<ScanFilter> filters;

    public ScanConfiguration setScanSettings(ScanSettings scanSettings) {
        this.scanSettings = scanSettings;
        return this;
    }

    /**
     * 启动扫描后经过这么长时间自动停止
     */
    public ScanConfiguration setScanPeriodMillis(int scanPeriodMillis) {
        this.scanPeriodMillis = scanPeriodMillis;
        return this;
    }

    /**
     * 扫描开始时也把系统中已连接的外围设备作为扫描结果报告
     */
    public ScanConfiguration setAcceptSysConnectedDevice(boolean acceptSysConnectedDevice) {
        this.acceptSysConnectedDevice = acceptSysConnectedDevice;
        return this;
    }

    /**
     * 系统已连接的设备中只接受低功耗设备（经典蓝牙设备不报告）
     */
    public ScanConfiguration setOnlyAcceptBleDevice(boolean onlyAcceptBleDevice) {
        this.onlyAcceptBleDevice = onlyAcceptBleDevice;
        return this;
    }

    /**
     * 交给 BluetoothLeScanner 的过滤器，null 表示不过滤
     */
    public ScanConfiguration setFilters(List<ScanFilter> filters) {
        this.filters = filters;
        return this;
    }
}
