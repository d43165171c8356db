/*
 * Connects BatteryAnimatorFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches click listeners that all forward to
 * target.onClick. The three clickable views are also kept in this object's own fields so unbind
 * can detach their listeners later. unbind may run only once per instance, because it clears
 * target and throws on a second call.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.widget.MyChronometer;

public class BatteryAnimatorFragment_ViewBinding implements Unbinder {
  private BatteryAnimatorFragment target;

  private View btnStop1View;
  private View btnStopView;
  private View btnReportView;

  public BatteryAnimatorFragment_ViewBinding(final BatteryAnimatorFragment target, View source) {
    this.target = target;

    View view;
    target.chronmeter = Utils.findRequiredViewAsType(source, R.id.chronmeter, "field 'chronmeter'", MyChronometer.class);
    target.rlTime = Utils.findRequiredViewAsType(source, R.id.rl_time, "field 'rlTime'", RelativeLayout.class);
    target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_hour, "field 'tvHour'", TextView.class);
    target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_minute, "field 'tvMinute'", TextView.class);
    target.tvSecond = Utils.findRequiredViewAsType(source, R.id.tv_second, "field 'tvSecond'", TextView.class);
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    target.lt_button = Utils.findRequiredViewAsType(source, R.id.lt_button, "field 'lt_button'", LinearLayout.class);
    // A single lookup gives both the btn_stop1 field and the view that gets a listener. castView
    // fails with a message naming the field if the id exists but the view is not a Button.
    view = Utils.findRequiredView(source, R.id.btn_stop1, "field 'btn_stop1' and method 'onClick'");
    target.btn_stop1 = Utils.castView(view, R.id.btn_stop1, "field 'btn_stop1'", Button.class);
    btnStop1View = view;
    // Debounced listener: rapid repeat taps are filtered out before the shared onClick receives
    // the tapped view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_stop, "field 'btn_stop' and method 'onClick'");
    target.btn_stop = Utils.castView(view, R.id.btn_stop, "field 'btn_stop'", Button.class);
    btnStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_report gets only a listener and no fragment field, so this stored reference is the only
    // handle unbind has to clear it.
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onClick'");
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BatteryAnimatorFragment target = this.target;
    // target is read into a local and the field is nulled first, so a repeated unbind fails at
    // once instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chronmeter = null;
    target.rlTime = null;
    target.tvHour = null;
    target.tvMinute = null;
    target.tvSecond = null;
    target.mRvList = null;
    target.lt_button = null;
    target.btn_stop1 = null;
    target.btn_stop = null;

    btnStop1View.setOnClickListener(null);
    btnStop1View = null;
    btnStopView.setOnClickListener(null);
    btnStopView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
  }
}
