/*
 * Keeps one static instance that owns LE scanning, the per-address connections and the observer
 * list. Scan results are posted to the main-thread handler, merged into scannedDevices by address
 * so repeated sightings reuse one Device, and passed to observers; a delayed runnable ends each
 * scan. connect replaces any earlier Connection for the same address, and connections report back
 * through notifyObservers, which reposts to the main thread when called elsewhere. initialize must
 * run first: it supplies the context used for connectGatt and the adapter that scanning checks.
 */
package com.dorritro.ble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dorritro.commons.poster.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * BLE 入口：LE 扫描、连接管理和观察者。由 getBuilder()...build() 创建唯一实例，initialize 后使用。
 * 观察者的方法都在主线程上直接调用。
 */
public class EasyBLE {
    private static final String TAG = "EasyBLE";
    /**
     * Set by every build call; a later build replaces the earlier instance.
     */
    private static EasyBLE instance;
    /**
     * Static so log can check it without an instance.
     */
    private static boolean logEnabled;

    private final ScanConfiguration scanConfiguration;
    /**
     * Copy-on-write so notifyObservers can iterate while an observer registers or unregisters
     * during a callback.
     */
    private final List<EventObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Keyed by device address, holding at most one Connection per address because connect releases
     * the previous one first.
     */
    private final Map<String, Connection> connections = new LinkedHashMap<>();
    /**
     * Cleared at each scan start; lets repeated results for one address update the same Device.
     */
    private final Map<String, Device> scannedDevices = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable stopScanRunnable = this::stopScan;
    /**
     * Set by initialize; Connection passes it to connectGatt.
     */
    Context context;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Non-null exactly while a scan runs; isScanning and the result handler rely on that.
     */
    private BluetoothLeScanner scanner;
    private Connection lastConnection;

    private EasyBLE(EasyBLEBuilder builder) {
        scanConfiguration = builder.scanConfiguration;
    }

    /**
     * 已构建的实例；还没有构建时用默认配置构建一个
     */
    public static EasyBLE getInstance() {
        // Builds with the default configuration only when no build has run yet; the instance still
        // needs initialize.
        if (instance == null) {
            getBuilder().build();
        }
        return instance;
    }

    public static EasyBLEBuilder getBuilder() {
        return new EasyBLEBuilder();
    }

    static void log(String msg) {
        if (logEnabled) {
            Log.d(TAG, msg);
        }
    }

    public void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public void initialize(Application application) {
        context = application;
        android.bluetooth.BluetoothManager manager =
                (android.bluetooth.BluetoothManager) application.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing system service leaves the adapter null, so isInitialized stays false and
        // startScan does nothing.
        bluetoothAdapter = manager == null ? null : manager.getAdapter();
        log("initialized, adapter: " + bluetoothAdapter);
    }

    public boolean isInitialized() {
        return bluetoothAdapter != null;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return bluetoothAdapter;
    }

    public boolean isBluetoothOn() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void registerObserver(EventObserver observer) {
        // Duplicates by equals are ignored, so one observer used for several connect calls is
        // still notified once per event.
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void unregisterObserver(EventObserver observer) {
        observers.remove(observer);
    }

    /**
     * 已注册的观察者
     */
    public List<EventObserver> getObservable() {
        // Returns the live list, so changing it changes who is notified.
        return observers;
    }

    /**
     * 在主线程上依次通知所有观察者
     */
    void notifyObservers(Consumer<EventObserver> event) {
        // Off the main thread the whole call is reposted, so observers run on the main looper,
        // later than the caller.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(() -> notifyObservers(event));
            return;
        }
        for (EventObserver observer : observers) {
            event.accept(observer);
        }
    }

    public boolean isScanning() {
        return scanner != null;
    }

    /**
     * 开始 LE 扫描，经过配置的扫描时长后自动停止。结果经 onScanResult 交给观察者。
     */
    public void startScan() {
        // Returns without any event when already scanning, when Bluetooth is off or when there is
        // no adapter.
        if (scanner != null || !isBluetoothOn()) {
            return;
        }
        BluetoothLeScanner leScanner = bluetoothAdapter.getBluetoothLeScanner();
        if (leScanner == null) {
            return;
        }
        scanner = leScanner;
        scannedDevices.clear();
        log("scan start");
        notifyObservers(EventObserver::onScanStart);
        // Devices with a GATT link already open in the system are reported first, without a
        // ScanResult, so their getRssi is 0 and getScanResult null unless a scan also finds them.
        if (scanConfiguration.acceptSysConnectedDevice) {
            android.bluetooth.BluetoothManager manager =
                    (android.bluetooth.BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            for (BluetoothDevice bluetoothDevice : manager.getDevicesMatchingConnectionStates(BluetoothProfile.GATT,
                    new int[]{BluetoothProfile.STATE_CONNECTED})) {
                // With onlyAcceptBleDevice set, classic-only devices are skipped; dual-mode and
                // unknown types pass.
                if (!scanConfiguration.onlyAcceptBleDevice || bluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC) {
                    Device device = new Device(bluetoothDevice);
                    scannedDevices.put(device.getAddress(), device);
                    notifyObservers(observer -> observer.onScanResult(device));
                }
            }
        }
        // Without configured settings the platform defaults are used.
        ScanSettings settings = scanConfiguration.scanSettings != null
                ? scanConfiguration.scanSettings : new ScanSettings.Builder().build();
        scanner.startScan(scanConfiguration.filters, settings, scanCallback);
        // Ends the scan with onScanStop after scanPeriodMillis; stopScanQuietly cancels it.
        handler.postDelayed(stopScanRunnable, scanConfiguration.scanPeriodMillis);
    }

    /**
     * 停止扫描并通知 onScanStop
     */
    public void stopScan() {
        if (scanner != null) {
            stopScanQuietly();
            notifyObservers(EventObserver::onScanStop);
        }
    }

    /**
     * 停止扫描，不通知观察者
     */
    public void stopScanQuietly() {
        // Cancelled first so an old timer cannot end a later scan.
        handler.removeCallbacks(stopScanRunnable);
        if (scanner != null) {
            BluetoothLeScanner leScanner = scanner;
            scanner = null;
            // The system scan is only stopped while Bluetooth is on, but the scanner field is
            // cleared either way so a new scan can start.
            if (isBluetoothOn()) {
                leScanner.stopScan(scanCallback);
            }
            log("scan stop");
        }
    }

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            handler.post(() -> {
                // Results still queued when the scan stopped are dropped.
                if (scanner == null) {
                    return;
                }
                Device device = scannedDevices.get(result.getDevice().getAddress());
                if (device == null) {
                    device = new Device(result.getDevice());
                    scannedDevices.put(device.getAddress(), device);
                }
                device.setScanResult(result);
                Device found = device;
                notifyObservers(observer -> observer.onScanResult(found));
            });
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                // Each batched result goes through the single-result path, which posts it
                // separately.
                onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            handler.post(() -> {
                log("scan failed " + errorCode);
                // A quiet stop, so observers get onScanError instead of onScanStop.
                stopScanQuietly();
                notifyObservers(observer -> observer.onScanError(errorCode));
            });
        }
    };

    /**
     * 连接设备并注册观察者。对同一设备已有的连接先被释放。
     */
    public Connection connect(Device device, ConnectionConfiguration configuration, EventObserver observer) {
        // The observer stays registered after the connection ends; only unregisterObserver removes
        // it.
        registerObserver(observer);
        // Any earlier connection to this address is released without a DISCONNECTED event before
        // the new one starts.
        releaseConnection(device.getAddress());
        Connection connection = new Connection(this, device, configuration);
        connections.put(device.getAddress(), connection);
        lastConnection = connection;
        connection.connect();
        return connection;
    }

    /**
     * 最近一次 connect 返回的连接
     */
    public Connection getLastConnection() {
        return lastConnection;
    }

    public void disconnectConnection(Device device) {
        if (device != null) {
            disconnectConnection(device.getAddress());
        }
    }

    /**
     * 主动断开该地址的连接（不再重连），连接对象保留
     */
    public void disconnectConnection(String address) {
        Connection connection = connections.get(address);
        if (connection != null) {
            connection.disconnect();
        }
    }

    public void disconnectAllConnections() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.disconnect();
        }
    }

    public void releaseConnection(Device device) {
        if (device != null) {
            releaseConnection(device.getAddress());
        }
    }

    /**
     * 释放并移除该地址的连接
     */
    public void releaseConnection(String address) {
        Connection connection = connections.remove(address);
        if (connection != null) {
            connection.release();
        }
    }

    /**
     * 停止扫描并释放所有连接。观察者和初始化状态保留，之后可以直接再连接。
     */
    public void release() {
        stopScanQuietly();
        for (Connection connection : new ArrayList<>(connections.values())) {
            connection.release();
        }
        connections.clear();
    }

    public static class EasyBLEBuilder {
        /**
         * Used when setScanConfiguration is never called.
         */
        private ScanConfiguration scanConfiguration = new ScanConfiguration();

        public EasyBLEBuilder setScanConfiguration(ScanConfiguration scanConfiguration) {
            this.scanConfiguration = scanConfiguration;
            return this;
        }

        /**
         * 观察者经 EventObserver 接口直接调用，不按注解查找方法，所以这个选项没有作用。
         */
        public EasyBLEBuilder setObserveAnnotationRequired(boolean required) {
            return this;
        }

        /**
         * 观察者方法总在主线程上调用，这个选项没有作用。
         */
        public EasyBLEBuilder setMethodDefaultThreadMode(ThreadMode mode) {
            return this;
        }

        /**
         * 只有 ScannerType.LE 一种扫描器。
         */
        public EasyBLEBuilder setScannerType(ScannerType type) {
            return this;
        }

        /**
         * 构建唯一实例，之后 getInstance() 返回它
         */
        public EasyBLE build() {
            instance = new EasyBLE(this);
            return instance;
        }
    }
}
