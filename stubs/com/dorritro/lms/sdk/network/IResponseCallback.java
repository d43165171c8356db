// Stand-in for the account/cloud SDK: callback of HttpProxy requests, run on the main thread.
package com.dorritro.lms.sdk.network;

public interface IResponseCallback {

    /** The reply body of an HTTP 2xx answer. */
    void onResponse(String response);

    /** The request could not be made (or, through the default below, the server refused it). */
    void onFail(Exception e);

    /**
     * The server answered with an HTTP error status; errorCode is the status, message the reply
     * body. By default this is handed on to onFail(Exception).
     */
    default void onFail(String errorCode, String message) {
        onFail(new Exception("HTTP " + errorCode + ": " + message));
    }
}
