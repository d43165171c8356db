/*
 * Connects ChargeTestActivity to its layout. It finds the three step radio buttons and the result
 * text in the given root view, and routes clicks on the start button to target.onClick through a
 * debouncing listener. The one-argument constructor uses the window's decor view as the root.
 * unbind clears those fields and the listener and can run once; a second call throws
 * IllegalStateException.
 */
package com.dorritro.tb6000.pro.activity.charge;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class ChargeTestActivity_ViewBinding implements Unbinder {
  private ChargeTestActivity target;

  /**
   * Kept so unbind can remove the click listener from the start button.
   */
  private View btnStartTestView;

  public ChargeTestActivity_ViewBinding(ChargeTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChargeTestActivity_ViewBinding(final ChargeTestActivity target, View source) {
    this.target = target;

    View view;
    target.mRbStep1 = Utils.findRequiredViewAsType(source, R.id.rb_step1, "field 'mRbStep1'", RadioButton.class);
    target.mRbStep2 = Utils.findRequiredViewAsType(source, R.id.rb_step2, "field 'mRbStep2'", RadioButton.class);
    target.mRbStep3 = Utils.findRequiredViewAsType(source, R.id.rb_step3, "field 'mRbStep3'", RadioButton.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_start_test, "method 'onClick'");
    btnStartTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ChargeTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbStep1 = null;
    target.mRbStep2 = null;
    target.mRbStep3 = null;
    target.mTvResult = null;

    btnStartTestView.setOnClickListener(null);
    btnStartTestView = null;
  }
}
