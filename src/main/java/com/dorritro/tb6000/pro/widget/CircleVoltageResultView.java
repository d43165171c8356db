package com.dorritro.tb6000.pro.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Result gauge of a test: a 270° arc over the 6-18 V scale, filled up to the measured voltage in
 * the colour of the result state, with the voltage written in the centre.
 */
public class CircleVoltageResultView extends View {
    private static final float MIN_V = 6f;
    private static final float MAX_V = 18f;
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /** Voltage the arc is filled up to. */
    private float mSpeed = MIN_V;
    /** Voltage written in the centre. */
    private float mCenterSpeed;
    private ValueAnimator mAnimator;

    public CircleVoltageResultView(Context context) {
        this(context, null);
    }

    public CircleVoltageResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setColor(Color.parseColor("#E6E6E6"));
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setColor(Color.parseColor("#2B79D8"));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.parseColor("#333333"));
        mTextPaint.setFakeBoldText(true);
    }

    /**
     * The voltage written in the centre.
     */
    public void setCenterSpeed(Float centerSpeed) {
        mCenterSpeed = centerSpeed;
        invalidate();
    }

    /**
     * Animates the arc over duration ms: from the start of the scale up to from, then on to to
     * (the callers pass the measured voltage twice, so the arc sweeps up to it), then calls onEnd.
     */
    public void setSpeed(Float from, Float to, Long duration, final Function0<Unit> onEnd) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(MIN_V, from, to);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpeed = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.invoke();
            }
        });
        mAnimator.start();
    }

    /**
     * Colour of the arc: 1 good (green), 2 warning (orange), 3 bad (red).
     */
    public void setVoltageState(int state) {
        switch (state) {
            case 1:
                mArcPaint.setColor(Color.parseColor("#0EAC1E"));
                break;
            case 2:
                mArcPaint.setColor(Color.parseColor("#FF9800"));
                break;
            case 3:
                mArcPaint.setColor(Color.parseColor("#E53935"));
                break;
        }
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = (size - stroke) / 2f;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mTrackPaint.setStrokeWidth(stroke);
        mArcPaint.setStrokeWidth(stroke);
        canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE, false, mTrackPaint);

        float ratio = (Math.min(Math.max(mSpeed, MIN_V), MAX_V) - MIN_V) / (MAX_V - MIN_V);
        if (ratio > 0) {
            canvas.drawArc(mOval, START_ANGLE, SWEEP_ANGLE * ratio, false, mArcPaint);
        }

        mTextPaint.setTextSize(size / 5f);
        canvas.drawText(String.format(Locale.US, "%.2f", mCenterSpeed), cx, cy + size / 15f, mTextPaint);
        mTextPaint.setTextSize(size / 10f);
        canvas.drawText("V", cx, cy + size / 15f + size / 7f, mTextPaint);
    }
}
