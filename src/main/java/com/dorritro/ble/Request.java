/*
 * Immutable description of one GATT operation: its type, target characteristic, an integer value
 * and an optional callback. Connection reads the package-private fields directly when starting the
 * request and when matching callbacks, and casts the callback by request type, so its concrete
 * type must match.
 */
package com.dorritro.ble;

import com.dorritro.ble.callback.RequestFailedCallback;

import java.util.UUID;

/**
 * 一个 GATT 请求，由 RequestBuilder 构建，交给 Connection 按顺序执行。
 */
public class Request {
    /** 系统拒绝了请求（未连接、找不到特征或描述符、调用返回 false） */
    public static final int FAIL_TYPE_REQUEST_FAILED = 0;
    /** 回调返回的 GATT 状态不是成功，value 为状态码 */
    public static final int FAIL_TYPE_GATT_ERROR = 1;
    /** 在请求超时时间内没有回调 */
    public static final int FAIL_TYPE_TIMEOUT = 2;

    final RequestType type;
    final UUID service;
    final UUID characteristic;
    /** CHANGE_MTU：MTU 值；SET_NOTIFICATION：1 开启，0 关闭 */
    final int value;
    /**
     * May be null; Connection checks before reporting a result or failure.
     */
    final RequestFailedCallback callback;

    Request(RequestType type, UUID service, UUID characteristic, int value, RequestFailedCallback callback) {
        this.type = type;
        this.service = service;
        this.characteristic = characteristic;
        this.value = value;
        this.callback = callback;
    }

    public RequestType getType() {
        return type;
    }

    /**
     * 交给连接执行，同 connection.execute(this)
     */
    public void execute(Connection connection) {
        connection.execute(this);
    }
}
