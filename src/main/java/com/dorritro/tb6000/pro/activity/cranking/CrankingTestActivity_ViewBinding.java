/*
 * Connects the cranking test screen to its layout. It looks up the two step radio buttons and the
 * result text by id into the activity's fields, and routes the test button's clicks through a
 * debouncing listener to CrankingTestActivity.onClick. The one-argument constructor binds against
 * the window's decor view. unbind() clears the fields and the listener and works once; a second
 * call throws IllegalStateException.
 */
package com.dorritro.tb6000.pro.activity.cranking;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class CrankingTestActivity_ViewBinding implements Unbinder {
  private CrankingTestActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View btnCrankingTestView;

  public CrankingTestActivity_ViewBinding(CrankingTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CrankingTestActivity_ViewBinding(final CrankingTestActivity target, View source) {
    this.target = target;

    View view;
    target.mRbStep1 = Utils.findRequiredViewAsType(source, R.id.rb_step1, "field 'mRbStep1'", RadioButton.class);
    target.mRbStep2 = Utils.findRequiredViewAsType(source, R.id.rb_step2, "field 'mRbStep2'", RadioButton.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    // Binding fails if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.btn_cranking_test, "method 'onClick'");
    btnCrankingTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CrankingTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbStep1 = null;
    target.mRbStep2 = null;
    target.mTvResult = null;

    btnCrankingTestView.setOnClickListener(null);
    btnCrankingTestView = null;
  }
}
