/*
 * Shows a cranking report passed in the "report" extra. It animates the voltage gauge, lists the
 * cranking voltage and time, and picks the tip text, gauge state and icon from the status value 1
 * to 4. When the "type" extra is 0, as the test screen sends it, the report is also saved through
 * ReportRepository. The buttons close the screen, share a screenshot of the report layout, or save
 * that screenshot to the gallery.
 */
package com.dorritro.tb6000.pro.activity.cranking;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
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

public class CrankingTestResultActivity extends BaseActivity {

    @BindView(R.id.rv_list)
    RecyclerView mRvList;

    private BatteryResultsAdapter mAdapter;

    @BindView(R.id.circle_result_view)
    CircleVoltageResultView circleResultView;
    @BindView(R.id.battery_result_tip_text)
    TextView batteryResultTipText;
    @BindView(R.id.result_load_img)
    ImageView resultLoadImg;
    private List<BatteryResultsBean> mBattery = new ArrayList<>();
    ReportEntityBean data;
    private PermissionsRequester permissionsRequester;

    @BindView(R.id.battery_report_lay)
    LinearLayout battery_report_lay;



    /**
     * Row titles; they pair by index with getBatteryValue when the list rows are built.
     */
    private String[] batteryTitle = null;

    private String[] getBatteryValue = new String[2];



    @Override
    protected void init() {

        // From Lollipop on, the status bar becomes transparent with the content laid out behind
        // it; on KitKat it is only made translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView( R.layout.activity_charge_cranking_result);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }


    @Override
    protected void initView() {
        super.initView();
        batteryTitle = new String[]{getString(R.string.report_cranking_vol), getString(R.string.report_cranking_time)};
        mAdapter = new BatteryResultsAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mAdapter);

        // The intent must carry a "report" extra; without it the next line throws
        // NullPointerException.
        data=(ReportEntityBean)getIntent().getExtras().getSerializable("report");

        Float voltage=data.getCranking_vol();
        circleResultView.setCenterSpeed(voltage);

        // Only a report just produced by the test screen comes with type 0 and is saved.
        if (getIntent().getExtras().getInt("type") == 0) {
            ReportRepository.saveReport(data, data.getCreate_time());
        }

        // US symbols make decimals print with a dot.
        // Always two decimals, with no leading zero below 1: 12.6 prints "12.60" and 0.5 prints
        // ".50".
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
            getBatteryValue[0] = df.format(data.getCranking_vol()) + "V";
            getBatteryValue[1] = data.getCranking_time() + "ms";

            // The value passed as setSpeed's third argument grows with voltage and has a floor of
            // 1000: 12.6 V gives (6.6 / 12) × 3000 = 1650, while 9 V gives 750, which is raised to
            // 1000.
            Long vSpeed = (long) ((voltage - 6) / 12f * 3000f);
            if (vSpeed < 1000) {
                vSpeed = 1000L;
            }
            // The completion callback does nothing.
            circleResultView.setSpeed(voltage, voltage, vSpeed, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    return null;
                }
            });

            circleResultView.setCenterSpeed(voltage);

            for (int i = 0; i < batteryTitle.length; i++) {
                BatteryResultsBean bean = new BatteryResultsBean();
                bean.setBattertTitle(batteryTitle[i]);
                bean.setBatteryValue(getBatteryValue[i]);
                mBattery.add(bean);
            }
            mAdapter.setData(mBattery, false);


            // Any status other than 1 to 4 leaves the tip text as the layout set it.
            switch (data.getCranking_test_status()) {

                case 1:
                    batteryResultTipText.setText(R.string.cranking_status2_1);
                    break;
                case 2:
                    batteryResultTipText.setText(R.string.cranking_status2_2);
                    break;
                case 3:
                    batteryResultTipText.setText(R.string.cranking_status2_3);
                    break;
                case 4:
                    batteryResultTipText.setText(R.string.cranking_status5);
                    break;
            }


        // Status 2 or 3 shows the success state and icon, 1 shows warning, and 4 shows error.
        if(data.getCranking_test_status()==3 || data.getCranking_test_status()==2){
            circleResultView.setVoltageState(1);
            resultLoadImg.setBackgroundResource(com.dorritro.tb6000.pro.R.drawable.ic_connect_success_svg);
        }else if(data.getCranking_test_status()==1) {
            circleResultView.setVoltageState(2);
            resultLoadImg.setBackgroundResource(com.dorritro.tb6000.pro.R.drawable.ic_connect_warn_svg);
        }else if(data.getCranking_test_status()==4) {
            circleResultView.setVoltageState(3);
            resultLoadImg.setBackgroundResource(com.dorritro.tb6000.pro.R.drawable.ic_connect_error_svg);
        }

    }

    @OnClick({R.id.v_back, R.id.tv_share, R.id.charging_result_print_btn})
    public void onClick(View view){

        switch (view.getId()){
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.charging_result_print_btn:
                //保存图到相册
                try {
                    ScreenBean bean = new ScreenBean();
                    Activity activity = ActivityUtils.getTopActivity();
                    ScreenShotUtils.shotScreen1(activity, battery_report_lay, 3, bean);

                    ContentResolver resolver = this.getContentResolver();
                    try (InputStream inputStream = resolver.openInputStream(bean.getFileUri())) {
                        Bitmap shareBitmap = BitmapFactory.decodeStream(inputStream); //转为bitmap

                        PictureUtils.INSTANCE.saveBitmap(this,shareBitmap,"TB6000Pro"+System.currentTimeMillis());
                        TToast.shortToast(mContext, R.string.tip_photo_saved);
                    }
                } catch (Exception e) {
                    Log.e("CrankingTestResult", "Saving report image failed", e);
                    TToast.shortToast(mContext, R.string.liveData_save_error);
                }
                break;
        }
    }

    /**
     * Takes a mode 1 screenshot of the report layout and hands it to the system share sheet; the
     * listener's callbacks are empty, so the outcome is not reported.
     */
    private void share() {

        ScreenBean bean = new ScreenBean();
        Activity activity = ActivityUtils.getTopActivity();
        ScreenShotUtils.shotScreen1(activity, battery_report_lay, 1, bean);

        ScreenShotUtils.shareImgSystem(bean, CrankingTestResultActivity.this, new ShareListener() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onCancel(int errorCode) {

            }

            @Override
            public void onError(int errorCode, Throwable throwable) {

            }
        });

    }


}
