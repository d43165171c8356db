package com.dorritro.tb6000.pro.widget;

import android.view.View;
import android.widget.TextView;

import com.dorritro.tb6000.pro.R;

/**
 * Fills the title bar of a screen: the title text (tv_title), the back button (v_back) and the
 * right-hand action (tv_right, as text or as an icon). Built on the title_bar view of an
 * activity or on the root view of a fragment; a screen without a title bar gives a null view and
 * must not use the holder.
 */
public class TitleHolder {
    private final View mTitleBar;
    private TextView mTvTitle;
    private View mVBack;
    private TextView mTvRight;

    public TitleHolder(View titleBar) {
        mTitleBar = titleBar;
        if (titleBar != null) {
            mTvTitle = titleBar.findViewById(R.id.tv_title);
            mVBack = titleBar.findViewById(R.id.v_back);
            mTvRight = titleBar.findViewById(R.id.tv_right);
        }
    }

    public TitleHolder setTitle(String title) {
        mTvTitle.setText(title);
        return this;
    }

    public TitleHolder setTitle(int titleRes) {
        mTvTitle.setText(titleRes);
        return this;
    }

    /**
     * Gives the back button its click action; its visibility is left to the screen.
     */
    public TitleHolder back(View.OnClickListener listener) {
        mVBack.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the right-hand action as the text textRes.
     */
    public TitleHolder right(int textRes, View.OnClickListener listener) {
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        mTvRight.setText(textRes);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the right-hand action as the icon drawableRes, without text.
     */
    public TitleHolder rightImg(int drawableRes, View.OnClickListener listener) {
        mTvRight.setText("");
        mTvRight.setCompoundDrawablesWithIntrinsicBounds(drawableRes, 0, 0, 0);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setOnClickListener(listener);
        return this;
    }

    /**
     * Shows the title bar.
     */
    public TitleHolder setVisible() {
        mTitleBar.setVisibility(View.VISIBLE);
        return this;
    }
}
