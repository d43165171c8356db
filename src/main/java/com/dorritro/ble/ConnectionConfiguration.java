/*
 * Mutable settings that Connection keeps by reference and reads each time it arms a timeout or
 * decides on a reconnect; every setter returns this so calls can be chained.
 */
package com.dorritro.ble;

/**
 * 连接配置
 */
public class ConnectionConfiguration {
    /**
     * Defaults: 10 s to reach SERVICE_DISCOVERED, 3 s per request, auto reconnect on, at most 3
     * immediate reconnects.
     */
    int connectTimeoutMillis = 10000;
    int requestTimeoutMillis = 3000;
    boolean autoReconnect = true;
    int reconnectImmediatelyMaxTimes = 3;

    /**
     * 从发起连接到发现服务的最长时间，超时后断开（按配置重连）
     */
    public ConnectionConfiguration setConnectTimeoutMillis(int connectTimeoutMillis) {
        this.connectTimeoutMillis = connectTimeoutMillis;
        return this;
    }

    /**
     * 单个请求等待回调的最长时间
     */
    public ConnectionConfiguration setRequestTimeoutMillis(int requestTimeoutMillis) {
        this.requestTimeoutMillis = requestTimeoutMillis;
        return this;
    }

    /**
     * 连接失败或非主动断开后是否自动重连
     */
    public ConnectionConfiguration setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
        return this;
    }

    /**
     * 连续立即重连的最多次数，发现服务成功后计数清零
     */
    public ConnectionConfiguration setReconnectImmediatelyMaxTimes(int reconnectImmediatelyMaxTimes) {
        this.reconnectImmediatelyMaxTimes = reconnectImmediatelyMaxTimes;
        return this;
    }
}
