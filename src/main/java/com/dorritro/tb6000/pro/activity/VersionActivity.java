/*
 * Shows the app version and three statement links. Each link fetches its statement through the LMS
 * client and opens it in WebActivity. getStatement shows the loading dialog and requests a
 * statement by string code. On a reply it parses the JSON envelope, reads htmlContent from its
 * data and passes it on as the "URL" extra, with the title as "TITLE". All three callbacks dismiss
 * the loading dialog before any toast.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.framework.AppUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.bean.CommonBean;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.NetworkUtil;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.TBApp;
import com.dorritro.tb6000.pro.base.BaseActivity;

public class VersionActivity extends BaseActivity {

    @BindView(R.id.tv_version)
    TextView mTvVersion;
    private int count = 0;

    @Override
    protected void init() {
        setContentView(R.layout.activity_version);
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.set_version);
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
        // The version name is appended directly after the label string, with no separator.
        mTvVersion.setText(getString(R.string.set_version) + AppUtil.getVersionName(mContext));
    }


    /**
     * tv_app_name is bound for clicks, but its case does nothing.
     */
    @OnClick({R.id.tv_app_name, R.id.tv_exemption_statement, R.id.tv_version_statement, R.id.tv_private_statement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_app_name:
                break;
            case R.id.tv_exemption_statement://用户许可协议
                getStatement("21", getString(R.string.user_services_agreement));
                break;
            case R.id.tv_version_statement://隐私政策
                getStatement("22", getString(R.string.privacy_policy));
                break;
            case R.id.tv_private_statement://第三方
                getStatement("23", getString(R.string.third_party_components));
                break;
        }
    }

    /**
     * target is the code sent to the server ("21", "22" or "23"), and type is the page title
     * passed on. For example, tv_version_statement sends "22" with the privacy policy title.
     */
    private void getStatement(String target, String type) {
        mLoadDialog.setMessage(getString(R.string.tip_loading));
        mLoadDialog.show();
        LMS.getInstance().getStatement(target, new IResponseCallback() {
            @Override
            public void onResponse(String response) {
                mLoadDialog.dismiss();
                CommonBean commonBean = JSONObject.parseObject(response, CommonBean.class);
                // Only code 2000 counts as success. htmlContent may be an address or raw HTML,
                // which WebActivity tells apart by prefix. Empty content gives the z996 toast
                // instead of a blank page.
                if (commonBean.code == 2000) {
                    JSONObject jsonObject = JSONObject.parseObject(commonBean.data);
                    String statementUrl = jsonObject.getString("htmlContent");
                    if (!TextUtils.isEmpty(statementUrl)) {
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("URL", statementUrl);
                        intent.putExtra("TITLE", type);
                        mContext.startActivity(intent);
                    } else {
                        TToast.shortToast(mContext, R.string.http_code_z996);
                    }
                } else {
                    TToast.shortToast(mContext, ActivityUtils.getTopActivity().getString(R.string.lms_request_fail));
                }
            }

            @Override
            public void onFail(Exception e) {
                mLoadDialog.dismiss();
                // With no network, the network error toast is shown; with a network, the z996
                // toast is shown.
                if (!NetworkUtil.isConnected(mContext)) {
                    TToast.shortToast(mContext, R.string.lms_setting_http_error);
                } else {
                    TToast.shortToast(mContext, R.string.http_code_z996);
                }
            }

            @Override
            public void onFail(String errorCode, String message) {
                IResponseCallback.super.onFail(errorCode, message);
                mLoadDialog.dismiss();
                try {
                    // message holds a numeric code that selects a localized string, and an empty
                    // message maps to -500. A non-numeric message throws, is caught and shows no
                    // toast.
                    int code = TextUtils.isEmpty(message) ? -500 : Integer.parseInt(message);
                    TToast.shortToast(mContext, StringUtils.getResString(TBApp.getContext(), code));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
}
