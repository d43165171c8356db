/*
 * Binds the two step radio buttons and the result text of the cranking test layout into the
 * activity, and sends clicks on the test button to its onClick. unbind clears those fields and the
 * listener, and throws if called a second time.
 */
package com.dorritro.tb6000.pro.activity.cranking;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class CrankingSoTestActivity_ViewBinding implements Unbinder {
  private CrankingSoTestActivity target;

  private View btnCrankingTestView;

  public CrankingSoTestActivity_ViewBinding(CrankingSoTestActivity target) {
    // The window's decor view is the root, so the ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public CrankingSoTestActivity_ViewBinding(final CrankingSoTestActivity target, View source) {
    this.target = target;

    target.mRbStep1 = Utils.findRequiredViewAsType(source, R.id.rb_step1, "field 'mRbStep1'", RadioButton.class);
    target.mRbStep2 = Utils.findRequiredViewAsType(source, R.id.rb_step2, "field 'mRbStep2'", RadioButton.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_cranking_test, "method 'onClick'");
    btnCrankingTestView = view;
    // The debouncing listener drops a rapid repeat tap, so one double tap does not open the
    // confirm dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CrankingSoTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbStep1 = null;
    target.mRbStep2 = null;
    target.mTvResult = null;

    btnCrankingTestView.setOnClickListener(null);
    btnCrankingTestView = null;
  }
}
