package com.dorritro.ble.callback;

import com.dorritro.ble.Request;

/**
 * 所有请求回调共有的失败回调。failType 为 Request.FAIL_TYPE_* 之一；
 * FAIL_TYPE_GATT_ERROR 时 value 是 GATT 状态码。
 */
public interface RequestFailedCallback {
    void onRequestFailed(Request request, int failType, Object value);
}
