/*
 * Maps language keys such as "zh-CN" or "de" to Locale objects and applies them to an Android
 * Context's resources, choosing the API by SDK level. getSystemLanguage turns the device locale
 * into one of those keys, and getLocaleByLanguage turns a key back into a Locale with fallbacks.
 * attachBaseContext, updateApplicationLocale and changeAppLanguage push that Locale into a
 * Configuration. switchLanguage saves the chosen key under "LANGUAGE" through SPUtils and restarts
 * into a target activity in a cleared task, so screens are rebuilt with the new resources.
 */
package com.dorritro.tb6000.pro.tool;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.dorritro.lms.sdk.utils.SPUtils;

import java.util.HashMap;
import java.util.Locale;

public class LanguageUtil {

    /**
     * Eleven keys, matching the initial capacity of 11, are filled once by the anonymous subclass
     * initializer. Note that "de" maps to the country locale de-DE while "en" is language-only.
     */
    private static HashMap<String, Locale> mAllLanguages = new HashMap<String, Locale>(11) {
        {
            put("zh-CN", Locale.SIMPLIFIED_CHINESE);//zh-CN 简体中文
            put("zh-TW", Locale.TRADITIONAL_CHINESE);//zh-TW 繁体中文
            put("en", Locale.ENGLISH);//en
            put("de", Locale.GERMANY);//de
            put("ja", Locale.JAPAN);//ja
            put("fr", Locale.FRANCE);//fr
            put("it", Locale.ITALY);//it
            put("ru", new Locale("ru", "RU"));//ru
            put("pt", new Locale("pt", "PT"));//pt
            put("es", new Locale("es", "ES"));//es
            put("ko", Locale.KOREAN);//ko
        }
    };

    /**
     * 更新应用语言
     */
    public static void changeAppLanguage(Context ctx, String lang) {
        if (TextUtils.isEmpty(lang)) {
            return;
        }

        // An unknown key is still applied as a bare language code, e.g. "nl" becomes new
        // Locale("nl"), whereas getLocaleByLanguage would fall back instead.
        Locale myLocale = isSupportLanguage(lang) ? mAllLanguages.get(lang) : new Locale(lang);//获得需要设置的语言
        Resources res = ctx.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Setting the locale field and calling updateConfiguration changes this Resources object
        // directly; no new Context is created.
        conf.locale = myLocale;
        res.updateConfiguration(conf, dm);
    }


    //判断 systemLanguage 是否是属于我们支持的语言
    private static boolean isSupportLanguage(String systemLanguage) {
        return mAllLanguages.containsKey(systemLanguage);
    }

    // locale for the given language key
    public static Locale getLocaleByLanguage(String language) {
        Locale locale;
        if (isSupportLanguage(language)) {
            locale = mAllLanguages.get(language);
        } else {
            //如果系统语言包含语言数组中的，就跟随系统语言，否则默认为英语
            Locale defaultLocale = Locale.getDefault();
            String tempLanguage = defaultLocale.getLanguage();
            boolean isExist = false;
            for (String str : mAllLanguages.keySet()) {
                Locale temp = mAllLanguages.get(str);
                String supportLanguage = temp.getLanguage();
                if (TextUtils.equals(supportLanguage, tempLanguage)) {
                    isExist = true;
                    break;
                }
            }
            if (isExist) {
                locale = defaultLocale;
            } else {
                locale = Locale.ENGLISH;
            }
        }
        return locale;
    }


    /**
     * 获取系统默认语言，然后进行映射
     */
    public static String getSystemLanguage() {
        Locale locale;
        // From Android N, the first entry of the user's locale list is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        // Only Chinese is told apart by country: zh-TW and zh-HK give "zh-TW", and any other zh
        // locale falls through to "zh-CN". All later checks compare the language code alone.
        String systemLanguage = locale.getLanguage() + "-" + locale.getCountry();
        boolean chTW = TextUtils.equals("zh-TW", systemLanguage);//zh-TW
        if (chTW) {
            return "zh-TW";
        }
        boolean chHk = TextUtils.equals("zh-HK", systemLanguage);
        if (chHk) {//如果是香港的语言，也能显示繁体文字
            return "zh-TW";
        }
        boolean chCN = TextUtils.equals(Locale.SIMPLIFIED_CHINESE.getLanguage(), locale.getLanguage());//zh-CN
        if (chCN) {
            return "zh-CN";
        }
        boolean isDe = TextUtils.equals(Locale.GERMAN.getLanguage(), locale.getLanguage());
        if (isDe) {
            return "de";
        }
        boolean isJa = TextUtils.equals(Locale.JAPAN.getLanguage(), locale.getLanguage());
        if (isJa) {
            return "ja";
        }
        boolean isFr = TextUtils.equals(Locale.FRANCE.getLanguage(), locale.getLanguage());
        if (isFr) {
            return "fr";
        }
        boolean isIt = TextUtils.equals(Locale.ITALY.getLanguage(), locale.getLanguage());
        if (isIt) {
            return "it";
        }
        boolean isRu = TextUtils.equals(new Locale("ru", "RU").getLanguage(), locale.getLanguage());
        if (isRu) {
            return "ru";
        }
        boolean isPt = TextUtils.equals(new Locale("pt", "PT").getLanguage(), locale.getLanguage());
        if (isPt) {
            return "pt";
        }
        boolean isEs = TextUtils.equals(new Locale("es", "ES").getLanguage(), locale.getLanguage());
        if (isEs) {
            return "es";
        }
        // Any language not matched above, e.g. nl or ko, returns "en".
        return "en";
    }

    public static Context attachBaseContext(Context context, String language) {
        // From N_MR1 a new Context carrying the locale is returned. Below that, the given
        // Context's resources are changed and the same Context is returned, so callers must use
        // the result either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            return createConfigurationContext(context, language);
        } else {
            return updateConfiguration(context, language);
        }
    }

    @TargetApi(Build.VERSION_CODES.N_MR1)
    private static Context createConfigurationContext(Context context, String language) {
        Configuration configuration = context.getResources().getConfiguration();
        Locale locale = getLocaleByLanguage(language);
        // setLocales replaces the whole locale list with this single locale.
        configuration.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(configuration);
        return context;
    }

    private static Context updateConfiguration(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = getLocaleByLanguage(language);
        // Both branches call updateConfiguration; they differ only in setting a LocaleList (N and
        // up) versus the locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } else {
            configuration.locale = locale;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return context;
    }

    /**
     * Update resources
     *
     * @param context  context
     * @param language language
     */
    private static Context updateResources(Context context, String language) {
        // The key goes straight into new Locale as a language code with no map lookup.
        // Locale.setDefault then changes the process-wide default, which getLocaleByLanguage's
        // fallback reads.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // Working on a copy leaves the Resources' own configuration untouched on JELLY_BEAN_MR1
        // and up, where the change lives only in the returned Context.
        Configuration configuration = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(locale);
            context = context.createConfigurationContext(configuration);
        } else {
            configuration.locale = locale;
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return context;
    }


    /**
     * 切换语言,跳转到指定界面
     */
    public static void switchLanguage(String language, Activity activity, String nextPath, Bundle bundle) {

        // The key is saved before the restart below.
        SPUtils.getInstance(activity).put("LANGUAGE", language);

        //关闭所有的界面,并重新打开一个Activity，起到了更新语言的作用
        Intent intent = new Intent();
        if (null != bundle) {
            intent.putExtras(bundle);
        }
        // ComponentName pairs the activity's package with nextPath, so nextPath must be a fully
        // qualified activity class name in this app.
        intent.setComponent(new ComponentName(activity, nextPath));
        // NEW_TASK with CLEAR_TASK removes every activity in the task, so no screen keeps
        // old-language resources; finish() then ends the caller too.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void switchLanguage(String language, Activity activity, Class<?> nextActivity) {

        SPUtils.getInstance(activity).put("LANGUAGE", language);

        Intent intent = new Intent(activity, nextActivity);
        // setFlags replaces any existing flags; unlike the overload above, no extras are passed
        // and CLEAR_TOP is not set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * @description 适配安卓N以上版本设置语言
     */
    public static void  updateApplicationLocale(Context context,String language){

        Resources resources = context.getResources();
        Configuration configuration =  resources.getConfiguration();
        Locale locale = getLocaleByLanguage(language);
        // Below N, setLocale sets a single locale; that method needs JELLY_BEAN_MR1 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        } else {
            configuration.setLocale(locale);
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
