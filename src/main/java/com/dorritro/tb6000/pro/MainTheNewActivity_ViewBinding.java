/*
 * Connects MainTheNewActivity's pager, three tab containers, tab icons and tab labels to views
 * found by id under a given root, and sends taps on the three tab containers to the activity's
 * onClick. It keeps references to those three clickable views so unbind can clear their listeners
 * after nulling the activity's fields. unbind works only once and throws if called again.
 */
package com.dorritro.tb6000.pro;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainTheNewActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind's null check on it is what rejects a repeated
   * call.
   */
  private MainTheNewActivity target;

  /**
   * Each of these three fields holds one tab container that was given a listener; unbind still
   * needs them after the activity's own fields are cleared.
   */
  private View view7f09017d;

  private View view7f0901b9;

  private View view7f0901b5;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  public MainTheNewActivity_ViewBinding(MainTheNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainTheNewActivity_ViewBinding(final MainTheNewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or the view has another type, so the layout must
    // contain all ten views bound here.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'viewPager'", ViewPager2.class);
    view = Utils.findRequiredView(source, R.id.id_tab_index, "field 'idTabIndex' and method 'onClick'");
    target.idTabIndex = Utils.castView(view, R.id.id_tab_index, "field 'idTabIndex'", LinearLayout.class);
    view7f09017d = view;
    // The debounced listener passes the tapped view on, and onClick picks the page from that
    // view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tab_record, "field 'id_tab_record' and method 'onClick'");
    target.id_tab_record = Utils.castView(view, R.id.id_tab_record, "field 'id_tab_record'", LinearLayout.class);
    view7f0901b9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_tab_my, "field 'id_tab_my' and method 'onClick'");
    target.id_tab_my = Utils.castView(view, R.id.id_tab_my, "field 'id_tab_my'", LinearLayout.class);
    view7f0901b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgIndex = Utils.findRequiredViewAsType(source, R.id.img_index, "field 'imgIndex'", ImageView.class);
    target.imgRecord = Utils.findRequiredViewAsType(source, R.id.img_record, "field 'imgRecord'", ImageView.class);
    target.imgMy = Utils.findRequiredViewAsType(source, R.id.img_my, "field 'imgMy'", ImageView.class);
    target.textIndex = Utils.findRequiredViewAsType(source, R.id.text_index, "field 'textIndex'", TextView.class);
    target.textRecord = Utils.findRequiredViewAsType(source, R.id.text_record, "field 'textRecord'", TextView.class);
    target.textMy = Utils.findRequiredViewAsType(source, R.id.text_my, "field 'textMy'", TextView.class);
  }

  @Override
  public void unbind() {
    MainTheNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.idTabIndex = null;
    target.id_tab_record = null;
    target.id_tab_my = null;
    target.imgIndex = null;
    target.imgRecord = null;
    target.imgMy = null;
    target.textIndex = null;
    target.textRecord = null;
    target.textMy = null;

    // The listeners are removed because each one captures the activity and would otherwise keep it
    // reachable through the views.
    view7f09017d.setOnClickListener(null);
    view7f09017d = null;
    view7f0901b9.setOnClickListener(null);
    view7f0901b9 = null;
    view7f0901b5.setOnClickListener(null);
    view7f0901b5 = null;
  }
}
