/*
 * Sends user feedback. After a network check and an empty-text check it shows the load dialog,
 * zips the app's log files and uploads the archive through the LMS SDK. It then posts the text,
 * with the returned file secret, to the feedback endpoint. When there are no logs, only .bak
 * files, or zipping fails, the text is posted without a log reference. A successful post swaps the
 * form for the result view.
 */
package com.dorritro.tb6000.pro.activity;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.dorritro.framework.AppUtil;
import com.dorritro.framework.PreUtil;
import com.dorritro.framework.TimeUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.bean.LogFileParamsBean;
import com.dorritro.lms.sdk.listener.ICommonCallback;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.network.HttpRequest;
import com.dorritro.tb6000.pro.network.IRequestCallback;
import com.dorritro.tb6000.pro.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.et_content)
    EditText mEtContent;

    @BindView(R.id.tv_email)
    TextView mTvEmail;

    @BindView(R.id.tv_result)
    TextView mTvResult;

    @BindView(R.id.ll_content)
    LinearLayout mLlContent;

    @Override
    protected void init() {
        setContentView(R.layout.activity_feedback);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.setting_feedback);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // Fills the email label with the LMS login name of the current user.
        mTvEmail.setText(LMS.getInstance().getLoginName());
    }

    @OnClick({R.id.btn_submit})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_submit) {
            // The network check runs before validation, so an offline user sees the network
            // message first.
            if (!NetworkUtil.isConnected(mContext)) {
                TToast.shortToast(mContext, R.string.lms_setting_http_error);
                return;
            }
            submitFeedback();
        }
    }

    private void submitFeedback() {
        final String content = mEtContent.getText().toString();
        if (TextUtils.isEmpty(content)) {
            TToast.shortToast(mContext, getString(R.string.tip_fill_information));
            return;
        }
        mLoadDialog.setMessage(getString(R.string.tip_loading));
        mLoadDialog.show();
        // Logs are read from the log folder under the app-specific external Downloads directory.
        String filePath = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        List<File> files = FileUtils.listFilesInDir(filePath + "/log");
        if (files.size() == 0) setContentFeedBack("", content);
        else {
            final String zipUrl;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());
            final File sentFile;
            // Today's log is named TB6000log_ followed by the current yyyy-MM-dd date and .log.
            // When it exists, it is the file removed after a successful upload.
            if (FileUtils.isFileExists(filePath + "/log/TB6000log_" + sdf.format(curDate) + ".log")) {
                sentFile = new File(filePath + "/log/TB6000log_" + sdf.format(curDate) + ".log");
            } else {
                // Only when today's log is missing: .bak files are deleted from disk and dropped
                // from the list, and the last remaining file becomes sentFile.
                for (Iterator<File> it = files.iterator(); it.hasNext(); ) {
                    File file = it.next();
                    if (file.getName().contains(".bak")) {
                        FileUtils.delete(file);
                        it.remove();
                    }
                }
                if (files.isEmpty()) {
                    setContentFeedBack("", content);
                    return;
                }
                sentFile = files.get(files.size() - 1);
            }
            // The archive name carries the current epoch milliseconds, so repeated submits write
            // distinct files.
            zipUrl = filePath + "/log/TB6000PR0_" + System.currentTimeMillis() + ".zip";
            try {
                // Every listed file is zipped, not just sentFile. sentFile only decides which log
                // is deleted once the upload succeeds.
                ZipUtils.zipFiles(files, new File(zipUrl));
                LogFileParamsBean logFileParamsBean = new LogFileParamsBean();
                logFileParamsBean.setSn(PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN"));
                logFileParamsBean.setLogGenerationTime(TimeUtil.getTime());
                logFileParamsBean.setSubmitUserName(LMS.getInstance().getLocalUserInfo().getDorritroId());
                logFileParamsBean.setFilePath(zipUrl);
                logFileParamsBean.setOtherDescription("Android");
                LMS.getInstance().uploadLogFile(logFileParamsBean, new ICommonCallback() {
                    @Override
                    public void callback(CommonBean object) {
                        // Code 2000 means success here. The data field is JSON holding fileSecret,
                        // which becomes the feedback's logFileId. Only the chosen log and the zip
                        // are then deleted; other logs stay.
                        if (object.code == 2000) {
                            String fileSecret = JSONObject.parseObject(object.data).getString("fileSecret");
                            setContentFeedBack(fileSecret, content);
                            FileUtils.delete(sentFile);
                            FileUtils.delete(zipUrl);
                        } else {
                            // On an upload failure the feedback is not sent. The user sees the
                            // message mapped from the code and can submit again.
                            TToast.shortToast(mContext, StringUtils.getResString(ActivityUtils.getTopActivity(), object.code));
                            mLoadDialog.dismiss();
                        }
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                setContentFeedBack("", content);
            }
        }
    }

    private void setContentFeedBack(String filePath, String content) {
        RequestParams params = new RequestParams();

        // An empty secret means no log was attached, so the parameter is left out entirely.
        if (!StringUtils.isEmpty(filePath))
            params.addBodyParameter("logFileId", filePath);
        // The title joins the app version name and the current time, giving TB6000Pro_Android_V,
        // then the version, an underscore and the time.
        params.addBodyParameter("title", "TB6000Pro_Android_" + "V" + AppUtil.getVersionName(mContext) + "_" + TimeUtil.getTime());
        // The body is a fixed prefix, the user's text, and then the device and log details from
        // StringUtil.
        params.addBodyParameter("content", "\u5ba2\u6237\u586b\u5199\u5185\u5bb9:\n" + content + StringUtil.getLogInfo(this));
        HttpRequest.getInstance().post(UrlConstant.BASE_URL + "api/v1/user/feedBack/askQuestion", params, new IRequestCallback() {
            @Override
            public void onResponse(String object) {
                JSONObject response = JSONObject.parseObject(object);
                mLoadDialog.dismiss();
                // A code other than 2000 only closes the dialog, leaving the form filled in for a
                // retry.
                if (response.getInteger("code") == 2000) {
                    mLlContent.setVisibility(View.GONE);
                    mTvResult.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(Exception e) {
                mLoadDialog.dismiss();
            }

            @Override
            public void onError(String msg) {
                mLoadDialog.dismiss();
                // onError is handled as an expired login and reported through setTokenOvertime
                // with the 401 message.
                setTokenOvertime(getString(R.string.http_code401));
            }
        });
    }
}
