/*
 * Callback for MTU change requests, reporting the request and the MTU.
 */
package com.dorritro.ble.callback;

import com.dorritro.ble.Request;

/**
 * MTU 修改请求的回调
 */
public interface MtuChangeCallback extends RequestFailedCallback {
    void onMtuChanged(Request request, int mtu);
}
