/*
 * Creates RequestBuilders whose callback type matches the request kind, packing each request's
 * parameter into the builder's single int value.
 */
package com.dorritro.ble;

import com.dorritro.ble.callback.MtuChangeCallback;
import com.dorritro.ble.callback.NotificationChangeCallback;

import java.util.UUID;

/**
 * 各类请求构建器的工厂
 */
public class RequestBuilderFactory {

    /**
     * 修改 MTU（BluetoothGatt.requestMtu）
     */
    public RequestBuilder<MtuChangeCallback> getChangeMtuBuilder(int mtu) {
        // An MTU request names no service or characteristic, so both are null and the MTU itself
        // is the value.
        return new RequestBuilder<>(RequestType.CHANGE_MTU, null, null, mtu);
    }

    /**
     * 开关特征的通知：setCharacteristicNotification 并写 CCCD 描述符
     */
    public RequestBuilder<NotificationChangeCallback> getSetNotificationBuilder(UUID service, UUID characteristic, boolean enable) {
        // The flag is stored as an int: 1 enables, 0 disables.
        return new RequestBuilder<>(RequestType.SET_NOTIFICATION, service, characteristic, enable ? 1 : 0);
    }
}
