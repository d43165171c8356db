// Stand-in for the account/cloud SDK: POSTs over HttpURLConnection on a background executor and
// answers on the main thread. Used as HttpProxy.Companion.getInstant() like the Kotlin original.
package com.dorritro.lms.sdk.network;

import android.os.Handler;
import android.os.Looper;

import com.dorritro.lms.sdk.xutils.http.RequestParams;

import java.net.HttpURLConnection;

public class HttpProxy {

    public static final Companion Companion = new Companion();

    private static final HttpProxy INSTANCE = new HttpProxy();

    public static final class Companion {

        public HttpProxy getInstant() {
            return INSTANCE;
        }
    }

    /** POST with the sign-in token. */
    public void post(String url, RequestParams params, IResponseCallback callback) {
        post(url, true, params, callback);
    }

    /**
     * POSTs params to url (JSON body, multipart when it carries a file); withToken sends the
     * header "token" when signed in. A 2xx reply goes to onResponse, an HTTP error status to
     * onFail(status, body), a transport failure to onFail(Exception).
     */
    public void post(String url, boolean withToken, RequestParams params, IResponseCallback callback) {
        params.setUri(url);
        Handler main = new Handler(Looper.getMainLooper());
        params.getExecutor().execute(() -> {
            try {
                HttpURLConnection conn = params.open("POST", withToken);
                params.writeBody(conn);
                int status = conn.getResponseCode();
                String text = RequestParams.readText(conn);
                conn.disconnect();
                if (status / 100 == 2) {
                    main.post(() -> callback.onResponse(text));
                } else {
                    main.post(() -> callback.onFail(String.valueOf(status), text));
                }
            } catch (Exception e) {
                main.post(() -> callback.onFail(e));
            }
        });
    }
}
