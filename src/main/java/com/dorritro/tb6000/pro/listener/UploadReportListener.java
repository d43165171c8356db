/*
 * Callback interface with one no-argument, no-result method, uploadReport.
 */
package com.dorritro.tb6000.pro.listener;

public interface UploadReportListener {

    void uploadReport();

}
