/*
 * Binds the tip screen's four views by id and attaches click handling for btn_submit and
 * lt_select. Both buttons forward to the activity's single onClick, which tells them apart by view
 * id. The listeners are DebouncingOnClickListener instances that ignore clicks arriving in quick
 * succession. unbind nulls the fields, detaches both listeners and clears the target, so a second
 * call throws IllegalStateException.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class BatteryTestTipsActivity_ViewBinding implements Unbinder {
  private BatteryTestTipsActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View btnSubmitView;
  private View ltSelectView;

  public BatteryTestTipsActivity_ViewBinding(BatteryTestTipsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners below can call target.onClick.
   */
  public BatteryTestTipsActivity_ViewBinding(final BatteryTestTipsActivity target, View source) {
    this.target = target;

    View view;
    target.tv_title_content = Utils.findRequiredViewAsType(source, R.id.tv_title_content, "field 'tv_title_content'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
    target.img_tips = Utils.findRequiredViewAsType(source, R.id.img_tips, "field 'img_tips'", ImageView.class);
    // The message names the bound method, so a missing btn_submit is reported as a missing view
    // for onClick.
    view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.lt_select, "method 'onClick'");
    ltSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    BatteryTestTipsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title_content = null;
    target.tv_content = null;
    target.img_select = null;
    target.img_tips = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    ltSelectView.setOnClickListener(null);
    ltSelectView = null;
  }
}
