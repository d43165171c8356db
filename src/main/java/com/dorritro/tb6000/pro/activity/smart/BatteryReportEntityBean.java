package com.dorritro.tb6000.pro.activity.smart;

import com.dorritro.tb6000.pro.bean.ReportEntityBean;

/**
 * A battery test report posted through LiveData by the test view models, with a type code that
 * tells the observer what to do with it (1 save the result, 2 and 3 later stages).
 */
public class BatteryReportEntityBean {

    private int type;
    private ReportEntityBean reportEntityBean;

    public BatteryReportEntityBean(int type, ReportEntityBean reportEntityBean) {
        this.type = type;
        this.reportEntityBean = reportEntityBean;
    }

    public int getType() {
        return type;
    }

    public ReportEntityBean getReportEntityBean() {
        return reportEntityBean;
    }
}
