// Stand-in for the account/cloud SDK's bundled HTTP helper: callbacks of x.http().get, run on the main thread.
package com.dorritro.lms.sdk.xutils.common;

public interface Callback {

    interface ProgressCallback<T> extends Callback {

        /** The request is queued on its executor. */
        void onWaiting();

        void onStarted();

        /** Called after each block read; current is always above 0, total is -1 when unknown. */
        void onLoading(long total, long current, boolean isDownloading);

        void onSuccess(T result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {

        public CancelledException(String message) {
            super(message);
        }
    }
}
