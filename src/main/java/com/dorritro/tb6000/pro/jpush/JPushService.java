/*
 * Subclasses the JPush JCommonService without adding any behaviour.
 */
package com.dorritro.tb6000.pro.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
