/*
 * Uploads stored test reports to the addTestReport endpoint and deletes each local
 * ReportEntityBean row once the server accepts it. Both upload paths stop silently when the LMS
 * token is empty. Both send the same form: the bean as JSON, its create_time as a formatted
 * string, an empty sn and modelId 1070. The single-report overload calls HttpProxy directly. The
 * list overload goes through HttpRequest and walks the list one request at a time, using the
 * static position field as its cursor and reporting to an UploadReportListener when it stops.
 */
package com.dorritro.tb6000.pro.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.network.HttpProxy;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.listener.UploadReportListener;
import com.dorritro.tb6000.pro.network.HttpRequest;
import com.dorritro.tb6000.pro.network.IRequestCallback;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.tb6000prodb.ReportEntityBeanDao;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ReportRepository {

    /**
     * The bean's own create_time formats testTime, but the row deleted after success is found by
     * the separate create_time argument. The two should match for the uploaded row to be the one
     * removed.
     */
    public static void saveReport(ReportEntityBean reportEntityBean, long create_time) {
        if (StringUtils.isEmpty(LMS.getInstance().getToken())) {
            return;
        }
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // create_time holds seconds. Multiplying by 1000L in long arithmetic gives the
        // milliseconds Date expects, e.g. 5 becomes 5000.
        final Date datanew = new Date(reportEntityBean.create_time * 1000L);
        String testInfo = JSON.toJSONString(reportEntityBean);
        RequestParams params = new RequestParams();
        params.addBodyParameter("sn", "");
        params.addBodyParameter("testInfo", testInfo);
        params.addBodyParameter("testTime", sdf.format(datanew));
        params.addBodyParameter("modelId", 1070);
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + "api/v1/outProduce/testReport/addTestReport", params, new IResponseCallback() {
            @Override
            public void onResponse(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                int errorCode = jsonObject.getIntValue("code");
                // On code 2000 it posts MessageEvent 90001 before deleting; other codes and
                // failures leave the row in place.
                if (errorCode == 2000) {
                    EventBus.getDefault().post(new MessageEvent(90001, "", "", ""));
                    ReportEntityBean reportEntityBean =
                            DbHelper.getInstance().getDaoSession().queryBuilder(ReportEntityBean.class)
                                    .where(ReportEntityBeanDao.Properties.Create_time.eq(create_time)).unique();
                    DbHelper.getInstance().getDaoSession().delete(reportEntityBean);
                }
            }

            @Override
            public void onFail(Exception error) {
                error.printStackTrace();
            }
        });
    }

    /**
     * Index of the next report in the list being uploaded. This class only increments it, so it
     * must be reset before a new list is passed.
     */
    public static int position = 0;

    public static void saveReport(List<ReportEntityBean> reportEntityBeans, UploadReportListener uploadReportListener) {
        if (StringUtils.isEmpty(LMS.getInstance().getToken())) {
            return;
        }
        // The report at position must exist, so an empty list or a position past its end throws
        // here.
        long create_time = reportEntityBeans.get(position).getCreate_time();
        final Date datanew = new Date(create_time * 1000L);
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        RequestParams params = new RequestParams();
        params.addBodyParameter("sn", "");
        params.addBodyParameter("testInfo", JSON.toJSONString(reportEntityBeans.get(position)));
        params.addBodyParameter("testTime", sdf.format(datanew));
        params.addBodyParameter("modelId", 1070);
        HttpRequest.getInstance().post(UrlConstant.BASE_URL + "api/v1/outProduce/testReport/addTestReport", params, new IRequestCallback() {
            @Override
            public void onResponse(String data) {
                JSONObject jsonObject = JSONObject.parseObject(data);
                // HttpRequest.post calls onResponse only for code "2000", so this branch is taken
                // for every reply that reaches it.
                int errorCode = jsonObject.getInteger("code");
                if (errorCode == 2000) {
                    ReportEntityBean reportEntityBean =
                            DbHelper.getInstance().getDaoSession().queryBuilder(ReportEntityBean.class)
                                    .where(ReportEntityBeanDao.Properties.Create_time.eq(reportEntityBeans.get(position).create_time)).unique();
                    DbHelper.getInstance().getDaoSession().delete(reportEntityBean);
                    // Each success advances position and starts the next upload from this
                    // callback, so requests run strictly one after another. For example, with
                    // three reports the listener runs after the third success, with position at 3.
                    position++;
                    if (position != reportEntityBeans.size()) {
                        saveReport(reportEntityBeans, uploadReportListener);
                    } else {
                        if (uploadReportListener != null) {
                            uploadReportListener.uploadReport();
                        }
                    }
                }else {
                    if (uploadReportListener != null) {
                        uploadReportListener.uploadReport();
                    }
                }
            }

            @Override
            public void onFail(Exception error) {
                // A failed request ends the batch without moving position, so position still
                // points at the report that failed.
                if (uploadReportListener != null) {
                    uploadReportListener.uploadReport();
                }

            }

            @Override
            public void onError(String errorCode) {
                if (uploadReportListener != null) {
                    // Codes "-212" and "106415" also remove the local row before reporting, while
                    // "401" only reports. The delete sits inside the listener check, so with a
                    // null listener nothing is removed.
                    if ( errorCode.equals("-212") || errorCode.equals("106415")) {
                        ReportEntityBean reportEntityBean =
                                DbHelper.getInstance().getDaoSession().queryBuilder(ReportEntityBean.class)
                                        .where(ReportEntityBeanDao.Properties.Create_time.eq(reportEntityBeans.get(position).create_time)).unique();
                        DbHelper.getInstance().getDaoSession().delete(reportEntityBean);
                    }
                    uploadReportListener.uploadReport();
                }
            }
        });
    }

    /**
     * Pretty-prints any object with Gson, logs the result and returns it. Null gives an empty
     * string without logging.
     */
    public static String formatJson(Object object) {
        if (object == null) {
            return "";
        }
        GsonBuilder builder = new GsonBuilder();
        builder.setPrettyPrinting();
        Gson gson = builder.create();
        String json = gson.toJson(object);
        XLog.Log.d("11111",json);
        return json;
    }
}
