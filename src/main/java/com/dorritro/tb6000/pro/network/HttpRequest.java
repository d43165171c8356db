/*
 * Wraps the shared HttpProxy POST call and turns each raw JSON reply into one of three
 * IRequestCallback outcomes by reading its string "code" field. A single lazily created instance
 * is shared through getInstance. The two methods sort codes differently: post treats only "2000"
 * as success and shows a toast for unlisted codes, while post1 also accepts "15109" and shows no
 * toast. Transport failures from HttpProxy are forwarded to onFail unchanged and their stack trace
 * is printed.
 */
package com.dorritro.tb6000.pro.network;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.network.HttpProxy;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.lms.sdk.xutils.http.RequestParams;

public class HttpRequest {

    private static HttpRequest instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    private String mTime = "";

    /**
     * Success hands the unparsed reply string to onResponse, so the caller parses it again. "401",
     * "-212" and "106415" go to onError with the code. Anything else goes to onFail, including a
     * reply that fails to parse or has no "code".
     */
    public void post(String url, RequestParams params, final IRequestCallback iRequestCallback) {
        HttpProxy.Companion.getInstant().post(url, params, new IResponseCallback() {
            @Override
            public void onResponse(String data) {
                JSONObject jsonObject;
                try {
                    jsonObject = JSONObject.parseObject(data);
                } catch (Exception e) {
                    iRequestCallback.onFail(e);
                    return;
                }
                // A null parse result and a missing "code" are both reported as a failure with an
                // empty Exception.
                String errorCode = jsonObject == null ? null : jsonObject.getString("code");
                if (errorCode == null) {
                    iRequestCallback.onFail(new Exception());
                    return;
                }
                if (errorCode.equals("2000")) {//请求成功
                    iRequestCallback.onResponse(data);
                } else if (errorCode.equals("401")) {
                    iRequestCallback.onError(errorCode);
                } else if (errorCode.equals("-212") || errorCode.equals("106415")) {
                    iRequestCallback.onError(errorCode);
                } else {
                    iRequestCallback.onFail(new Exception());
                    // The toast text is looked up from the code string through
                    // StringUtils.getResString against the top activity. This happens after onFail
                    // has already run.
                    TToast.shortToast(ActivityUtils.getTopActivity(), StringUtils.getResString(ActivityUtils.getTopActivity(), errorCode));
                }

            }

            @Override
            public void onFail(Exception error) {
                iRequestCallback.onFail(error);
                error.printStackTrace();
            }
        });
    }

    /**
     * Routes replies the same way as post, except that "15109" also reaches onResponse, so callers
     * must read "code" themselves to tell it from "2000". Unlisted codes fail without a toast.
     */
    public void post1(String url, RequestParams params, final IRequestCallback iRequestCallback) {
        HttpProxy.Companion.getInstant().post(url, params, new IResponseCallback() {
            @Override
            public void onResponse(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                String errorCode = jsonObject.getString("code");
                if (errorCode == null) {
                    iRequestCallback.onFail(new Exception());
                    return;
                }
                if (errorCode.equals("2000")) {//请求成功
                    iRequestCallback.onResponse(data);
                } else if (errorCode.equals("15109")) {
                    iRequestCallback.onResponse(data);
                } else if (errorCode.equals("-212") || errorCode.equals("106415")) {
                    iRequestCallback.onError(errorCode);
                } else if (errorCode.equals("401")) {
                    iRequestCallback.onError(errorCode);
                } else {
                    iRequestCallback.onFail(new Exception());
                }

            }

            @Override
            public void onFail(Exception error) {
                iRequestCallback.onFail(error);
                error.printStackTrace();
            }
        });
    }
}
