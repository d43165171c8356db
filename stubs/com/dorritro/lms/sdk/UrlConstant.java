// Stand-in for the account/cloud SDK: the server base address.
package com.dorritro.lms.sdk;

public class UrlConstant {

    /** Base address of the server, ending in "/"; set with -Dlms.base.url, else the local stand-in server. */
    public static String BASE_URL = System.getProperty("lms.base.url", "http://127.0.0.1:18080/");
}
