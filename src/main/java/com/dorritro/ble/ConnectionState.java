package com.dorritro.ble;

/**
 * 连接状态。DISCONNECTED、CONNECTING、CONNECTED、SERVICE_DISCOVERED 是链路状态；
 * MTU_SUCCESS 和 TIMEOUT 由 BluetoothManager 自己经 EventBus 发出，不是链路状态。
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    SERVICE_DISCOVERED,
    MTU_SUCCESS,
    TIMEOUT
}
