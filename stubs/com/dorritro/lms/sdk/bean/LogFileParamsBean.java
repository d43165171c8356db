// Stand-in for the account/cloud SDK: the fields of a log file upload.
package com.dorritro.lms.sdk.bean;

public class LogFileParamsBean {

    String sn;
    String logGenerationTime;
    String submitUserName;
    String filePath;
    String otherDescription;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setLogGenerationTime(String logGenerationTime) {
        this.logGenerationTime = logGenerationTime;
    }

    public void setSubmitUserName(String submitUserName) {
        this.submitUserName = submitUserName;
    }

    /** Path of the file (a zip) to upload. */
    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setOtherDescription(String otherDescription) {
        this.otherDescription = otherDescription;
    }

    public String getSn() {
        return sn;
    }

    public String getLogGenerationTime() {
        return logGenerationTime;
    }

    public String getSubmitUserName() {
        return submitUserName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getOtherDescription() {
        return otherDescription;
    }
}
