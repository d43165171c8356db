/*
 * Shows content from the "URL" extra in a WebView, with an optional "TITLE" extra for the header.
 * initData reads the extras, calls initView to look up the views and sets the clients and
 * settings. It then either loads the value as an address or renders it as inline HTML. The inner
 * chrome client drives the progress bar and the title, and back steps through WebView history
 * before closing.
 */
package com.dorritro.tb6000.pro.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;

public class WebActivity extends BaseActivity {

    WebView mWebView;
    TextView mTvTitle;
    ProgressBar mProgressBar;
    /**
     * Holds either an address or raw HTML text; the prefix check in initData decides which.
     */
    String mUrl;
    String mTitle;

    @Override
    protected void init() {
        setContentView(R.layout.lms_activity_webview);
    }

    @Override
    protected void initData() {
        super.initData();
        mUrl = getIntent().getStringExtra("URL");
        mTitle = getIntent().getStringExtra("TITLE");
        // initView assigns mWebView, so it has to run before the WebView is configured below.
        if (!TextUtils.isEmpty(mUrl)) {
            initView();
        }
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Returning false keeps every link inside this WebView instead of handing it to another
        // app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        mWebView.setWebChromeClient(new MyWebChromClient());
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = mWebView.getSettings();
        // 启用支持Javascript
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 允许应用程序缓存api
        webSettings.setAppCacheEnabled(true);
        // 基本使用设置LOAD_NO_CACHE时，则只从网络获取数据。
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setSupportZoom(true); //支持缩放
        webSettings.setUseWideViewPort(true);    //将图片调整到适合webview的大小
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);// 页面内容自适应
        webSettings.setDisplayZoomControls(true);
        if (mUrl.startsWith("http") || mUrl.startsWith("www")) {
            mWebView.loadUrl(mUrl.startsWith("www") ? "http://" + mUrl : mUrl);
        } else {
            mWebView.loadDataWithBaseURL(null, mUrl, "text/html", "utf-8", null);
        }

    }

    @Override
    protected void initView() {
        mWebView = findViewById(R.id.wv_webview);
        mTvTitle = findViewById(R.id.tv_title);
        mProgressBar = findViewById(R.id.pb_load);
        if (!TextUtils.isEmpty(mTitle)) {
            mTvTitle.setText(mTitle);
        }
    }

    @Override
    public void onBackPressed() {
        // Goes back through page history first; the activity closes only when there is no history
        // left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Tears the WebView down before the activity goes. The null check covers the case where
        // initView never ran.
        if (mWebView != null) {
            mWebView.removeAllViews();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    class MyWebChromClient extends WebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster() {
            try {
                // If decoding the icon throws, the platform's default poster is used instead.
                Bitmap bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.mipmap.ic_lms_back);
                return bitmap;
            } catch (Exception e) {
                return super.getDefaultVideoPoster();
            }
        }


        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Below 100 it is made visible again and set to the value, so a
            // new navigation brings the bar back.
            if (newProgress == 100) {
                // 网页加载完成
                mProgressBar.setVisibility(View.GONE);
            } else {
                // 加载中
                if (mProgressBar.getVisibility() == View.GONE)
                    mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A non-empty TITLE extra always wins over the page's own title.
            if (!TextUtils.isEmpty(mTitle)) {
                mTvTitle.setText(mTitle);
            } else {
                mTvTitle.setText(title);
            }
        }
    }
}
