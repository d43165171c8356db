// Stand-in for the account/cloud SDK: reply callback of LMS calls.
package com.dorritro.lms.sdk.listener;

import com.dorritro.lms.sdk.bean.CommonBean;

public interface ICommonCallback {

    void callback(CommonBean bean);
}
