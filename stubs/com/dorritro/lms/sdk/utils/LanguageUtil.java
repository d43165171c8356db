// Stand-in for the account/cloud SDK: the language sent to the server.
package com.dorritro.lms.sdk.utils;

import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.LMS;

import java.util.Locale;

public class LanguageUtil {

    /** The language set through LMS.setLanguage (e.g. "en", "zh-CN"), else the device's language. */
    public static String getCurrentLanguage() {
        String language = SPUtils.getInstance(LMS.getInstance().getContext()).get(Config.KEY_LANGUAGE);
        return StringUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }
}
