// Stand-in for the account/cloud SDK: sign-in state (SharedPreferences through SPUtils) and the
// SDK's server calls, made to UrlConstant.BASE_URL through HttpProxy.
package com.dorritro.lms.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.lms.sdk.bean.AppInfoBean;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.bean.LogFileParamsBean;
import com.dorritro.lms.sdk.bean.PersonInfoBean;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.listener.IPersonCallback;
import com.dorritro.lms.sdk.network.HttpProxy;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.LanguageUtil;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.utils.TLog;
import com.dorritro.lms.sdk.xutils.http.RequestParams;

import java.io.File;

public class LMS {

    public static final String URL_LOGIN = "api/v1/lms/login";
    public static final String URL_USER_INFO = "api/v1/lms/getUserInfo";
    public static final String URL_CHECK_APP_UPDATE = "api/v1/lms/checkAppUpdate";
    public static final String URL_STATEMENT = "api/v1/lms/getStatement";
    public static final String URL_UPLOAD_LOG = "api/v1/lms/uploadLogFile";

    private static final String KEY_TOKEN = "lms_token";
    private static final String KEY_LOGIN_NAME = "lms_login_name";
    private static final String KEY_USER_INFO = "lms_user_info";

    private static LMS instance;

    private Application context;
    private String productType;
    private String softwareCode;
    private String appKey;
    private String appSecret;
    private int screenOrientation = Config.SCREEN_PORTRAIT;
    private AppInfoBean updateAppInfoBean;

    public static synchronized LMS getInstance() {
        if (instance == null) {
            instance = new LMS();
        }
        return instance;
    }

    public LMS init(Application application) {
        context = application;
        return this;
    }

    public LMS setProductType(String productType) {
        this.productType = productType;
        return this;
    }

    /** Orientation of the SDK's screens. */
    public LMS setScreenOrientation(int orientation) {
        screenOrientation = orientation;
        return this;
    }

    /** Switches TLog output. */
    public LMS setEnabledLog(boolean enabled) {
        TLog.enabled = enabled;
        return this;
    }

    public LMS setSoftwareCode(String softwareCode) {
        this.softwareCode = softwareCode;
        return this;
    }

    /** Sent as header "appKey" with the SDK's requests. */
    public LMS setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    /** Sent as header "appSecret" with the SDK's requests. */
    public LMS setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    public boolean isLogin() {
        return !StringUtils.isEmpty(getToken());
    }

    public String getToken() {
        return value(KEY_TOKEN);
    }

    /** The account typed at sign-in. */
    public String getLoginName() {
        return value(KEY_LOGIN_NAME);
    }

    /** The profile stored at sign-in or by getUserInfo, null when there is none. */
    public PersonInfoBean getLocalUserInfo() {
        String json = value(KEY_USER_INFO);
        return json == null ? null : JSON.parseObject(json, PersonInfoBean.class);
    }

    public void logout() {
        SPUtils sp = SPUtils.getInstance(context);
        sp.remove(KEY_TOKEN);
        sp.remove(KEY_LOGIN_NAME);
        sp.remove(KEY_USER_INFO);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Config.ACTION_BROADCAST_LOGOFF));
    }

    /**
     * POSTs account and password to URL_LOGIN. A 2000 reply's data {token, dorritroId, userName,
     * url} is stored as the signed-in user and ACTION_BROADCAST_LOGIN is sent. Used by LmsLoginActivity.
     */
    public void login(String account, String password, ICommonCallback callback) {
        RequestParams params = lmsParams();
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", password);
        params.addBodyParameter("productType", productType);
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + URL_LOGIN, false, params, commonReply(bean -> {
            if (bean.code == 2000) {
                SPUtils sp = SPUtils.getInstance(context);
                sp.put(KEY_TOKEN, JSON.parseObject(bean.data).getString("token"));
                sp.put(KEY_LOGIN_NAME, account);
                sp.put(KEY_USER_INFO, bean.data);
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(Config.ACTION_BROADCAST_LOGIN));
            }
            callback.callback(bean);
        }));
    }

    /** Opens the sign-in screen. */
    public void activityLogin() {
        context.startActivity(new Intent(context, LmsLoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the account screen (the sign-in screen shows the account and sign-out when signed in). */
    public void activityUserInfo() {
        activityLogin();
    }

    /** Fetches the profile from URL_USER_INFO and stores it; the callback gets null on any failure. */
    public void getUserInfo(IPersonCallback callback) {
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + URL_USER_INFO, lmsParams(), commonReply(bean -> {
            if (bean.code == 2000) {
                SPUtils.getInstance(context).put(KEY_USER_INFO, bean.data);
                callback.callback(JSON.parseObject(bean.data, PersonInfoBean.class));
            } else {
                callback.callback(null);
            }
        }));
    }

    /** Asks URL_CHECK_APP_UPDATE for the latest app version; a 2000 reply's data is kept for getUpdateAppInfoBean. */
    public void checkAppUpdate(ICommonCallback callback) {
        RequestParams params = lmsParams();
        params.addBodyParameter("productType", productType);
        params.addBodyParameter("softwareCode", softwareCode);
        params.addBodyParameter("language", LanguageUtil.getCurrentLanguage());
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + URL_CHECK_APP_UPDATE, params, commonReply(bean -> {
            if (bean.code == 2000) {
                updateAppInfoBean = JSON.parseObject(bean.data, AppInfoBean.class);
            }
            callback.callback(bean);
        }));
    }

    public AppInfoBean getUpdateAppInfoBean() {
        return updateAppInfoBean;
    }

    /**
     * Stand-in for the store's update flow: opens the app's store page for a result, which comes
     * back to the activity's onActivityResult under requestCode; without a store it is only logged.
     */
    public void startUpdateApp(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            TLog.i("LMS", "no app store for the update to versionCode "
                    + (updateAppInfoBean == null ? "?" : updateAppInfoBean.getVersionCode()));
        }
    }

    /** Fetches a statement ("21" user agreement, "22" privacy, "23" third-party); the raw reply goes to callback. */
    public void getStatement(String type, IResponseCallback callback) {
        RequestParams params = lmsParams();
        params.addBodyParameter("type", type);
        params.addBodyParameter("productType", productType);
        params.addBodyParameter("language", LanguageUtil.getCurrentLanguage());
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + URL_STATEMENT, params, callback);
    }

    /** Uploads the log file as multipart to URL_UPLOAD_LOG; a 2000 reply's data holds fileSecret. */
    public void uploadLogFile(LogFileParamsBean bean, ICommonCallback callback) {
        RequestParams params = lmsParams();
        params.setMultipart(true);
        params.addBodyParameter("sn", bean.getSn());
        params.addBodyParameter("logGenerationTime", bean.getLogGenerationTime());
        params.addBodyParameter("submitUserName", bean.getSubmitUserName());
        params.addBodyParameter("otherDescription", bean.getOtherDescription());
        params.addBodyParameter("productType", productType);
        params.addBodyParameter("file", new File(bean.getFilePath()));
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + URL_UPLOAD_LOG, params, commonReply(callback));
    }

    /** Stored under Config.KEY_LANGUAGE and sent with the SDK's requests. */
    public void setLanguage(String language) {
        SPUtils.getInstance(context).put(Config.KEY_LANGUAGE, language);
    }

    private String value(String key) {
        String v = SPUtils.getInstance(context).get(key);
        return StringUtils.isEmpty(v) ? null : v;
    }

    private RequestParams lmsParams() {
        RequestParams params = new RequestParams();
        params.addHeader("appKey", appKey);
        params.addHeader("appSecret", appSecret);
        return params;
    }

    /** Parses a reply into CommonBean; a failed request gives code -500. */
    private static IResponseCallback commonReply(ICommonCallback callback) {
        return new IResponseCallback() {
            @Override
            public void onResponse(String response) {
                callback.callback(JSON.parseObject(response, CommonBean.class));
            }

            @Override
            public void onFail(Exception e) {
                TLog.d("LMS", "request failed: " + e);
                CommonBean bean = new CommonBean();
                bean.code = -500;
                callback.callback(bean);
            }
        };
    }
}
