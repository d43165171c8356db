/*
 * Shows a finished charging report passed in the intent as a Serializable under "report". The page
 * has a three-row list of no-load voltage, loaded voltage and ripple, a gauge animated to the
 * loaded voltage, and a status text and icon chosen from charging_test_status. When the "type"
 * extra is 0, as ChargeTestActivity sends it, the report also goes to ReportRepository.saveReport.
 * The buttons go back, share a screenshot of the report area, or save that screenshot to the
 * gallery.
 */
package com.dorritro.tb6000.pro.activity.charge;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.commons.helper.PermissionsRequester;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.adapter.BatteryResultsAdapter;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.BatteryResultsBean;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.listener.ShareListener;
import com.dorritro.tb6000.pro.repository.ReportRepository;
import com.dorritro.tb6000.pro.tool.ScreenBean;
import com.dorritro.tb6000.pro.utils.PictureUtils;
import com.dorritro.tb6000.pro.utils.ScreenShotUtils;
import com.dorritro.tb6000.pro.widget.CircleVoltageResultView;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

//充电测试结果
public class ChargeTestResultActivity extends BaseActivity {

    private List<BatteryResultsBean> mBattery = new ArrayList<BatteryResultsBean>();
    private BatteryResultsAdapter mAdapter;
    ReportEntityBean data;

    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.result_load_img)
    ImageView resultLoadImg;
    @BindView(R.id.circle_result_view)
    CircleVoltageResultView circleResultView;
    @BindView(R.id.battery_result_tip_text)
    TextView batteryResultTipText;
    @BindView(R.id.battery_report_lay)
    LinearLayout battery_report_lay;
    private String[] batteryTitle = null;

    /**
     * Indices match batteryTitle: 0 is no-load, 1 is loaded voltage, 2 is ripple; filled in
     * initView.
     */
    private String[] getBatteryValue = new String[3];
    private PermissionsRequester permissionsRequester;

    @Override
    protected void init() {
        // On API 21 and up the layout extends under a transparent status bar; on 19 and 20 the bar
        // is made translucent; below that nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);                                  //取消设置Window半透明的Flag
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);                         //设置系统UI元素的可见性
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);      //设置Window可以自己绘制状态栏的背景
            window.setStatusBarColor(Color.TRANSPARENT);     //设置状态栏颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {           //19<=API<21
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.setContentView(R.layout.activity_charge_cranking_result);
    }

    /**
     * 每个子类绑定初始化标题数据
     */
    @Override
    protected void initTitle() {
        super.initTitle();
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
        // Order must match the getBatteryValue indices used when building the list rows.
        batteryTitle = new String[]{getString(R.string.report_charging_unload_vol), getString(R.string.report_charging_load_vol), getString(R.string.report_charging_ripple)};
        //初始化列表
        mAdapter = new BatteryResultsAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mAdapter);
        //获取数据
        data = (ReportEntityBean) getIntent().getExtras().getSerializable("report");
        // The gauge shows the loaded voltage, which the test page already capped at the no-load
        // value.
        float mV = data.getCharging_loaded_vol();
        if (getIntent().getExtras().getInt("type") == 0) {
            ReportRepository.saveReport(data, data.getCreate_time());
        }
        //界面初始化
        // The ".00" pattern drops the leading zero, so 0.5 shows as ".50".
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        // Example: 12.3 shows as "12.30V".
        getBatteryValue[1] = df.format(data.getCharging_loaded_vol()) + "V";
        getBatteryValue[0] = df.format(data.getCharging_noLoad_vol()) + "V";
        String s = df.format(data.getCharging_ripple());
        // A ripple that formats to ".00" is shown as "0.01", so the row never reads zero.
        if (s.equals(".00")) s = "0.01";
        getBatteryValue[2] = s + "mV";
        // Animation length grows with voltage: 12.6 V gives 6.6 / 12 * 3000 = 1650 ms, while 9 V
        // gives 750 and is raised to the 1000 ms floor. The cast truncates any fraction.
        Long mTime = (long) ((mV - 6) / 12 * 3000);
        if (mTime < 1000) mTime = 1000l;

        // Same start and end value, with a completion callback that does nothing.
        circleResultView.setSpeed(mV, mV, mTime, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        });
        circleResultView.setCenterSpeed(mV);
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean mBErc = new BatteryResultsBean();
            mBErc.setBattertTitle(batteryTitle[i]);
            mBErc.setBatteryValue(getBatteryValue[i]);
            mBattery.add(mBErc);
        }
        mAdapter.setData(mBattery, false);

        int mResultInt = data.getCharging_test_status();

        // Values above 4 are treated as 4; 0 or below match no case and leave the text and icon as
        // they are.
        if (mResultInt > 4) mResultInt = 4;
        switch (mResultInt) {
            case 1:
                batteryResultTipText.setText(R.string.charging_status2_1);
                break;
            case 2:
                batteryResultTipText.setText(R.string.charging_status2_2);
                break;
            case 3:
                batteryResultTipText.setText(R.string.charging_status2_3);
                break;
            case 4:
                batteryResultTipText.setText(R.string.charging_status2_4);
                break;
        }
        // Status 3 shows the success state and icon, 2 the warning, and 1 or 4 the error.
        if (mResultInt == 3) {//很好
            circleResultView.setVoltageState(1);
            resultLoadImg.setBackgroundResource(R.drawable.ic_connect_success_svg);
        } else if (mResultInt == 2) {//良好
            circleResultView.setVoltageState(2);
            resultLoadImg.setBackgroundResource(R.drawable.ic_connect_warn_svg);
        } else if (mResultInt == 1 || mResultInt == 4) {//异常
            circleResultView.setVoltageState(3);
            resultLoadImg.setBackgroundResource(R.drawable.ic_connect_error_svg);
        }
    }

    @OnClick({R.id.tv_share, R.id.v_back, R.id.charging_result_print_btn})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.v_back) {
            finish();
        } else if (id == R.id.tv_share) {
            share();
        } else if (id == R.id.charging_result_print_btn) {
            // Captures the report area in mode 3, decodes it from its file URI and saves it to the
            // gallery. A failure in any step shows the save-failed toast instead.
            try {
                ScreenBean printBean = new ScreenBean();
                ScreenShotUtils.shotScreen1(ActivityUtils.getTopActivity(), battery_report_lay, 3, printBean);
                Bitmap bitmap;
                try (InputStream in = getContentResolver().openInputStream(printBean.getFileUri())) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                PictureUtils.INSTANCE.saveBitmap(this, bitmap, "TB6000Pro" + System.currentTimeMillis());
                TToast.shortToast(mContext, R.string.tip_photo_saved);
            } catch (Exception e) {
                TToast.shortToast(mContext, R.string.liveData_save_error);
            }
        }
    }

    /**
     * Captures the report area in mode 3 and hands it to the system share sheet; each listener
     * callback is empty, so the outcome is not acted on.
     */
    private void share() {
        ScreenBean printBean = new ScreenBean();
        ScreenShotUtils.shotScreen1(ActivityUtils.getTopActivity(), battery_report_lay, 1, printBean);
        ScreenShotUtils.shareImgSystem(printBean, this, new ShareListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(int code, Throwable msg) {

            }

            @Override
            public void onCancel(int code) {

            }
        });
    }
}
