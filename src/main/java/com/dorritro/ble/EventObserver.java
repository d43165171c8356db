package com.dorritro.ble;

import java.util.UUID;

/**
 * 蓝牙事件观察者。经 EasyBLE.registerObserver 或 EasyBLE.connect 注册，所有方法都在主线程上直接调用。
 */
public interface EventObserver {

    /** 扫描开始 */
    default void onScanStart() {
    }

    /** 扫描结束（到达扫描时长或调用 stopScan） */
    default void onScanStop() {
    }

    /** 扫描到设备；同一设备多次扫描到时是同一个 Device 对象，已更新信号强度和扫描结果 */
    default void onScanResult(Device device) {
    }

    /** 扫描失败，errorCode 为 ScanCallback.SCAN_FAILED_* */
    default void onScanError(int errorCode) {
    }

    /** 连接状态变化，新状态见 device.getConnectionState() */
    default void onConnectionStateChanged(Device device) {
    }

    /** 连接失败且不再重连，errorCode 为 Connection.CONNECT_FAIL_TYPE_* */
    default void onConnectFailed(Device device, int errorCode) {
    }

    /** 连接超时，type 为 Connection.TIMEOUT_TYPE_* */
    default void onConnectTimeout(Device device, int type) {
    }

    /** 开关通知的请求已完成 */
    default void onNotificationChanged(Request request, boolean isEnabled) {
    }

    /** 读特征的请求已完成（本模块没有读请求类型，目前不会调用） */
    default void onCharacteristicRead(Request request, byte[] value) {
    }

    /** 收到特征的通知 */
    default void onCharacteristicChanged(Device device, UUID service, UUID characteristic, byte[] value) {
    }
}
