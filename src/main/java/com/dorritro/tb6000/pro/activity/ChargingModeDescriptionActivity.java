/*
 * Shows the charging-mode description screen, whose back control closes it. Its lithium and normal
 * sections stay hidden unless the launching intent's "mode" extra is true.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;

public class ChargingModeDescriptionActivity extends BaseActivity {
    /**
     * These fields are package-visible so ChargingModeDescriptionActivity_ViewBinding can assign
     * them directly.
     */
    @BindView(R.id.lt_lithium)LinearLayout lt_lithium;
    @BindView(R.id.lt_norm)LinearLayout lt_norm;
    @BindView(R.id.view_lithium) View view_lithium;
    @BindView(R.id.view_norm) View view_norm;

    @Override
    protected void init() {
        setContentView(R.layout.activity_charging_mode_description);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleHolder.setTitle(R.string.test_charging_mode);
        // Bundle.getBoolean returns false when the key is absent, so a missing "mode" extra hides
        // the four views just as false does.
        boolean mode=getIntent().getExtras().getBoolean("mode");
        if(!mode){
            view_lithium.setVisibility(View.GONE);
            lt_lithium.setVisibility(View.GONE);
            view_norm.setVisibility(View.GONE);
            lt_norm.setVisibility(View.GONE);
        }
    }
}
