package com.dorritro.tb6000.pro.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import me.jingbin.library.BaseRefreshHeader;

/**
 * Pull-to-refresh header of the record list: a spinner in a strip whose height follows the pull.
 * Pulled past its full height (60dp) and released, it stays open while the list refreshes, then
 * folds away.
 */
public class NeteaseRefreshHeaderView extends LinearLayout implements BaseRefreshHeader {
    private final FrameLayout mContainer;
    private final ProgressBar mProgressBar;
    private final int mMeasuredHeight;
    private int mState = STATE_NORMAL;
    private ValueAnimator mAnimator;

    public NeteaseRefreshHeaderView(Context context) {
        this(context, null);
    }

    public NeteaseRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMeasuredHeight = dp(60);
        mContainer = new FrameLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        mProgressBar = new ProgressBar(context);
        mProgressBar.setIndeterminate(true);
        mContainer.addView(mProgressBar, new FrameLayout.LayoutParams(dp(30), dp(30), Gravity.CENTER));
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public void onMove(float delta) {
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            if (mState <= STATE_RELEASE_TO_REFRESH) {
                setState(getVisibleHeight() > mMeasuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    @Override
    public boolean releaseAction() {
        boolean startsRefresh = false;
        if (getVisibleHeight() > mMeasuredHeight && mState < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startsRefresh = true;
        }
        // Open at full height while refreshing, folded otherwise.
        smoothScrollTo(mState == STATE_REFRESHING ? mMeasuredHeight : 0);
        return startsRefresh;
    }

    @Override
    public void refreshComplete() {
        setState(STATE_DONE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0);
            }
        }, 200);
    }

    @Override
    public void setState(int state) {
        if (state == mState) {
            return;
        }
        mProgressBar.setVisibility(state == STATE_DONE ? View.INVISIBLE : View.VISIBLE);
        if (state == STATE_REFRESHING) {
            smoothScrollTo(mMeasuredHeight);
        }
        mState = state;
    }

    @Override
    public int getState() {
        return mState;
    }

    @Override
    public int getVisibleHeight() {
        return mContainer.getLayoutParams().height;
    }

    @Override
    public View getHeaderView() {
        return this;
    }

    private void setVisibleHeight(int height) {
        LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
        lp.height = Math.max(0, height);
        mContainer.setLayoutParams(lp);
    }

    /**
     * Animates the height to dest; once folded after a finished refresh the header is ready for
     * the next pull.
     */
    private void smoothScrollTo(final int dest) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(getVisibleHeight(), dest);
        mAnimator.setDuration(300);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((int) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (dest == 0 && mState == STATE_DONE) {
                    setState(STATE_NORMAL);
                }
            }
        });
        mAnimator.start();
    }
}
