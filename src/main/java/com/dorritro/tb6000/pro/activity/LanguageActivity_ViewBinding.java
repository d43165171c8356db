/*
 * Butter Knife binding for LanguageActivity. The constructor finds rv_list and tv_right in the
 * given view (the window's decor view by default) and stores them in the activity's fields. It
 * routes tv_right clicks through a debouncing listener to the activity's onClick. unbind clears
 * those fields and the listener and may run only once.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class LanguageActivity_ViewBinding implements Unbinder {
  private LanguageActivity target;

  private View tvRightView;

  public LanguageActivity_ViewBinding(LanguageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LanguageActivity_ViewBinding(final LanguageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the layout lacks rv_list or it
    // has another type.
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", TextView.class);
    tvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LanguageActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.tv_right = null;

    tvRightView.setOnClickListener(null);
    tvRightView = null;
  }
}
