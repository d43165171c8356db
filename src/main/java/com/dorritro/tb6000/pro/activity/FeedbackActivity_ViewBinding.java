/*
 * Wires FeedbackActivity's email label, content editor, content container and result label to
 * their layout views, and routes clicks on the submit button to the activity's onClick. The
 * constructor fills the activity's fields and installs the listener, and unbind later nulls those
 * same fields and detaches the listener. One binding serves one activity instance, and unbind may
 * run only once.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View view7f090087;

  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // With no view given, lookups search the window's decor view, which holds the whole content
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    target.mTvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'mTvEmail'", TextView.class);
    target.mEtContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'mEtContent'", EditText.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'mLlContent'", LinearLayout.class);
    target.mTvResult = Utils.findRequiredViewAsType(source, R.id.tv_result, "field 'mTvResult'", TextView.class);
    // The submit button is kept in view7f090087 so that unbind can remove the listener attached
    // here.
    view7f090087 = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
    // The debouncing listener drops a repeated click that arrives before the previous one has been
    // fully handled, so rapid taps call onClick once.
    view7f090087.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FeedbackActivity target = this.target;
    // A cleared target marks a binding that was already released, so a second unbind fails here
    // instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvEmail = null;
    target.mEtContent = null;
    target.mLlContent = null;
    target.mTvResult = null;

    // Removing the listener drops the inner class's reference to the activity, so the button no
    // longer keeps the activity reachable.
    view7f090087.setOnClickListener(null);
    view7f090087 = null;
  }
}
