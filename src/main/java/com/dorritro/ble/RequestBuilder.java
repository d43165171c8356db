/*
 * Collects one request's fixed parts, given once at construction, plus an optional callback typed
 * to the kind of request, and turns them into a Request.
 */
package com.dorritro.ble;

import com.dorritro.ble.callback.RequestFailedCallback;

import java.util.UUID;

/**
 * 请求构建器，T 为该类请求的回调类型。由 RequestBuilderFactory 创建。
 */
public class RequestBuilder<T extends RequestFailedCallback> {
    private final RequestType type;
    private final UUID service;
    private final UUID characteristic;
    private final int value;
    private T callback;

    /**
     * Package-private, so builders can be created only from inside com.dorritro.ble.
     */
    RequestBuilder(RequestType type, UUID service, UUID characteristic, int value) {
        this.type = type;
        this.service = service;
        this.characteristic = characteristic;
        this.value = value;
    }

    public RequestBuilder<T> setCallback(T callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Each call makes a new Request from the current fields; without setCallback, the callback
     * passed on is null.
     */
    public Request build() {
        return new Request(type, service, characteristic, value, callback);
    }
}
