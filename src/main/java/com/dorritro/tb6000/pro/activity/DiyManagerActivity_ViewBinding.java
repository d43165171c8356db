/*
 * Binds the custom charge list page. It stores the list, the start button, the bottom bar and the
 * empty view in the activity's fields, and routes clicks on the start button and the add entry to
 * the activity's onClick through debounced listeners. unbind clears those fields and listeners and
 * throws if it is called a second time.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class DiyManagerActivity_ViewBinding implements Unbinder {
  private DiyManagerActivity target;

  private View btnStartView;

  private View tvAddDiyView;

  public DiyManagerActivity_ViewBinding(DiyManagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DiyManagerActivity_ViewBinding(final DiyManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mRvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRvList'", RecyclerView.class);
    // The start button is both a field and a click target. It is found once as a plain View and
    // then cast, with a Button type check, for the field.
    view = Utils.findRequiredView(source, R.id.btn_start, "field 'mBtnStart' and method 'onClick'");
    target.mBtnStart = Utils.castView(view, R.id.btn_start, "field 'mBtnStart'", Button.class);
    btnStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.ltEmpty = Utils.findRequiredViewAsType(source, R.id.lt_empty, "field 'ltEmpty'", LinearLayout.class);
    // The add entry has no field on the activity; its view is kept only here so unbind can detach
    // its listener.
    view = Utils.findRequiredView(source, R.id.tv_add_diy, "method 'onClick'");
    tvAddDiyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DiyManagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvList = null;
    target.mBtnStart = null;
    target.mLlBottom = null;
    target.ltEmpty = null;

    btnStartView.setOnClickListener(null);
    btnStartView = null;
    tvAddDiyView.setOnClickListener(null);
    tvAddDiyView = null;
  }
}
