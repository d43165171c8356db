/*
 * Callback for notification requests, reporting the request and whether notifications are on.
 */
package com.dorritro.ble.callback;

import com.dorritro.ble.Request;

/**
 * 开关通知请求的回调
 */
public interface NotificationChangeCallback extends RequestFailedCallback {
    void onNotificationChanged(Request request, boolean isEnabled);
}
