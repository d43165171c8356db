package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorritro.tb6000.pro.R;

import me.jingbin.library.BaseLoadMore;

/**
 * Load-more footer of the record list: a spinner and "loading" while the next page loads, a short
 * line once there is nothing more, nothing otherwise.
 */
public class NeteaseLoadMoreView extends LinearLayout implements BaseLoadMore {
    private final ProgressBar mProgressBar;
    private final TextView mTvLoading;
    private final View mEndLine;

    public NeteaseLoadMoreView(Context context) {
        this(context, null);
    }

    public NeteaseLoadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight(dp(50));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        addView(mProgressBar, new LayoutParams(dp(20), dp(20)));
        mTvLoading = new TextView(context);
        mTvLoading.setText(R.string.by_footer_loading);
        mTvLoading.setTextColor(Color.parseColor("#999999"));
        mTvLoading.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(8);
        addView(mTvLoading, textParams);
        mEndLine = new View(context);
        mEndLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
        addView(mEndLine, new LayoutParams(dp(40), dp(1)));
        setState(STATE_COMPLETE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void setState(int state) {
        boolean loading = state == STATE_LOADING;
        mProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        mTvLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
        mEndLine.setVisibility(state == STATE_NO_MORE ? View.VISIBLE : View.GONE);
    }

    @Override
    public View getFooterView() {
        return this;
    }
}
