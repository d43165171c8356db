/*
 * Builds a before-and-after charge report once, in initView, from two battery test reports and the
 * charging rows, then handles taps by view id. initView parses the stored S1 report and reads the
 * later report and the rows from the intent. It fills each pair of values, taking the rated value
 * and the standard from the newer report. Voltage and resistance each share one bar through
 * setCompare, life uses raw percentages, and the test-values bar shows the measured CCA against
 * the rating. Picked photos come back through onActivityResult, where the request code chooses
 * which of the two image slots is filled.
 */
package com.dorritro.tb6000.pro.activity.smart;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.BatteryResultsBean;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.dialog.InternalResistanceDialog;
import com.dorritro.tb6000.pro.listener.ShareListener;
import com.dorritro.tb6000.pro.tool.ScreenBean;
import com.dorritro.tb6000.pro.utils.PictureUtils;
import com.dorritro.tb6000.pro.utils.ScreenShotUtils;
import com.elvishew.xlog.XLog;
import com.google.gson.Gson;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Charge report: the battery test from before charging (S1, the JSON report kept under the
 * "originaldata" preference) beside the test made during charging (extra "ReportEntityBean", may
 * be null), with the charging rows of the charging screen (extra "battery": time, energy "xWh /
 * yAh", mode). Two battery photos can be picked from the gallery; the report can be shared or
 * saved to the gallery as an image. Values that are missing show "- -".
 */
public class BatteryTestCompareActivity extends BaseActivity {

    /**
     * Request codes for the two gallery picks; onActivityResult uses them to choose the image
     * slot.
     */
    private static final int REQUEST_PHOTO = 1;
    private static final int REQUEST_PHOTO1 = 2;
    /**
     * Shown in place of any value whose report or row is missing.
     */
    private static final String NONE = "- -";

    TextView tv_s1_voltage;
    TextView tv_end_voltage;
    TextView tv_charging_time;
    TextView tv_power_consumption;
    TextView tv_electricity;
    TextView tv_s1_cca;
    TextView tv_test_cca;
    TextView tv_end_cca;
    TextView tv_text_end_cca;
    TextView tv_s1_life;
    TextView tv_end_life;
    TextView tv_s1_nternal_resistance;
    TextView tv_end_nternal_resistance;
    LinearLayout battery_report_lay;
    TextView tv_add;
    LinearLayout lt;
    ScrollView scrollView;
    ProgressBar progressBar_voltage;
    ProgressBar progressBar_life;
    ProgressBar progressBar_resistance;
    ProgressBar progressBar_test_values;
    TextView tv_modle;
    ImageView img_battery_photos;
    RelativeLayout rlImg;
    RelativeLayout rlImg1;
    TextView tv_add1;
    ImageView img_battery_photos1;

    /**
     * Two decimals, e.g. 12.6 formats as 12.60; the decimal separator follows the default locale.
     */
    private final DecimalFormat df = new DecimalFormat("0.00");

    @Override
    protected void init() {
        setContentView(R.layout.activity_battery_test_compare);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // If the preference is unset, Gson returns null for the null JSON, and s1 is then handled
        // as missing below.
        ReportEntityBean s1 = new Gson().fromJson((String) SPUtils.getInstance(mContext).get("originaldata"), ReportEntityBean.class);
        ReportEntityBean end = (ReportEntityBean) getIntent().getSerializableExtra("ReportEntityBean");
        @SuppressWarnings("unchecked")
        List<BatteryResultsBean> battery = (List<BatteryResultsBean>) getIntent().getSerializableExtra("battery");
        // The charging rows are filled first, independent of either report.
        setChargingRows(battery);

        tv_s1_voltage.setText(s1 == null ? NONE : df.format(s1.getBattery_vol()) + "V");
        tv_end_voltage.setText(end == null ? NONE : df.format(end.getBattery_vol()) + "V");
        // A missing report counts as 0 on the bar; e.g. S1 at 12.0 V and the later test at 12.6 V
        // give progress 95 and secondary 100.
        setCompare(progressBar_voltage, s1 == null ? 0 : s1.getBattery_vol(), end == null ? 0 : end.getBattery_vol());

        tv_s1_cca.setText(s1 == null ? NONE : s1.getBattery_cca() + getUnit(s1));
        tv_end_cca.setText(end == null ? NONE : end.getBattery_cca() + getUnit(end));
        // The rated value and standard come from the newer report when there is one.
        ReportEntityBean rated = end != null ? end : s1;
        // With neither report there is no rating, so both labels show NONE and the bar is empty.
        if (rated == null) {
            tv_test_cca.setText(NONE);
            tv_text_end_cca.setText(NONE);
            progressBar_test_values.setProgress(0);
        } else {
            float ratedValue = toFloat(getRated(rated));
            tv_test_cca.setText(getRated(rated) + getUnit(rated));
            tv_text_end_cca.setText(rated.getBattery_standard());
            progressBar_test_values.setMax(100);
            // The measured CCA is shown as a percent of the rating, e.g. 540 against 600 gives 90.
            // An unparsable or zero rating gives 0 instead of dividing by zero, and values above
            // the rating are clamped to the bar's max of 100.
            progressBar_test_values.setProgress(ratedValue > 0 ? Math.round(rated.getBattery_cca() * 100f / ratedValue) : 0);
        }

        tv_s1_life.setText(s1 == null ? NONE : s1.getBattery_soh() + "%");
        tv_end_life.setText(end == null ? NONE : end.getBattery_soh() + "%");
        progressBar_life.setMax(100);
        // Unlike voltage and resistance, life is drawn as raw percentages against 100, with S1 as
        // progress and the later test as secondary progress.
        progressBar_life.setProgress(s1 == null ? 0 : s1.getBattery_soh());
        progressBar_life.setSecondaryProgress(end == null ? 0 : end.getBattery_soh());

        tv_s1_nternal_resistance.setText(s1 == null ? NONE : df.format(s1.getBattery_resistance()) + "mΩ");
        tv_end_nternal_resistance.setText(end == null ? NONE : df.format(end.getBattery_resistance()) + "mΩ");
        setCompare(progressBar_resistance, s1 == null ? 0 : s1.getBattery_resistance(), end == null ? 0 : end.getBattery_resistance());
    }

    /**
     * Rows are found by their titles, since the charging screen lists three or four of them.
     */
    private void setChargingRows(List<BatteryResultsBean> battery) {
        // Every row starts at NONE, so a title that is missing from the list still shows the
        // placeholder.
        tv_charging_time.setText(NONE);
        tv_power_consumption.setText(NONE);
        tv_electricity.setText(NONE);
        tv_modle.setText(NONE);
        if (battery == null) {
            return;
        }
        // Rows with other titles are ignored, and a repeated title overwrites the earlier value.
        for (BatteryResultsBean row : battery) {
            String title = row.getBattertTitle();
            String value = row.getBatteryValue();
            if (getString(R.string.test_charging_time).equals(title)) {
                tv_charging_time.setText(value);
            } else if (getString(R.string.test_charging_capacity).equals(title) && value != null) {
                // "12.3Wh / 1.0Ah"
                String[] parts = value.split(" / ");
                // Without the " / " separator, the whole value goes to the energy field and the Ah
                // field keeps NONE.
                tv_power_consumption.setText(parts[0]);
                if (parts.length > 1) {
                    tv_electricity.setText(parts[1]);
                }
            } else if (getString(R.string.test_charging_mode).equals(title)) {
                tv_modle.setText(value);
            }
        }
    }

    /**
     * Both values on one bar, as shares of the larger: S1 as progress, the later test as
     * secondary progress.
     */
    private void setCompare(ProgressBar bar, float s1, float end) {
        // Values become shares of the larger one, e.g. 5.2 and 4.0 mΩ give 100 and 77; when both
        // are 0, both bars stay at 0.
        float max = Math.max(s1, end);
        bar.setMax(100);
        bar.setProgress(max > 0 ? Math.round(s1 * 100 / max) : 0);
        bar.setSecondaryProgress(max > 0 ? Math.round(end * 100 / max) : 0);
    }

    /**
     * CCA, JIS, SAE and BCI rate in CCA, the other standards in A (as on the test result screen).
     */
    private String getUnit(ReportEntityBean bean) {
        // Only these exact names count; any other standard, or null, gives "A".
        String standard = bean.getBattery_standard();
        if (TextUtils.equals(standard, "CCA") || TextUtils.equals(standard, "JIS")
                || TextUtils.equals(standard, "SAE") || TextUtils.equals(standard, "BCI")) {
            return "CCA";
        }
        return "A";
    }

    /**
     * GB and JIS keep the capacity in Ah and the cold cranking rating separately; the other
     * standards keep the rating as the capacity.
     */
    private String getRated(ReportEntityBean bean) {
        // e.g. a GB report with rating "500" and capacity "60" is rated at 500, while an SAE
        // report would use its capacity field.
        if (TextUtils.equals(bean.getBattery_standard(), "GB") || TextUtils.equals(bean.getBattery_standard(), "JIS")) {
            return bean.getBattery_ratings();
        }
        return bean.getBattery_capacity();
    }

    /**
     * Any parse failure, including a null string, falls back to 0, which the callers treat as no
     * rating.
     */
    private float toFloat(String value) {
        try {
            return Float.parseFloat(value);
        } catch (Exception e) {
            return 0;
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.rl_img) {
            pickPhoto(REQUEST_PHOTO);
        } else if (id == R.id.rl_img1) {
            pickPhoto(REQUEST_PHOTO1);
        } else if (id == R.id.btn_share) {
            ScreenBean screenBean = new ScreenBean();
            // screenBean carries the capture of the report layout from shotScreen1 to
            // shareImgSystem; of the share outcomes, only errors are logged.
            ScreenShotUtils.shotScreen1(ActivityUtils.getTopActivity(), battery_report_lay, ScreenShotUtils.TYPE_SHARE, screenBean);
            ScreenShotUtils.shareImgSystem(screenBean, this, new ShareListener() {
                @Override
                public void onComplete() {
                }

                @Override
                public void onError(int code, Throwable t) {
                    XLog.Log.d("bcf", "share failed: " + t);
                }

                @Override
                public void onCancel(int code) {
                }
            });
        } else if (id == R.id.btn_save_report) {
            // Mode 3 captures for saving, as on the test result screens.
            try {
                ScreenBean screenBean = new ScreenBean();
                ScreenShotUtils.shotScreen1(ActivityUtils.getTopActivity(), battery_report_lay, 3, screenBean);
                Bitmap bitmap;
                // The captured image is read back from its URI and decoded; try-with-resources
                // closes the stream before the bitmap is saved.
                try (InputStream in = getContentResolver().openInputStream(screenBean.getFileUri())) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // The current time in milliseconds keeps the file names of separate saves apart.
                PictureUtils.INSTANCE.saveBitmap(this, bitmap, "TB6000Pro" + System.currentTimeMillis());
                TToast.shortToast(mContext, R.string.tip_photo_saved);
            } catch (Exception e) {
                XLog.Log.d("bcf", "save report failed: " + e);
            }
        } else if (id == R.id.rl_report_battery_resistance) {
            new InternalResistanceDialog(mContext).show(true);
        } else if (id == R.id.rl_charge_power_consumption) {
            showTip(R.string.compare_tip_power_consumption);
        } else if (id == R.id.rl_charging_capacity) {
            showTip(R.string.compare_tip_charging_capacity);
        } else if (id == R.id.rl_test_values) {
            showTip(R.string.compare_tip_test_values);
        } else if (id == R.id.rl_battery_life) {
            showTip(R.string.compare_tip_battery_life);
        }
    }

    /**
     * A one-button dialog whose only action is to close it.
     */
    private void showTip(int text) {
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(text));
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), v -> dialog.dismiss());
        dialog.show();
    }

    private void pickPhoto(int requestCode) {
        // Asks for any image through ACTION_GET_CONTENT; the request code tells which slot
        // receives it.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves both slots as they are.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri uri = data.getData();
        if (requestCode == REQUEST_PHOTO) {
            // The picked image fills its slot and hides that slot's "add" hint.
            img_battery_photos.setImageURI(uri);
            tv_add.setVisibility(View.GONE);
        } else if (requestCode == REQUEST_PHOTO1) {
            img_battery_photos1.setImageURI(uri);
            tv_add1.setVisibility(View.GONE);
        }
    }
}
