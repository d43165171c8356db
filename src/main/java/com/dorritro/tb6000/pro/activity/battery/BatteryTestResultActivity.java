/*
 * Shows the outcome of a battery test from a ReportEntityBean passed in the intent extras: a
 * voltage gauge, an eight-row table of settings and measurements, a status text and a status icon.
 * init sets up the window and layout, then initView reads the report, saves it when the launch
 * type is 0, formats the values and feeds the gauge and the list adapter. The back, share and
 * print controls all go through onClick. Share and print both capture the report layout as an
 * image; one hands it to the system share flow and the other saves it as a picture.
 */
package com.dorritro.tb6000.pro.activity.battery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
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
import com.elvishew.xlog.XLog;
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

public class BatteryTestResultActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    private BatteryResultsAdapter mAdapter;
    /**
     * Rows handed to the adapter, filled once in initView from the parallel title and value
     * arrays.
     */
    private List<BatteryResultsBean> mBattery = new ArrayList();
    private String[] batteryTitle = null;
    /**
     * One value per row, in the same order as batteryTitle: 0 type, 1 standard, 2 rated capacity,
     * 3 SOH, 4 SOC, 5 CCA value, 6 voltage, 7 resistance.
     */
    private String[] getBatteryValue = new String[8];
    ReportEntityBean data;
    private PermissionsRequester permissionsRequester;
    @BindView(R.id.circle_result_view)
    CircleVoltageResultView circleResultView;
    @BindView(R.id.battery_result_tip_text)
    TextView batteryResultTipText;
    @BindView(R.id.result_load_img)
    ImageView resultLoadImg;
    @BindView(R.id.battery_report_lay)
    LinearLayout battery_report_lay;

    @Override
    protected void init() {
        // Transparent status bar with content drawn behind it
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the translucent flag is cleared and system bar backgrounds are
            // enabled, which setStatusBarColor needs in order to take effect; the layout flags let
            // content extend under the bar.
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // KitKat has no status bar color setter, so this falls back to the translucent status
            // flag.
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_battery_result);
    }

    @Override
    protected void initTitle() {
        super.initTitle();

    }

    @Override
    protected void initView() {
        super.initView();
        // Eight titles, matching the eight slots of getBatteryValue index by index.
        batteryTitle = new String[]{getString(R.string.battery_new_step1), getString(R.string.battery_new_step2),
                getString(R.string.battery_step3), getString(R.string.report_battery_soh),
                getString(R.string.report_battery_soc), getString(R.string.report_battery_cca),
                getString(R.string.report_battery_vol), getString(R.string.report_battery_resistance)};
        mAdapter = new BatteryResultsAdapter(mContext);
        mRvList.setLayoutManager(new LinearLayoutManager(mContext));
        mRvList.setAdapter(mAdapter);
        // Requires a serializable "report" extra; without extras or that entry, the calls below
        // throw a NullPointerException.
        data = (ReportEntityBean) getIntent().getExtras().getSerializable("report");
        float speed = data.getBattery_vol();
        circleResultView.setCenterSpeed(speed);
        // Launch type 0 stores the report under its creation time; other types only display it,
        // and a missing "type" reads as 0.
        if (getIntent().getExtras().getInt("type") == 0) {
            ReportRepository.saveReport(data, data.getCreate_time());
        }
        int batteryType = data.getBattery_type();
        String[] stringArray = getResources().getStringArray(R.array.battery_type);
        // Battery type is 1-based: type 1 selects the first battery_type entry, and 0 or a value
        // past the array length throws.
        getBatteryValue[0] = stringArray[batteryType - 1];
        getBatteryValue[1] = data.getBattery_standard();
        // The unit of the capacity and CCA values follows the standard: CCA, JIS, SAE and BCI use
        // "CCA", and any other standard uses "A".
        if(TextUtils.equals(data.getBattery_standard(),"CCA")
                ||TextUtils.equals(data.getBattery_standard(),"JIS")
                ||TextUtils.equals(data.getBattery_standard(),"SAE")
                ||TextUtils.equals(data.getBattery_standard(),"BCI")){
            // Only JIS can match here, giving for example "45Ah / 330CCA"; CCA, SAE and BCI show
            // the capacity alone, for example "500CCA".
            if (data.getBattery_standard().equals("GB")||data.getBattery_standard().equals("JIS")){
                getBatteryValue[2] = data.getBattery_capacity()+"Ah / "+data.getBattery_ratings() + "CCA";
            }else {
                getBatteryValue[2] = data.getBattery_capacity() + "CCA";
            }
            getBatteryValue[5] = data.getBattery_cca()+ "CCA";
        }else {
            // GB shows both capacity and rating, for example "45Ah / 330A"; other standards show
            // the capacity alone in A.
            if (data.getBattery_standard().equals("GB")||data.getBattery_standard().equals("JIS")){
                getBatteryValue[2] = data.getBattery_capacity()+"Ah / "+data.getBattery_ratings() + "A";
            }else {
                getBatteryValue[2] = data.getBattery_capacity() + "A";
            }
            getBatteryValue[5] = data.getBattery_cca()+"A";
        }
        getBatteryValue[3] = data.getBattery_soh() + "%";
        getBatteryValue[4] = data.getBattery_soc() + "%";
        // US symbols make the DecimalFormat below print a dot separator.
        // ".00" always prints two decimals and drops a zero integer part: 12.6 gives "12.60", and
        // 0.5 gives ".50".
        DecimalFormat decimalFormat = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        String battery_vol = decimalFormat.format(data.getBattery_vol()) + "V";
        getBatteryValue[6] = battery_vol;
        String battery_resistance = decimalFormat.format(data.getBattery_resistance()) + "mΩ";
        getBatteryValue[7] = battery_resistance;
        // Gauge animation duration scales with voltage over the 6-18 V range, at least 1000 ms
        Long time = Long.valueOf((long) ((speed - 6) / (18 - 6) * 3000));
        // Example: 12.6 V gives (6.6 / 12) * 3000 = 1650 ms, while 7 V gives 250 ms, which is
        // raised to 1000; above 18 V the time exceeds 3000 ms.
        if(time < 1000) {
            time = 1000L;
        }
        // A null current voltage is stored as 0 on the report object.
        if(data.getCurrent_voltage() == null){
            data.setCurrent_voltage(0F);
        }
        // Passes the measured voltage for both speed arguments with the computed duration; the
        // completion callback does nothing.
        circleResultView.setSpeed(
                speed,
                speed, time, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        return null;
                    }
                }
        );
        circleResultView.setCenterSpeed(speed);
        // Builds one row per title and reads the value at the same index, so both arrays must stay
        // eight long and in step.
        for (int i = 0; i < batteryTitle.length; i++) {
            BatteryResultsBean batteryResultsBean = new BatteryResultsBean();
            batteryResultsBean.setBattertTitle(batteryTitle[i]);
            batteryResultsBean.setBatteryValue(getBatteryValue[i]);
            mBattery.add(batteryResultsBean);
        }
        mAdapter.setData(mBattery, false);
        int battery_test_status = data.getBattery_test_status();
        // Status text: codes 0 to 3 have their own strings, 4 reuses the text for 2, and any other
        // code gets the status 5 text.
        switch (battery_test_status) {
            case 0:
                batteryResultTipText.setText(R.string.battery_status2_0);
                break;
            case 1:
                batteryResultTipText.setText(R.string.battery_status2_1);
                break;
            case 2:
                batteryResultTipText.setText(R.string.battery_status2_2);
                break;
            case 3:
                batteryResultTipText.setText(R.string.battery_status2_3);
                break;
            case 4:
                batteryResultTipText.setText(R.string.battery_status2_2);
                break;
            default:
                batteryResultTipText.setText(R.string.battery_status2_5);
                break;
        }

        // The gauge state and icon group the codes: 0 is success (state 1), 1, 2 and 4 are
        // warnings (state 2), and 3 or any unknown code is an error (state 3).
        if(battery_test_status == 0){
            circleResultView.setVoltageState(1);
            resultLoadImg.setBackgroundResource(R.drawable.ic_connect_success_svg);
        }else if(battery_test_status == 1 || battery_test_status == 2 || battery_test_status == 4){
            circleResultView.setVoltageState(2);
            resultLoadImg.setBackgroundResource(R.drawable.ic_connect_warn_svg);
        }else {
            circleResultView.setVoltageState(3);
            resultLoadImg.setBackgroundResource(R.drawable.ic_connect_error_svg);
        }

    }

    @OnClick({R.id.v_back, R.id.tv_share, R.id.charging_result_print_btn})
    public void onClick(View view) {
        // One handler serves the three controls wired in the view binding, told apart by view id.
        switch (view.getId()) {
            case R.id.v_back:
                finish();
                break;
            case R.id.tv_share:
                share();
                break;
            case R.id.charging_result_print_btn:
                try {
                    ScreenBean screenBean = new ScreenBean();
                    // Captures battery_report_lay, reads the image back through its content URI
                    // and saves it as "TB6000Pro" plus the current milliseconds. An exception is
                    // logged and shows the save-failed toast.
                    ScreenShotUtils.shotScreen1(ActivityUtils.getTopActivity(),battery_report_lay,3,screenBean);
                    Uri uri = screenBean.getFileUri();
                    // Try-with-resources closes the stream even when decoding or saving throws;
                    // the saved toast appears only if every step succeeded.
                    try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
                        Bitmap bmp = BitmapFactory.decodeStream(inputStream);
                        PictureUtils.INSTANCE.saveBitmap(this, bmp, "TB6000Pro" + System.currentTimeMillis());
                    }
                    TToast.shortToast(mContext, R.string.tip_photo_saved);
                }catch (Exception e){
                    XLog.Log.d("错误",e.toString());
                    TToast.shortToast(mContext, R.string.liveData_save_error);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Captures the same report layout, passing 1 as the third argument instead of the 3 used for
     * printing, and hands the result to the system share sheet; completion, error and cancel are
     * all ignored.
     */
    private void share() {
        ScreenBean screenBean = new ScreenBean();
        ScreenShotUtils.shotScreen1(ActivityUtils.getTopActivity(), battery_report_lay,1, screenBean);
        ScreenShotUtils.shareImgSystem(screenBean, this, new ShareListener() {
            @Override
            public void onComplete() {
            }

            @Override
            public void onError(int errorCode, Throwable e) {

            }

            @Override
            public void onCancel(int cancelCode) {

            }
        });
    }


}
