// Stand-in for the account/cloud SDK's bundled HTTP helper: x.http().get downloads over
// HttpURLConnection on the request's executor and reports on the main thread.
package com.dorritro.lms.sdk.xutils;

import android.os.Handler;
import android.os.Looper;

import com.dorritro.lms.sdk.xutils.common.Callback;
import com.dorritro.lms.sdk.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class x {

    private static final HttpManager HTTP = new HttpManager();

    public static HttpManager http() {
        return HTTP;
    }

    public static class HttpManager {

        /**
         * GET params' address. With a save path the reply is written to that file and onSuccess
         * gets the File; without one onSuccess gets the reply text.
         */
        @SuppressWarnings("unchecked")
        public <T> void get(RequestParams params, Callback.ProgressCallback<T> callback) {
            Handler main = new Handler(Looper.getMainLooper());
            main.post(callback::onWaiting);
            params.getExecutor().execute(() -> {
                main.post(callback::onStarted);
                try {
                    HttpURLConnection conn = params.open("GET", true);
                    String path = params.getSaveFilePath();
                    if (path == null) {
                        int status = conn.getResponseCode();
                        String text = RequestParams.readText(conn);
                        if (status >= 400) {
                            throw new java.io.IOException("HTTP " + status + ": " + text);
                        }
                        main.post(() -> callback.onSuccess((T) text));
                    } else {
                        File file = new File(path);
                        file.getParentFile().mkdirs();
                        long have = params.isAutoResume() && file.exists() ? file.length() : 0;
                        if (have > 0) {
                            conn.setRequestProperty("Range", "bytes=" + have + "-");
                        }
                        int status = conn.getResponseCode();
                        if (status >= 400) {
                            throw new java.io.IOException("HTTP " + status + ": " + RequestParams.readText(conn));
                        }
                        boolean append = status == HttpURLConnection.HTTP_PARTIAL;
                        long done = append ? have : 0;
                        long length = conn.getContentLengthLong();
                        long total = length < 0 ? -1 : done + length;
                        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                            byte[] b = new byte[8192];
                            int n;
                            while ((n = in.read(b)) > 0) {
                                out.write(b, 0, n);
                                done += n;
                                long current = done;
                                main.post(() -> callback.onLoading(total, current, true));
                            }
                        }
                        main.post(() -> callback.onSuccess((T) file));
                    }
                } catch (Exception e) {
                    main.post(() -> callback.onError(e, false));
                }
                main.post(callback::onFinished);
            });
        }
    }
}
