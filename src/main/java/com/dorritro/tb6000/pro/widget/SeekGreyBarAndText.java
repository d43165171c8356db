/*
 * Draws a numeric label over the seek bar thumb and moves it along as the thumb moves. It also
 * forwards the platform seek callbacks to one custom listener. On each draw the label comes from a
 * SongTimeCallBack if one is set; otherwise it is the progress divided by one hundred plus
 * minValue, with values over 30 shown as ∞ when infinity mode is on. Every draw pushes the label
 * to an OnSeekBarTextChangeListener. The setters only store fields, so a change shows at the next
 * redraw.
 */
package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.dorritro.tb6000.pro.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SeekGreyBarAndText extends AppCompatSeekBar {
    private Paint mPaint;

    private Rect mProgressTextRect = new Rect();
    /**
     * Width in pixels set aside for the label; half of it pads each side of the track, so a label
     * up to this wide, centred on the thumb, stays inside the view.
     */
    private int mThumbWidth = dp2px(60);
    private float minValue;
    private boolean infinity = false;
    private boolean withDecimal = false;
    private OnSeekBarTextChangeListener onSeekBarTextChangeListener;
    private OnSeekBarAndtextChangeListener onSeekBarAndtextChangeListener;

    public SeekGreyBarAndText(Context context) {
        this(context, null);
    }

    public SeekGreyBarAndText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.seekBarStyle);
    }

    public SeekGreyBarAndText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        mPaint.setTextSize(sp2px(12));
        setPadding(mThumbWidth / 2, 0, mThumbWidth / 2, 0);
        // The platform listener is registered once here and forwards to whichever
        // OnSeekBarAndtextChangeListener is stored later, so swapping that listener needs no
        // re-registration.
        this.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (onSeekBarAndtextChangeListener != null) {
                    onSeekBarAndtextChangeListener.onProgressChanged(seekBar, progress, fromUser);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (onSeekBarAndtextChangeListener != null) {
                    onSeekBarAndtextChangeListener.onStartTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (onSeekBarAndtextChangeListener != null) {
                    onSeekBarAndtextChangeListener.onStopTrackingTouch(seekBar);
                }
            }
        });
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text="";
        if (songTimeCallBack != null) {
            text = songTimeCallBack.getDrawText();
        } else {
            // Progress is kept in hundredths: progress 1550 with minValue 0 gives 15.5.
            float progress = getProgress() / 100f + minValue;
            // With withDecimal set the value is rounded to a whole number, so 15.5 shows as 16;
            // otherwise one decimal is kept. In the whole-number case the infinity test applies
            // after rounding, so 30.4 still shows 30.
            if (withDecimal && infinity) {
                if (Math.round(progress) > 30) {
                    text = "∞";
                } else {
                    text = Math.round(progress) + "";
                }
            } else if (withDecimal) {
                text = Math.round(progress) + "";
            } else {
                // "#0.0" always prints one fraction digit, so 5 becomes "5.0", and Locale.US makes
                // the separator a dot.
                DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);//设置在数值转换时会改变数字样式，如Locale.CHINA
                DecimalFormat decimalFormat = new DecimalFormat("#0.0", symbols);//格式化
                if (infinity) {
                    if (progress > 30) {
                        text = "∞";
                    } else {
                        text = decimalFormat.format(progress);
                    }
                } else {
                    text = decimalFormat.format(progress);
                }
            }
        }
        mPaint.getTextBounds(text, 0, text.length(), mProgressTextRect);
        mPaint.setColor(Color.parseColor("#CCCCCC"));
        float ratio = (float) getProgress() / getMax();
        // Equals mThumbWidth/2 + ratio*(width - mThumbWidth) - textWidth/2, which centres the text
        // on the thumb. For a 600 px view, a 60 px thumb width, 20 px text and ratio 0.5 it gives
        // 20 - 30 + 300 = 290, so the text spans 290 to 310.
        float startX = (mThumbWidth - mProgressTextRect.width()) / 2 - mThumbWidth * ratio + ratio * getWidth();
        float startY = getHeight() / 2f + mProgressTextRect.height() / 2f;
        if (ratio > 0) {
            canvas.drawText(text, startX, startY, mPaint);
            mProgressTextRect.offsetTo((int) startX, (int) startY);
        } else {
            // At zero progress the text is centred within the first thumb width, the same spot the
            // formula gives for ratio 0.
            canvas.drawText(text, (mThumbWidth - mProgressTextRect.width()) / 2, startY, mPaint);
        }

        // Fires on every redraw, not only on progress changes, so the same text can arrive more
        // than once.
        if (null != onSeekBarTextChangeListener) {
            onSeekBarTextChangeListener.onProgressText(text);
        }
    }

    public void setSeekBarMin(float minValue) {
        this.minValue = minValue;
    }

    public void setInfinity(boolean infinity) {
        this.infinity = infinity;
    }

    public void setWithDecimal(boolean withDecimal) {
        this.withDecimal = withDecimal;
    }

    public void setOnSeekBarChangeListener(OnSeekBarAndtextChangeListener onSeekBarAndtextChangeListener) {
        this.onSeekBarAndtextChangeListener = onSeekBarAndtextChangeListener;
    }

    public void setOnSeekBarTextChangeListener(OnSeekBarTextChangeListener onSeekBarTextChangeListener) {
        this.onSeekBarTextChangeListener = onSeekBarTextChangeListener;
    }

    public int dp2px(float dpVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    private int sp2px(float spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spVal, getResources().getDisplayMetrics());
    }

    private SongTimeCallBack songTimeCallBack;

    public void setSongTimeCallBack(SongTimeCallBack songTimeCallBack) {
        this.songTimeCallBack = songTimeCallBack;
    }

    public interface SongTimeCallBack {
        String getSongTime(int progress);

        String getDrawText();
    }

    public interface OnSeekBarAndtextChangeListener {
        void onProgress(SeekBar seekBar, int progress, float minValue);

        void onStartTrackingTouch(SeekBar seekBar);

        void onStopTrackingTouch(SeekBar seekBar);

        void onProgressChanged(SeekBar seekBar, int progress,
                               boolean fromUser);
    }

    public interface OnSeekBarTextChangeListener {
        void onProgressText(String progressText);
    }
}
