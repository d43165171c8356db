// Stand-in for the account/cloud SDK: a server reply {code, data}.
package com.dorritro.lms.sdk.bean;

public class CommonBean {

    public int code;
    /** The reply's "data" as JSON text. */
    public String data;
}
