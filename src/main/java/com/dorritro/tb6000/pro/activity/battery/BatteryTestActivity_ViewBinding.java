/*
 * Looks up the battery test screen's views under a source view, stores them in
 * BatteryTestActivity's fields and routes clicks on the battery type, battery system, JIS and
 * start-test views to the activity's single onClick, which must tell them apart by view id. The
 * four clickable views are also kept here so unbind can detach their listeners. The constructor
 * must run after the activity's content is in place, because every lookup is required and throws
 * an exception naming the field when the id is absent. unbind clears the fields and listeners and
 * may run once per binding.
 */
package com.dorritro.tb6000.pro.activity.battery;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.TEditText;

/**
 * Holds the bound activity until unbind, which uses a null target to detect a second call.
 */
public class BatteryTestActivity_ViewBinding implements Unbinder {
    private BatteryTestActivity target;
    private View tvBatteryTypeView;
    private View tvBatterySystemView;
    private View tvBatteryJisView;
    private View btnStartTestView;

    /**
     * Uses the window's decor view as the lookup root, so ids anywhere in the activity's layout
     * are found.
     */
    public BatteryTestActivity_ViewBinding(BatteryTestActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BatteryTestActivity_ViewBinding(final BatteryTestActivity target, View source) {
        this.target = target;

        View view;
        target.mRbStep1 = Utils.findRequiredViewAsType(source, R.id.rb_step1, "field 'mRbStep1'", RadioButton.class);
        target.mRbStep2 = Utils.findRequiredViewAsType(source, R.id.rb_step2, "field 'mRbStep2'", RadioButton.class);
        target.mRbStep3 = Utils.findRequiredViewAsType(source, R.id.rb_step3, "field 'mRbStep3'", RadioButton.class);
        // findRequiredView followed by castView keeps the untyped view in hand, so its listener
        // can be attached here and removed again in unbind.
        view = Utils.findRequiredView(source, R.id.tv_battery_type, "field 'mTvBatteryType' and method 'onClick'");
        target.mTvBatteryType = Utils.castView(view, R.id.tv_battery_type, "field 'mTvBatteryType'", TextView.class);
        tvBatteryTypeView = view;
        // Butter Knife's debouncing listener drops clicks on any debounced view until the main
        // thread runs the re-enable step posted by the previous click, so a quick double tap
        // reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_battery_system, "field 'mTvBatterySystem' and method 'onClick'");
        target.mTvBatterySystem = Utils.castView(view, R.id.tv_battery_system, "field 'mTvBatterySystem'", TextView.class);
        tvBatterySystemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The capacity input and the result text are bound as fields only, with no click listener.
        target.mEtSystemCapacity = Utils.findRequiredViewAsType(source, R.id.tv_system_capacity, "field 'mEtSystemCapacity'", TEditText.class);
        target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_battery_jis, "field 'tvBatteryJis' and method 'onClick'");
        target.tvBatteryJis = Utils.castView(view, R.id.tv_battery_jis, "field 'tvBatteryJis'", TextView.class);
        tvBatteryJisView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_start_test, "field 'btnStartTest' and method 'onClick'");
        target.btnStartTest = Utils.castView(view, R.id.btn_start_test, "field 'btnStartTest'", Button.class);
        btnStartTestView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        BatteryTestActivity target = this.target;
        // Clearing target first makes any second unbind throw instead of reaching views that were
        // already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRbStep1 = null;
        target.mRbStep2 = null;
        target.mRbStep3 = null;
        target.mTvBatteryType = null;
        target.mTvBatterySystem = null;
        target.mEtSystemCapacity = null;
        target.mTvResult = null;
        target.tvBatteryJis = null;
        target.btnStartTest = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        tvBatteryTypeView.setOnClickListener(null);
        tvBatteryTypeView = null;
        tvBatterySystemView.setOnClickListener(null);
        tvBatterySystemView = null;
        tvBatteryJisView.setOnClickListener(null);
        tvBatteryJisView = null;
        btnStartTestView.setOnClickListener(null);
        btnStartTestView = null;
    }
}
