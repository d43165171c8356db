/*
 * Binds views from BatteryTestRecordFragment's layout into the fragment's fields and sends clicks
 * on three views (select, select-all, delete) to the fragment's onClick through debouncing
 * listeners. unbind later clears those fields and detaches the listeners. The constructor runs
 * once with the inflated root view, and unbind may run only once after it, because a second call
 * finds target null and throws.
 */
package com.dorritro.tb6000.pro.activity.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

import me.jingbin.library.ByRecyclerView;

public class BatteryTestRecordFragment_ViewBinding implements Unbinder {
  private BatteryTestRecordFragment target;

  /**
   * Kept so unbind can detach the click listener from rl_select; the other two View fields do the
   * same for rl_selectall and rl_delete.
   */
  private View rlSelectView;

  private View rlSelectAllView;

  private View rlDeleteView;

  public BatteryTestRecordFragment_ViewBinding(final BatteryTestRecordFragment target, View source) {
    this.target = target;

    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", ByRecyclerView.class);
    target.rlItem = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'rlItem'", LinearLayout.class);
    View view;
    // rl_select is both stored in the fragment and given a listener, so it is looked up once as a
    // plain View, then cast, and that one View serves both purposes.
    view = Utils.findRequiredView(source, R.id.rl_select, "field 'rlSelect' and method 'onClick'");
    target.rlSelect = Utils.castView(view, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    rlSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ltOperation = Utils.findRequiredViewAsType(source, R.id.lt_operation, "field 'ltOperation'", LinearLayout.class);
    target.tvAllSelect = Utils.findRequiredViewAsType(source, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", TextView.class);
    // rl_selectall and rl_delete only need click handling, so they are held in this class's own
    // fields and never assigned to the fragment.
    view = Utils.findRequiredView(source, R.id.rl_selectall, "method 'onClick'");
    rlSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delete, "method 'onClick'");
    rlDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BatteryTestRecordFragment target = this.target;
    // Clearing target first makes any later call fail here instead of touching the already cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.rlItem = null;
    target.rlSelect = null;
    target.ltOperation = null;
    target.tvAllSelect = null;
    target.tv_empty = null;

    rlSelectView.setOnClickListener(null);
    rlSelectView = null;
    rlSelectAllView.setOnClickListener(null);
    rlSelectAllView = null;
    rlDeleteView.setOnClickListener(null);
    rlDeleteView = null;
  }
}
