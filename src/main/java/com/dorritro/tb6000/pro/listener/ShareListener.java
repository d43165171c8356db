package com.dorritro.tb6000.pro.listener;

/**
 * Outcome of sharing a report image.
 */
public interface ShareListener {

    void onComplete();

    void onError(int code, Throwable t);

    void onCancel(int code);
}
