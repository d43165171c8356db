/*
 * Receives the three outcomes that HttpRequest routes each reply to.
 */
package com.dorritro.tb6000.pro.network;

public interface IRequestCallback {
    void onResponse(String data);

    void onFail(Exception error);

    void onError(String data);
}
