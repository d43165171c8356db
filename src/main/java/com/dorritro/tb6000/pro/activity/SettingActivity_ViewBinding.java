/*
 * Binds SettingActivity's views. The constructor looks up four field views and seven clickable
 * views under a root view, and points every clickable one at the activity's shared onClick(View)
 * through a listener that drops rapid repeated clicks. Only rl_sn is both a field and a click
 * target. The other six clickable rows are held only in this object's fields, which unbind() uses
 * later to remove their listeners. unbind() nulls the activity fields, detaches every listener and
 * may be called only once.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(). A null target means the bindings were already released.
   */
  private SettingActivity target;

  private View rlSnView;

  private View tvFeedbackView;

  private View tvCleanCacheView;

  private View tvFrameUpdateView;

  private View tvVersionView;

  private View llHeadView;

  private View tvLanguageView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", ImageView.class);
    // rl_sn is looked up once and used both for the rlSn field and as the click source.
    view = Utils.findRequiredView(source, R.id.rl_sn, "field 'rlSn' and method 'onClick'");
    target.rlSn = Utils.castView(view, R.id.rl_sn, "field 'rlSn'", RelativeLayout.class);
    rlSnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSn = Utils.findRequiredViewAsType(source, R.id.tv_sn, "field 'tvSn'", TextView.class);
    // Rows used only for clicks still go through findRequiredView, so binding fails with
    // IllegalStateException if the layout lacks one of these ids.
    view = Utils.findRequiredView(source, R.id.tv_feedback, "method 'onClick'");
    tvFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_clean_cache, "method 'onClick'");
    tvCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_frame_update, "method 'onClick'");
    tvFrameUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version, "method 'onClick'");
    tvVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_head, "method 'onClick'");
    llHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_language, "method 'onClick'");
    tvLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second call throws here instead of dereferencing views that were already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mIvHead = null;
    target.rlSn = null;
    target.tvSn = null;

    // Each listener captures the activity, so removing the listeners lets the views drop that
    // reference.
    rlSnView.setOnClickListener(null);
    rlSnView = null;
    tvFeedbackView.setOnClickListener(null);
    tvFeedbackView = null;
    tvCleanCacheView.setOnClickListener(null);
    tvCleanCacheView = null;
    tvFrameUpdateView.setOnClickListener(null);
    tvFrameUpdateView = null;
    tvVersionView.setOnClickListener(null);
    tvVersionView = null;
    llHeadView.setOnClickListener(null);
    llHeadView = null;
    tvLanguageView.setOnClickListener(null);
    tvLanguageView = null;
  }
}
