/*
 * Converts the language tag stored under Config.KEY_LANGUAGE, read through the top activity, into
 * a numeric language ID.
 */
package com.dorritro.tb6000.pro.utils;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.StringUtils;

public class LanguageIDUtil {


    public static int getLanguageID(){

        // 7 serves as the English ID. An empty tag returns it directly, and "en" leaves it
        // untouched.
        int curLanguage = 7;
        String language = (String) SPUtils.getInstance(ActivityUtils.getTopActivity()).get(Config.KEY_LANGUAGE);

        if(StringUtils.isEmpty(language)){
            return 7;
        }
        switch (language){
            case "zh-CN":
                curLanguage=1;
                break;
            case "de":
                curLanguage=3;
                break;
            case "en":
                break;
            case "fr":
                curLanguage=4;
                break;
            case "ja":
                curLanguage=5;
                break;
            case "it":
                curLanguage=14;
                break;
            case "pt":
                curLanguage=19;
                break;
            case "ru":
                curLanguage=20;
                break;
            case "es":
                curLanguage=10;
                break;
            case "ko":
                curLanguage=15;
                break;
            // Every unlisted tag gives 0, not the English default. "zh-TW", which LanguageAppUtils
            // accepts, has no case here and so yields 0.
            default:
                curLanguage=0;
                break;
        }

        return curLanguage;
    }
}
