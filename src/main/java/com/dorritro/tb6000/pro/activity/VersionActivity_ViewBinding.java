/*
 * Binds VersionActivity: the version TextView goes into mTvVersion, and four clickable text views
 * get debouncing listeners that all forward to onClick. unbind clears the field, detaches every
 * listener and may run only once.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  /**
   * These click-only views have no fields in the activity, so they are held here for unbind to
   * detach their listeners.
   */
  private View appNameView;
  private View exemptionStatementView;
  private View versionStatementView;
  private View privateStatementView;

  public VersionActivity_ViewBinding(VersionActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    // Looks up the view and casts it in one step. It throws with the quoted description if the id
    // is missing or the view has a different type.
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    // Gets a listener even though onClick takes no action for this id.
    view = Utils.findRequiredView(source, R.id.tv_app_name, "method 'onClick'");
    appNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_exemption_statement, "method 'onClick'");
    exemptionStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_version_statement, "method 'onClick'");
    versionStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_private_statement, "method 'onClick'");
    privateStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    // Because target is nulled on the first call, a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVersion = null;

    appNameView.setOnClickListener(null);
    appNameView = null;
    exemptionStatementView.setOnClickListener(null);
    exemptionStatementView = null;
    versionStatementView.setOnClickListener(null);
    versionStatementView = null;
    privateStatementView.setOnClickListener(null);
    privateStatementView = null;
  }
}
