/*
 * Holds one peripheral's system BluetoothDevice together with a display name, the latest scan data
 * and the link state. EasyBLE creates and refreshes it while scanning, and Connection writes its
 * state; the setters for scan data and state are package-private, so they are only called from
 * within this package.
 */
package com.dorritro.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

/**
 * 一个 BLE 外围设备：系统的 BluetoothDevice 加上名称、扫描结果和连接状态。
 */
public class Device {
    public String name;
    private final BluetoothDevice originDevice;
    private ScanResult scanResult;
    private int rssi;
    private ConnectionState connectionState = ConnectionState.DISCONNECTED;

    public Device(BluetoothDevice originDevice) {
        this.originDevice = originDevice;
        // Starts from the system name, which may be null; a later scan record that carries a name
        // overrides it.
        this.name = originDevice.getName();
    }

    BluetoothDevice getOriginDevice() {
        return originDevice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return originDevice.getAddress();
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * 最近一次扫描到该设备的结果，未经扫描得到的设备为 null
     */
    public ScanResult getScanResult() {
        return scanResult;
    }

    void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
        // RSSI changes only here, so a device never seen in a scan reports 0.
        this.rssi = scanResult.getRssi();
        // A record without a name keeps the name already held, including one set through setName.
        if (scanResult.getScanRecord() != null && scanResult.getScanRecord().getDeviceName() != null) {
            this.name = scanResult.getScanRecord().getDeviceName();
        }
    }

    public ConnectionState getConnectionState() {
        return connectionState;
    }

    void setConnectionState(ConnectionState connectionState) {
        this.connectionState = connectionState;
    }

    /**
     * 链路已建立（已连接或已发现服务）
     */
    public boolean isConnected() {
        return connectionState == ConnectionState.CONNECTED || connectionState == ConnectionState.SERVICE_DISCOVERED;
    }
}
