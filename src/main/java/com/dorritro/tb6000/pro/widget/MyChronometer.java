package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Locale;

/**
 * A Chronometer as a TextView: once started it shows the time since the base (SystemClock
 * .elapsedRealtime()) every second, through the format if one is set ("%s" stands for the
 * elapsed time), and then tells the tick listener, which may replace the text.
 */
public class MyChronometer extends AppCompatTextView {

    public interface OnChronometerTickListener {
        void onChronometerTick(MyChronometer chronometer);
    }

    private long mBase;
    private String mFormat;
    private boolean mRunning;
    private OnChronometerTickListener mOnChronometerTickListener;

    private final Runnable mTickRunnable = new Runnable() {
        @Override
        public void run() {
            if (mRunning) {
                updateText(SystemClock.elapsedRealtime());
                dispatchChronometerTick();
                postDelayed(mTickRunnable, 1000);
            }
        }
    };

    public MyChronometer(Context context) {
        this(context, null);
    }

    public MyChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBase = SystemClock.elapsedRealtime();
        updateText(mBase);
    }

    public void setBase(long base) {
        mBase = base;
        updateText(SystemClock.elapsedRealtime());
    }

    public void setFormat(String format) {
        mFormat = format;
    }

    public void setOnChronometerTickListener(OnChronometerTickListener listener) {
        mOnChronometerTickListener = listener;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            updateText(SystemClock.elapsedRealtime());
            dispatchChronometerTick();
            postDelayed(mTickRunnable, 1000);
        }
    }

    public void stop() {
        mRunning = false;
        removeCallbacks(mTickRunnable);
    }

    private void updateText(long now) {
        String text = DateUtils.formatElapsedTime((now - mBase) / 1000);
        if (mFormat != null) {
            text = String.format(Locale.getDefault(), mFormat, text);
        }
        setText(text);
    }

    private void dispatchChronometerTick() {
        if (mOnChronometerTickListener != null) {
            mOnChronometerTickListener.onChronometerTick(this);
        }
    }
}
