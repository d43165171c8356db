/*
 * Connects the fields of a BatteryTestCompareActivity to views found by resource id in a layout
 * tree, and routes clicks from nine views to the activity's one onClick(View) method. The
 * constructor looks up every view, casts it to the field's type and stores it on the activity. It
 * also keeps each clickable view in a field of its own so that unbind can later remove its
 * listener. The object must be built after the activity's layout exists and before the activity
 * reads its bound fields. unbind may run once; after it, the activity's bound fields are null.
 */
package com.dorritro.tb6000.pro.activity.smart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorritro.tb6000.pro.R;

public class BatteryTestCompareActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bindings are live; unbind sets it to null and uses that as the sign that
   * bindings were already cleared.
   */
  private BatteryTestCompareActivity target;

  /**
   * This and the following View fields keep each view that received a click listener, so unbind
   * can detach the listener even where the activity has no field for that view.
   */
  private View viewRlImg;

  private View viewRlImg1;

  private View viewBtnShare;

  private View viewBtnSaveReport;

  private View viewRlChargePowerConsumption;

  private View viewRlChargingCapacity;

  private View viewRlTestValues;

  private View viewRlBatteryLife;

  private View viewRlReportBatteryResistance;

  /**
   * Searches the whole window from its decor view, so the activity's content view must already be
   * set or the required lookups below fail.
   */
  public BatteryTestCompareActivity_ViewBinding(BatteryTestCompareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source view must contain every id used below; the order of lookups matters only for which
   * missing view is reported first.
   */
  public BatteryTestCompareActivity_ViewBinding(final BatteryTestCompareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException, naming the field from the description
    // string, when the id is absent or the view is not of the given class, so a layout change that
    // drops or retypes one of these views fails here rather than later with a
    // NullPointerException.
    target.tv_s1_voltage = Utils.findRequiredViewAsType(source, R.id.tv_s1_voltage, "field 'tv_s1_voltage'", TextView.class);
    target.tv_end_voltage = Utils.findRequiredViewAsType(source, R.id.tv_end_voltage, "field 'tv_end_voltage'", TextView.class);
    target.tv_charging_time = Utils.findRequiredViewAsType(source, R.id.tv_charging_time, "field 'tv_charging_time'", TextView.class);
    target.tv_power_consumption = Utils.findRequiredViewAsType(source, R.id.tv_power_consumption, "field 'tv_power_consumption'", TextView.class);
    target.tv_electricity = Utils.findRequiredViewAsType(source, R.id.tv_electricity, "field 'tv_electricity'", TextView.class);
    target.tv_s1_cca = Utils.findRequiredViewAsType(source, R.id.tv_s1_cca, "field 'tv_s1_cca'", TextView.class);
    target.tv_test_cca = Utils.findRequiredViewAsType(source, R.id.tv_test_cca, "field 'tv_test_cca'", TextView.class);
    target.tv_end_cca = Utils.findRequiredViewAsType(source, R.id.tv_end_cca, "field 'tv_end_cca'", TextView.class);
    target.tv_text_end_cca = Utils.findRequiredViewAsType(source, R.id.tv_text_end_cca, "field 'tv_text_end_cca'", TextView.class);
    target.tv_s1_life = Utils.findRequiredViewAsType(source, R.id.tv_s1_life, "field 'tv_s1_life'", TextView.class);
    target.tv_end_life = Utils.findRequiredViewAsType(source, R.id.tv_end_life, "field 'tv_end_life'", TextView.class);
    target.tv_s1_nternal_resistance = Utils.findRequiredViewAsType(source, R.id.tv_s1_nternal_resistance, "field 'tv_s1_nternal_resistance'", TextView.class);
    target.tv_end_nternal_resistance = Utils.findRequiredViewAsType(source, R.id.tv_end_nternal_resistance, "field 'tv_end_nternal_resistance'", TextView.class);
    target.battery_report_lay = Utils.findRequiredViewAsType(source, R.id.battery_report_lay, "field 'battery_report_lay'", LinearLayout.class);
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.lt = Utils.findRequiredViewAsType(source, R.id.lt, "field 'lt'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.progressBar_voltage = Utils.findRequiredViewAsType(source, R.id.progressBar_voltage, "field 'progressBar_voltage'", ProgressBar.class);
    target.progressBar_life = Utils.findRequiredViewAsType(source, R.id.progressBar_life, "field 'progressBar_life'", ProgressBar.class);
    target.progressBar_resistance = Utils.findRequiredViewAsType(source, R.id.progressBar_resistance, "field 'progressBar_resistance'", ProgressBar.class);
    target.progressBar_test_values = Utils.findRequiredViewAsType(source, R.id.progressBar_test_values, "field 'progressBar_test_values'", ProgressBar.class);
    target.tv_modle = Utils.findRequiredViewAsType(source, R.id.tv_modle, "field 'tv_modle'", TextView.class);
    target.img_battery_photos = Utils.findRequiredViewAsType(source, R.id.img_battery_photos, "field 'img_battery_photos'", ImageView.class);
    // One lookup serves both the field and the listener, which is why the description names both
    // the field 'rlImg' and the method 'onClick'; castView then checks the type separately.
    view = Utils.findRequiredView(source, R.id.rl_img, "field 'rlImg' and method 'onClick'");
    target.rlImg = Utils.castView(view, R.id.rl_img, "field 'rlImg'", RelativeLayout.class);
    // Kept only so unbind can clear this view's listener.
    viewRlImg = view;
    // The clicked view is passed on unchanged, so the activity's onClick must tell these nine
    // sources apart by the view, for example by its id. The debouncing listener filters rapid
    // repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_img1, "field 'rlImg1' and method 'onClick'");
    target.rlImg1 = Utils.castView(view, R.id.rl_img1, "field 'rlImg1'", RelativeLayout.class);
    viewRlImg1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two plain lookups come after rl_img1 only in order; they have no click handling.
    target.tv_add1 = Utils.findRequiredViewAsType(source, R.id.tv_add1, "field 'tv_add1'", TextView.class);
    target.img_battery_photos1 = Utils.findRequiredViewAsType(source, R.id.img_battery_photos1, "field 'img_battery_photos1'", ImageView.class);
    // btn_share has no field on the activity, so the description mentions only the method, and
    // viewBtnShare is the only reference that unbind can use to reach this view.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onClick'");
    viewBtnShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save_report, "method 'onClick'");
    viewBtnSaveReport = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the share and save buttons, the four rows from here on are looked up only to receive
    // clicks, and each reports a missing id as a missing method binding.
    view = Utils.findRequiredView(source, R.id.rl_charge_power_consumption, "method 'onClick'");
    viewRlChargePowerConsumption = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_charging_capacity, "method 'onClick'");
    viewRlChargingCapacity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_test_values, "method 'onClick'");
    viewRlTestValues = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_battery_life, "method 'onClick'");
    viewRlBatteryLife = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_report_battery_resistance, "method 'onClick'");
    viewRlReportBatteryResistance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reads the field into a local so the rest of the method works on the captured activity after
    // the field is cleared.
    BatteryTestCompareActivity target = this.target;
    // A second call to unbind finds null here and throws, so callers must unbind exactly once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing before the field resets means any later call fails at the check above, even if this
    // call stops partway.
    this.target = null;

    // Nulling the activity's view fields lets the activity stop holding the views after teardown;
    // code that reads these fields after unbind sees null.
    target.tv_s1_voltage = null;
    target.tv_end_voltage = null;
    target.tv_charging_time = null;
    target.tv_power_consumption = null;
    target.tv_electricity = null;
    target.tv_s1_cca = null;
    target.tv_test_cca = null;
    target.tv_end_cca = null;
    target.tv_text_end_cca = null;
    target.tv_s1_life = null;
    target.tv_end_life = null;
    target.tv_s1_nternal_resistance = null;
    target.tv_end_nternal_resistance = null;
    target.battery_report_lay = null;
    target.tv_add = null;
    target.lt = null;
    target.scrollView = null;
    target.progressBar_voltage = null;
    target.progressBar_life = null;
    target.progressBar_resistance = null;
    target.progressBar_test_values = null;
    target.tv_modle = null;
    target.img_battery_photos = null;
    target.rlImg = null;
    target.rlImg1 = null;
    target.tv_add1 = null;
    target.img_battery_photos1 = null;

    // Each anonymous listener captures the activity through the final target parameter, so
    // removing it drops the view's reference back to the activity. Every view field here was set
    // in the constructor, so none is null on this first call.
    viewRlImg.setOnClickListener(null);
    viewRlImg = null;
    viewRlImg1.setOnClickListener(null);
    viewRlImg1 = null;
    viewBtnShare.setOnClickListener(null);
    viewBtnShare = null;
    viewBtnSaveReport.setOnClickListener(null);
    viewBtnSaveReport = null;
    viewRlChargePowerConsumption.setOnClickListener(null);
    viewRlChargePowerConsumption = null;
    viewRlChargingCapacity.setOnClickListener(null);
    viewRlChargingCapacity = null;
    viewRlTestValues.setOnClickListener(null);
    viewRlTestValues = null;
    viewRlBatteryLife.setOnClickListener(null);
    viewRlBatteryLife = null;
    viewRlReportBatteryResistance.setOnClickListener(null);
    viewRlReportBatteryResistance = null;
  }
}
