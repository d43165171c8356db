// Stand-in for the account/cloud SDK: callback of LMS.getUserInfo (null when it could not be had).
package com.dorritro.lms.sdk.listener;

import com.dorritro.lms.sdk.bean.PersonInfoBean;

public interface IPersonCallback {

    void callback(PersonInfoBean bean);
}
