/*
 * Resolves the language tag stored under "LANGUAGE" in SPUtils preferences into a Locale and
 * applies it to a Context. From API 25 upward it builds a new configuration context; below that it
 * overwrites the existing resources' configuration in place. Activities feed their base context
 * through attachBaseContext. switchLanguage stores a new tag and restarts into a fresh task so
 * every screen picks it up. A tag missing from the supported map resolves to the system locale
 * when that locale's language is supported, and otherwise to English.
 */
package com.dorritro.tb6000.pro.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;

import androidx.annotation.RequiresApi;

import com.elvishew.xlog.XLog;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.tool.LanguageUtil;

import java.util.HashMap;
import java.util.Locale;

/**
 * 描述：工具类
 */
public class LanguageAppUtils {

    private static final String TAG = "LanguageUtil";

    /**
     * Holds the tags the app accepts. Both "zh-CN" and "zh-TW" share the language "zh", which
     * matters for the language-only fallback in getLanguageLocale.
     */
    private static HashMap<String, Locale> supportLanguage = new HashMap<String, Locale>(11) {
        {
            put("zh-CN", Locale.SIMPLIFIED_CHINESE);
            put("zh-TW", Locale.TRADITIONAL_CHINESE);
            put("en",  Locale.ENGLISH);
            put("de",  Locale.GERMANY);
            put("ja",  Locale.JAPAN);
            put("fr",  Locale.FRANCE);
            put("it", Locale.ITALY);
            put("ru", new Locale("ru", "RU"));
            put("pt", new Locale("pt", "PT"));
            put("es", new Locale("es","ES"));
            put("ko",  Locale.KOREAN);
        }
    };

    /**
     * 使用本地持久化的语言生成 Context
     */
    public static Context attachBaseContext(Context context) {
        //通过自己的数据持久化类取出本地持久化的语言对象
        String local = (String) SPUtils.getInstance(context).get("LANGUAGE");

        // The literal string "null" marks a tag that was never chosen. The system language is then
        // used and written back, so later calls find a stored value.
        if(local.equals("null")){
            local=LanguageUtil.getSystemLanguage();
            SPUtils.getInstance(context).put("LANGUAGE",local);
        }
        // N_MR1 is API 25, so API 24 takes the in-place path even though
        // createConfigurationContext only requires N. That path then sets a LocaleList.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return createConfigurationContext(context,local);
        }else {
            return updateConfiguration(context,local);
        }
    }

    /**
     * 使用指定语言生成 Context
     */
    public static Context attachBaseContext(Context context,String local) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return createConfigurationContext(context,local);
        }else {
            return updateConfiguration(context,local);
        }
    }

    /**
     * 通过Locale判断取值
     */
    private static Locale getLanguageLocale(String language) {

        // An exact tag match wins. For example, "pt" gives pt_PT whatever the device locale is.
        if(supportLanguage.containsKey(language)) {
            return supportLanguage.get(language);
        }

        // Only the language part is compared, and the system locale itself is returned. Example:
        // with the tag "nl" and a device set to de_AT, the "de" entry matches and de_AT (not
        // Locale.GERMANY) is used. With a device set to nl_NL nothing matches and English is
        // returned.
        Locale locale = getSystemLocal();
        for(String lang : supportLanguage.keySet()) {
            if(TextUtils.equals(supportLanguage.get(lang).getLanguage(), locale.getLanguage())) {
                return locale;
            }
        }

        return Locale.ENGLISH;
    }

    /**
     * Applies the same default-and-persist step as attachBaseContext and the same resolution as
     * getLanguageLocale. Reading the current locale can therefore write the preference when it is
     * unset.
     */
    public static Locale getCurrentLocale(Context context) {
        String language = (String) SPUtils.getInstance(context).get("LANGUAGE");

        if(language.equals("null")){
            language=LanguageUtil.getSystemLanguage();
            SPUtils.getInstance(context).put("LANGUAGE",language);
        }
        if(supportLanguage.containsKey(language)) {
            return supportLanguage.get(language);
        }

        Locale locale = getSystemLocal();
        for(String lang : supportLanguage.keySet()) {
            if(TextUtils.equals(supportLanguage.get(lang).getLanguage(), locale.getLanguage())) {
                return locale;
            }
        }

        return Locale.ENGLISH;
    }


    /**
     * 得到系统语言
     */
    private static Locale getSystemLocal() {
        // On N and above the first entry of the device-wide system configuration is used, which is
        // not affected by any locale the app has applied to its own resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Resources.getSystem().getConfiguration().getLocales().get(0);
        } else {
            return Locale.getDefault();
        }
    }

    /**
     * 低版本手机修改语言设置
     */
    @SuppressWarnings("deprecation")

    private static Context updateConfiguration(Context context,String local) {
        Resources res = context.getResources();
        // The resources' own configuration object is edited and pushed back, and the same context
        // is returned. The change is visible through the passed context rather than a new one.
        Configuration config = res.getConfiguration();
        //获得设置对象
        Locale locale = getLanguageLocale(local);

        XLog.Log.d(TAG, "updateLocalApiLow==== " + locale.getLanguage());
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocales(new LocaleList(locale));
            res.updateConfiguration(config, res.getDisplayMetrics());
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Context createConfigurationContext(Context activity,String local) {
        Resources resources = activity.getResources();
        // Only the returned context carries the new locale, so callers must use the return value
        // in place of the argument.
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLanguageLocale(local);
        configuration.setLocales(new LocaleList(locale));
        Context context = activity.createConfigurationContext(configuration);
        return context;
    }

    /**
     * 销毁所有activity重启
     */
    public static void switchLanguage(String local, Activity mActivity, Class<?> cls) {

        // The tag is saved before the restart so the new activity's attachBaseContext reads it.
        SPUtils.getInstance(mActivity).put("LANGUAGE",local);
        Intent intent = new Intent(mActivity, cls);
        // CLEAR_TASK with NEW_TASK discards every activity in the task, so none keeps a view
        // inflated in the old language. finish then ends the caller.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 销毁所有activity重启
     */
    public static void switchLanguage(String local, Activity mActivity, Class<?> cls, Bundle bundle) {

        SPUtils.getInstance(mActivity).put("LANGUAGE",local);
        Intent intent = new Intent(mActivity, cls);
        // A null bundle is skipped, so the restarted activity simply receives no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    /**
     * 获取新的语言环境
     */
    public static Context getNewLocalContext(Context context) {
        // The localized configuration is captured once. Any later override handed to the wrapper
        // is overwritten with it, so a theme override cannot reset the locale. A null override
        // passes through untouched.
        try {
            Context newContext = attachBaseContext(context);
            final Configuration configuration = newContext.getResources().getConfiguration();

            return new ContextThemeWrapper(newContext, R.style.Theme_AppCompat_Empty) {
                @Override
                public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                    if (overrideConfiguration != null) {
                        overrideConfiguration.setTo(configuration);
                    }
                    super.applyOverrideConfiguration(overrideConfiguration);
                }
            };
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context;
    }

    /**
     * 只切换当前Application语言，不会有Activity或 Context保存旧的配置信息
     */
    public static void updateApplicationLocale(Context context, String language) {
        // Changes the given context's resources in place on all API levels and stores nothing, so
        // the choice is lost once the stored tag is next applied.
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLanguageLocale(language);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }

        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
