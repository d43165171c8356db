/*
 * Tip screen shown before one of three tests, chosen by the int extra type: 0 battery, 1 charging,
 * 2 cranking. initTitle reads type and fills the title, text and image to match. onClick uses the
 * same type for two things: it toggles a per-test "do not show again" preference, and it starts
 * the matching test activity, then closes this screen. The preference is a string under
 * battery_tips, charge_tips or cranking_tips.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.battery.BatteryTestActivity;
import com.dorritro.tb6000.pro.activity.charge.ChargeTestActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingSoTestActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingTestActivity;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.utils.Constants;

public class BatteryTestTipsActivity extends BaseActivity {


  @BindView(R.id.tv_title_content)
  TextView tv_title_content;
  @BindView(R.id.tv_content)
  TextView tv_content;
  @BindView(R.id.img_select)
  ImageView img_select;
  @BindView(R.id.img_tips)
  ImageView img_tips;

  /**
   * Read in initTitle and used again by onClick, so initTitle has to run before any click.
   */
  int type = 0;

  @Override
  protected void init() {
    setContentView(R.layout.activity_battery_test_tips);
  }

  @Override
  protected void initTitle() {
    super.initTitle();
    // Bundle.getInt returns 0 when the key is absent, so a missing type shows the battery test
    // tip.
    type = getIntent().getExtras().getInt("type");
    mTitleHolder.back(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    // A type outside 0–2 leaves the title, text and image as the layout defines them.
    switch (type){
      case 0: //电池测试
        mTitleHolder.setTitle(R.string.home_tab_battery);
        tv_title_content.setText(R.string.home_tab_battery);
        // Each tip text is its test-specific string followed by the shared battery_test_tips5.
        tv_content.setText(getString(R.string.battery_test_tips1)+getString(R.string.battery_test_tips5));
        img_tips.setBackgroundResource(R.mipmap.img_tips1);
        break;
      case 1: //充电测试
        mTitleHolder.setTitle(R.string.home_tab_charging);
        tv_title_content.setText(R.string.home_tab_charging);
        tv_content.setText(getString(R.string.battery_test_tips2)+getString(R.string.battery_test_tips5));
        img_tips.setBackgroundResource(R.mipmap.img_tips2);
        break;
      case 2: //发动机启动测试
        mTitleHolder.setTitle(R.string.home_tab_cranking);
        tv_title_content.setText(R.string.home_tab_cranking);
        tv_content.setText(getString(R.string.battery_test_tips3)+getString(R.string.battery_test_tips5));
        // The cranking tip reuses the charging image img_tips2.
        img_tips.setBackgroundResource(R.mipmap.img_tips2);
        break;
    }
  }


  @OnClick({R.id.btn_submit, R.id.lt_select})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.lt_select://后续不再提示
        switch (type){
          case 0:
            // The stored string toggles between "1" and "2", and "null" counts the same as "1".
            // For example, a stored "1" becomes "2" and shows img_yes_select, and a second click
            // writes "1" and shows img_no_select.
            String battery_tips = (String) SPUtils.getInstance(mContext).get("battery_tips");
            if(battery_tips.equals("null")||battery_tips.equals("1")){
              SPUtils.getInstance(mContext).put("battery_tips","2");
              img_select.setBackgroundResource(R.mipmap.img_yes_select);
            }else{
              SPUtils.getInstance(mContext).put("battery_tips","1");
              img_select.setBackgroundResource(R.mipmap.img_no_select);
            }
            break;
          case 1:
            String charge_tips = (String) SPUtils.getInstance(mContext).get("charge_tips");
            if(charge_tips.equals("null")||charge_tips.equals("1")){
              SPUtils.getInstance(mContext).put("charge_tips","2");
              img_select.setBackgroundResource(R.mipmap.img_yes_select);
            }else{
              SPUtils.getInstance(mContext).put("charge_tips","1");
              img_select.setBackgroundResource(R.mipmap.img_no_select);
            }
            break;
          case 2:
            String cranking_tips = (String) SPUtils.getInstance(mContext).get("cranking_tips");
            if(cranking_tips.equals("null")||cranking_tips.equals("1")){
              SPUtils.getInstance(mContext).put("cranking_tips","2");
              img_select.setBackgroundResource(R.mipmap.img_yes_select);
            }else{
              SPUtils.getInstance(mContext).put("cranking_tips","1");
              img_select.setBackgroundResource(R.mipmap.img_no_select);
            }
            break;
        }
        break;
      case R.id.btn_submit://进入对应测试
        Intent intent = null;
        switch (type){
          case 0:
            intent = new Intent(this, BatteryTestActivity.class);
            break;
          case 1:
            intent = new Intent(this, ChargeTestActivity.class);
            break;
          case 2:
            // Constants.isNewBoard chooses which of the two cranking test screens is started.
            if(Constants.isNewBoard){
              intent = new Intent(this, CrankingSoTestActivity.class);
            }else{
              intent = new Intent(this, CrankingTestActivity.class);
            }
            break;
        }
        startActivity(intent);
        // finish removes the tip screen after the test activity is started.
        finish();
        break;
    }
  }

}
