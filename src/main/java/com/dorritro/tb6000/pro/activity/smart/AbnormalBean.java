package com.dorritro.tb6000.pro.activity.smart;

/**
 * An abnormal state found during a battery test, posted through LiveData by the test view models:
 * a type code and the message to show.
 */
public class AbnormalBean {

    private int type;
    private String abnormal;

    public AbnormalBean(int type, String abnormal) {
        this.type = type;
        this.abnormal = abnormal;
    }

    public int getType() {
        return type;
    }

    public String getAbnormal() {
        return abnormal;
    }
}
