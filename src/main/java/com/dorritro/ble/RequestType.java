/*
 * The kinds of request a RequestBuilder can build.
 */
package com.dorritro.ble;

/**
 * 请求类型
 */
public enum RequestType {
    CHANGE_MTU,
    SET_NOTIFICATION
}
