/*
 * Fills ChargingModeDescriptionActivity's four section views from the layout and clears them in
 * unbind. No listeners are attached, so unbind only nulls fields.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class ChargingModeDescriptionActivity_ViewBinding implements Unbinder {
  private ChargingModeDescriptionActivity target;

  public ChargingModeDescriptionActivity_ViewBinding(ChargingModeDescriptionActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  public ChargingModeDescriptionActivity_ViewBinding(ChargingModeDescriptionActivity target,
      View source) {
    this.target = target;

    // view_lithium and view_norm are plain View fields and need no cast. The two LinearLayout
    // fields use the typed lookup, which throws IllegalStateException if the id is missing or the
    // view has another class.
    target.view_lithium = Utils.findRequiredView(source, R.id.view_lithium, "field 'view_lithium'");
    target.lt_lithium = Utils.findRequiredViewAsType(source, R.id.lt_lithium, "field 'lt_lithium'", LinearLayout.class);
    target.view_norm = Utils.findRequiredView(source, R.id.view_norm, "field 'view_norm'");
    target.lt_norm = Utils.findRequiredViewAsType(source, R.id.lt_norm, "field 'lt_norm'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChargingModeDescriptionActivity target = this.target;
    // Because this.target is cleared on the first call, a second unbind finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_lithium = null;
    target.lt_lithium = null;
    target.view_norm = null;
    target.lt_norm = null;
  }
}
