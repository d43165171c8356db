// Stand-in for the account/cloud SDK: the app version info returned by the update check.
package com.dorritro.lms.sdk.bean;

import java.util.List;

public class AppInfoBean {

    /** "1" when the update is forced. */
    public String forcedUpgradeFlag;
    public int googleVerCode;
    public int versionCode;
    public List<SoftConfigOtherTypeVO> softConfigOtherTypeVOList;

    public int getVersionCode() {
        return versionCode;
    }

    public static class SoftConfigOtherTypeVO {
        /** 3 marks the update description. */
        public int descType;
        public String textDescription;
    }
}
