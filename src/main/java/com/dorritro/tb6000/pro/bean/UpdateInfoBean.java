package com.dorritro.tb6000.pro.bean;

/**
 * Details of the newest firmware found on the server for one software code, as posted by the
 * upgrade view models.
 */
public class UpdateInfoBean {

    private String name;
    private String info;
    private String versionName;
    private String softCode;
    private int maxUpdateVersionSoftId;

    public UpdateInfoBean(String name, String info, String versionName, String softCode, int maxUpdateVersionSoftId) {
        this.name = name;
        this.info = info;
        this.versionName = versionName;
        this.softCode = softCode;
        this.maxUpdateVersionSoftId = maxUpdateVersionSoftId;
    }

    public String getInfo() {
        return info;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getSoftCode() {
        return softCode;
    }

    public int getMaxUpdateVersionSoftId() {
        return maxUpdateVersionSoftId;
    }
}
