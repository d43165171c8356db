/*
 * TextView that always claims to have focus, so its marquee scrolling keeps running even while
 * another view holds focus.
 */
package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * marquee 控件，一直有焦点
 * */
public class MarqueeTextView extends AppCompatTextView{

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * TextView only animates a marquee while it is focused or selected, so returning true here
     * keeps the text moving.
     */
    @Override
    public boolean isFocused() {
        return true;
    }

}
