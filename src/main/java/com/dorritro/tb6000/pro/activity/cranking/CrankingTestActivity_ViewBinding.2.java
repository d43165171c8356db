/*
 * Connects CrankingTestActivity to its views for ButterKnife. The constructor looks up both radio
 * buttons and the result text by id, failing when one is missing, and sends test-button clicks to
 * the activity's onClick. unbind clears these references and detaches the listener, and may run
 * only once.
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

  private View btnCrankingTest;

  /**
   * The one-argument form binds against the activity window's decor view.
   */
  public CrankingTestActivity_ViewBinding(CrankingTestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CrankingTestActivity_ViewBinding(final CrankingTestActivity target, View source) {
    this.target = target;

    View view;
    target.mRbStep1 = Utils.findRequiredViewAsType(source, R.id.rb_step1, "field 'mRbStep1'", RadioButton.class);
    target.mRbStep2 = Utils.findRequiredViewAsType(source, R.id.rb_step2, "field 'mRbStep2'", RadioButton.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_cranking_test, "method 'onClick'");
    btnCrankingTest = view;
    // The debouncing listener drops rapid repeated clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    CrankingTestActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRbStep1 = null;
    target.mRbStep2 = null;
    target.mTvResult = null;

    btnCrankingTest.setOnClickListener(null);
    btnCrankingTest = null;
  }
}
