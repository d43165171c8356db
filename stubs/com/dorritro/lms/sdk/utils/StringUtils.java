// Stand-in for the account/cloud SDK: string helpers and server code messages.
package com.dorritro.lms.sdk.utils;

import android.content.Context;

public class StringUtils {

    /** True for null, "" and the text "null" (what SPUtils.get gives for an unset key). */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0 || "null".equals(s);
    }

    /** The message for a server code: string resource "http_code<code>", a minus sign written "_z". */
    public static String getResString(Context context, int code) {
        return getResString(context, String.valueOf(code));
    }

    public static String getResString(Context context, String code) {
        String name = "http_code" + code.replace("-", "_z");
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier("lms_request_fail", "string", context.getPackageName());
        }
        return id == 0 ? code : context.getString(id);
    }
}
