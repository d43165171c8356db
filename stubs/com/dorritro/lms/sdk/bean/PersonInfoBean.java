// Stand-in for the account/cloud SDK: the signed-in user's profile.
package com.dorritro.lms.sdk.bean;

public class PersonInfoBean {

    public String dorritroId;
    public String userName;
    /** Avatar address. */
    public String url;

    public String getDorritroId() {
        return dorritroId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUrl() {
        return url;
    }
}
