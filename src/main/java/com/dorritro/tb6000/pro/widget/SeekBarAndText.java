package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.dorritro.tb6000.pro.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Seek bar that draws its value as text centred on the thumb (a 60dp thumb), like
 * SeekGreyBarAndText but in the app's main colour. The value is progress in hundredths plus the
 * minimum: progress 850 with minimum 6 shows "14.5".
 */
public class SeekBarAndText extends AppCompatSeekBar {
    private Paint mPaint;
    private Rect mProgressTextRect = new Rect();
    private int mThumbWidth = dp2px(60);
    protected float minValue;
    private boolean infinity = false;
    private boolean withDecimal = false;
    private OnSeekBarTextChangeListener onSeekBarTextChangeListener;

    public SeekBarAndText(Context context) {
        this(context, null);
    }

    public SeekBarAndText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public SeekBarAndText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ContextCompat.getColor(context, R.color.main_blue));
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        // Half a thumb of padding on each side keeps the centred label inside the view.
        setPadding(mThumbWidth / 2, 0, mThumbWidth / 2, 0);
    }

    /**
     * The shown value of the current progress.
     */
    protected float getValue() {
        return getProgress() / 100f + minValue;
    }

    /**
     * withDecimal shows whole numbers, otherwise one decimal is shown. With infinity, a value
     * above 30 shows "∞".
     */
    private String getProgressText() {
        float value = getValue();
        if (withDecimal) {
            return infinity && Math.round(value) > 30 ? "∞" : String.valueOf(Math.round(value));
        }
        // A dot as decimal mark whatever the locale, since callers parse the text with Float.valueOf.
        return infinity && value > 30 ? "∞" : new DecimalFormat("#0.0", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = getProgressText();
        mPaint.getTextBounds(text, 0, text.length(), mProgressTextRect);
        float ratio = (float) getProgress() / getMax();
        // The label slides from centred in the first thumb width to centred in the last.
        float startX = (mThumbWidth - mProgressTextRect.width()) / 2f - mThumbWidth * ratio + ratio * getWidth();
        float startY = getHeight() / 2f + mProgressTextRect.height() / 2f;
        canvas.drawText(text, startX, startY, mPaint);
        // Called on every draw with the drawn text.
        if (onSeekBarTextChangeListener != null) {
            onSeekBarTextChangeListener.onProgressText(text);
        }
    }

    public void setSeekBarMin(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setInfinity(boolean infinity) {
        this.infinity = infinity;
        invalidate();
    }

    public void setWithDecimal(boolean withDecimal) {
        this.withDecimal = withDecimal;
        invalidate();
    }

    public void setOnSeekBarTextChangeListener(OnSeekBarTextChangeListener onSeekBarTextChangeListener) {
        this.onSeekBarTextChangeListener = onSeekBarTextChangeListener;
    }

    private int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    public interface OnSeekBarTextChangeListener {
        void onProgressText(String progressText);
    }
}
