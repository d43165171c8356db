/*
 * A horizontal row that inflates a step label and a title and sets their text from the StepLayout
 * styleable attributes.
 */
package com.dorritro.tb6000.pro.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorritro.tb6000.pro.R;

public class StepLayout extends LinearLayout {
    private TextView mTvStep;
    private TextView mTvTitle;

    public StepLayout(Context context) {
        this(context, null);
        // The orientation is set only after the one- and two-argument constructors delegate.
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public StepLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public StepLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.item_step, this, true);
        mTvStep = findViewById(R.id.tv_step);
        mTvTitle = findViewById(R.id.tv_title);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.StepLayout);
        if (array != null) {
            // Index 0 holds the step label and index 1 the title. Empty values keep the layout's
            // default text, and the array is recycled after both reads.
            String step = array.getString(0);
            if (!TextUtils.isEmpty(step)) {
                mTvStep.setText(step);
            }
            String title = array.getString(1);
            if (!TextUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }
            array.recycle();
        }
    }
}
