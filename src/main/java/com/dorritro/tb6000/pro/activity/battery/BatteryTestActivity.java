/*
 * Drives a battery test screen. The user picks a battery type, a rating system and a capacity
 * (typed, or chosen from a JIS list), and each choice is saved in preferences and marked by one of
 * three step radio buttons. The start button gets the highlighted style only when all three are
 * checked. Starting a test turns the input into a capacity value and sends the clip check, voltage
 * read, parameter setting and test commands over Bluetooth in turn, each after the previous reply
 * arrives in recSetParams, with resultVolData deciding from the voltage whether to go on. The
 * final reply becomes a ReportEntityBean that is stored in the database and handed to the result
 * screen, while the static flag Constants.ISAUTOMATICCONNECTION is cleared while the screen is
 * open and set again on its exit paths.
 */
package com.dorritro.tb6000.pro.activity.battery;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.ConnectionState;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.dialog.SelectDialog;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.widget.TEditText;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 电池测试
 */
public class BatteryTestActivity extends BaseActivity {

    @BindView(R.id.tv_battery_type)
    TextView mTvBatteryType;
    @BindView(R.id.tv_battery_system)
    TextView mTvBatterySystem;
    @BindView(R.id.tv_system_capacity)
    TEditText mEtSystemCapacity;
    @BindView(R.id.btn_start_test)
    Button btnStartTest;
    @BindView(R.id.tv_result)
    TextView mTvResult;
    /**
     * The three step buttons are checked and cleared in code to mark progress: step one for type,
     * step two for system, and step three for a valid capacity or JIS choice; the start button
     * style is derived from their checked states.
     */
    @BindView(R.id.rb_step1)
    RadioButton mRbStep1;
    @BindView(R.id.rb_step2)
    RadioButton mRbStep2;
    @BindView(R.id.rb_step3)
    RadioButton mRbStep3;
    @BindView(R.id.tv_battery_jis)
    TextView tvBatteryJis;

    /**
     * Value sent in SET_BATTERY_PARAMS; the start button fills it from the JIS value table, the GB
     * conversion or the typed value, and the low-voltage confirm path reuses it.
     */
    private int capacity = 0;
    /**
     * Voltage from the FE03 reply, kept so the final report stores this pre-test reading next to
     * the voltage the test reply carries.
     */
    private float realBtV = 0;         //实际电压值
    /**
     * Set to the JIS value or the converted GB value as text; for other systems the start button
     * sets it to empty, and it is copied into the report.
     */
    private String battery_ratings = ""; //标称容量
    /**
     * Both bounds are set only by setRatedRange; while they are still 0, any positive capacity
     * falls outside the range and fails validation.
     */
    private int minimumRange = 0;      //最小范围
    private int maximumRange = 0;      //最大范围

    @Override
    protected void init() {
        setContentView(R.layout.activity_battery_test);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.home_tab_battery);
        // Leaving through the title back button sets automatic connection back on before
        // finishing, as onBackPressed also does.
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constants.ISAUTOMATICCONNECTION = true;
                finish();
            }
        });
        //不主动读取数据
        Constants.ISAUTOMATICCONNECTION = false;
    }

    @Override
    protected void initView() {
        super.initView();
        // Saved selections are array indexes, -1 when nothing was chosen; each restored one checks
        // its step again.
        int battery_type = PreUtil.getInstance(mContext).get("BATTERY_TYPE", -1);
        int battery_system = PreUtil.getInstance(mContext).get("BATTERY_SYSTEM", -1);
        if (battery_type != -1){
            String[] str = getResources().getStringArray(R.array.battery_type);
            mTvBatteryType.setText(str[battery_type]);
            mRbStep1.setChecked(true);
        }
        if (battery_system != -1){
            String[] str = getResources().getStringArray(R.array.battery_system);
            mTvBatterySystem.setText(str[battery_system]);
            mRbStep2.setChecked(true);
        }
        // With no saved system the label stays empty, so the non-JIS branch runs; setRatedRange
        // then leaves the range at 0-0, and a saved capacity such as "500" is shown but its step
        // is unchecked again.
        if (mTvBatterySystem.getText().toString().equals("JIS")){
            mEtSystemCapacity.setVisibility(View.GONE);
            tvBatteryJis.setVisibility(View.VISIBLE);
            int bja = PreUtil.getInstance(mContext).get("BATTERY_JIS", -1);
            if (bja != -1){
                String[] jis = getResources().getStringArray(R.array.battery_jis);
                // BATTERY_JIS is stored one-based (see what 104 in recStepAction), hence the -1
                // when indexing the label array.
                tvBatteryJis.setText(jis[bja-1]);
                mRbStep3.setChecked(true);
            }
        }else {
            mEtSystemCapacity.setVisibility(View.VISIBLE);
            tvBatteryJis.setVisibility(View.GONE);
            setRatedRange(mTvBatterySystem.getText().toString());
            String capacity = PreUtil.getInstance(mContext).get("BATTERY_CAPACITY");
            if (!TextUtils.isEmpty(capacity)){
                mEtSystemCapacity.setText(capacity);
                mRbStep3.setChecked(true);
                // A saved value outside the current system's range, e.g. 50 for CCA (100-2000), is
                // still displayed but leaves step three unchecked.
                if (Integer.valueOf(capacity) < minimumRange || Integer.valueOf(capacity) > maximumRange){
                    mRbStep3.setChecked(false);
                }
            }
        }
        // Only the background changes; the button stays clickable and the click handler repeats
        // its own checks.
        if (mRbStep1.isChecked() && mRbStep2.isChecked() && mRbStep3.isChecked()) {
            btnStartTest.setBackgroundResource(R.drawable.lms_btn_bg);
        }else {
            btnStartTest.setBackgroundResource(R.drawable.index_btn_clickable);
        }



        // Losing focus, which onTouchEvent can also force, validates and saves the typed capacity.
        mEtSystemCapacity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus){
                    setCapacityValue();
                }
            }
        });
        mEtSystemCapacity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String rateInput = s.toString().trim();
                // Validation waits for the shortest plausible input: two digits for GB, whose
                // range starts at 30, and three for the others, whose ranges start at 100. For
                // example, typing "1" then "15" for CCA stays unchecked until "150" passes.
                int len = mTvBatterySystem.getText().toString().equals("GB") ? 2 : 3;
                if (rateInput.length() >= len) {
                    // On failure step three is cleared and the plain style restored; an
                    // out-of-range value also shows the range toast again on each further
                    // keystroke.
                    if (!setCapacityValue()) {
                        mRbStep3.setChecked(false);
                        btnStartTest.setBackgroundResource(R.drawable.index_btn_clickable);
                        return;
                    }
                    mRbStep3.setChecked(true);
                    //如果三要素都满足，则按钮高亮显示
                    if (mRbStep1.isChecked() && mRbStep2.isChecked() && mRbStep3.isChecked()) {
                        btnStartTest.setBackgroundResource(R.drawable.lms_btn_bg);
                    } else {
                        btnStartTest.setBackgroundResource(R.drawable.index_btn_clickable);
                    }
                } else {
                    // Shorter input cannot be valid, so step three is cleared without a toast.
                    mRbStep3.setChecked(false);
                    btnStartTest.setBackgroundResource(R.drawable.index_btn_clickable);
                }
            }
        });
    }

    private boolean setCapacityValue(){
        // Cleared first so every early return leaves step three unchecked; only a value inside the
        // inclusive range checks it again and gets persisted.
        mRbStep3.setChecked(false);
        final String capacity = mEtSystemCapacity.getText().toString();
        if (TextUtils.isEmpty(capacity)){
            return false;
        }
        // Bounds are inclusive: for GB (30-220) both 30 and 220 pass, while 29 and 221 show the
        // tip toast.
        if (Integer.valueOf(capacity) < minimumRange || Integer.valueOf(capacity) > maximumRange) {
            TToast.shortToast(mContext, R.string.battery_test_input_tip);
            mEtSystemCapacity.setFocusable(true);
            return false;
        }
        mRbStep3.setChecked(true);
        //如果三要素都满足，则按钮高亮显示
        if (mRbStep1.isChecked() && mRbStep2.isChecked() && mRbStep3.isChecked()) {
            btnStartTest.setBackgroundResource(R.drawable.lms_btn_bg);
        } else {
            btnStartTest.setBackgroundResource(R.drawable.index_btn_clickable);
        }
        // Saving happens only on success, so an out-of-range entry never replaces the stored
        // capacity here.
        PreUtil.getInstance(mContext).put("BATTERY_CAPACITY", mEtSystemCapacity.getText().toString());
        return true;
    }

    @OnClick({R.id.tv_battery_type, R.id.tv_battery_system, R.id.btn_start_test, R.id.tv_battery_jis})
    public void onClick(View v) {
        // Start test: works out capacity for the chosen system, then begins the command chain with
        // the clip check; the replies are handled in recSetParams.
        if (v.getId() == R.id.btn_start_test) {
            // JIS takes its numeric capacity from battery_jis_value at the same one-based index as
            // the label; if no JIS choice was saved, capacity keeps its previous value.
            if (mTvBatterySystem.getText().toString().equals("JIS")){
                if (StringUtils.isEmpty(tvBatteryJis.getText().toString())) return;
                int bja = PreUtil.getInstance(mContext).get("BATTERY_JIS", -1);
                if (bja != -1){
                    String[] jis = getResources().getStringArray(R.array.battery_jis_value);
                    capacity = Integer.valueOf(jis[bja - 1]);
                    battery_ratings = "" + capacity;
                }
            }else {
                // GB input is converted by getBGValue here without passing through
                // setCapacityValue, and the typed text is stored as is; for example 60 becomes
                // capacity 480.
                if (mTvBatterySystem.getText().toString().equals("GB")) {
                    if (StringUtils.isEmpty(mEtSystemCapacity.getText().toString())) {
                        return;
                    }
                    capacity = getBGValue(Integer.valueOf(mEtSystemCapacity.getText().toString()));
                    battery_ratings = "" + capacity;
                    PreUtil.getInstance(mContext).put("BATTERY_CAPACITY", mEtSystemCapacity.getText().toString());
                } else {
                    // Other systems must pass the range check; the typed number is sent unchanged
                    // and no rating is recorded.
                    if (!setCapacityValue()){
                        return;
                    }
                    capacity = Integer.valueOf(mEtSystemCapacity.getText().toString());
                    battery_ratings = "";
                    PreUtil.getInstance(mContext).put("BATTERY_CAPACITY", mEtSystemCapacity.getText().toString());
                }
            }
            BluetoothManager.getInstance().setBleData("开始电池测试----");
            // Must be set before sending, because recSetParams ignores every reply while it is
            // false.
            Constants.ISCLIPRESULTS = true;
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
            mLoadDialog.setMessage(getString(R.string.battery_test_tip));
            mLoadDialog.show();
        } else if (v.getId() == R.id.tv_battery_type) {
            SelectDialog selectDialog = new SelectDialog(mContext, R.array.battery_type);
            selectDialog.setShowType("BATTERY_TYPE");
            selectDialog.show();
        } else if (v.getId() == R.id.tv_battery_system) {
            SelectDialog selectDialog = new SelectDialog(mContext, R.array.battery_system);
            selectDialog.setShowType("BATTERY_SYSTEM");
            selectDialog.show();
        } else if (v.getId() == R.id.tv_battery_jis) {
            SelectDialog selectDialog = new SelectDialog(mContext, R.array.battery_jis);
            selectDialog.setShowType("BATTERY_JIS");
            selectDialog.show();
        }
    }

    //在MainThread中执行，由于弹框功能要放在主线程中显示
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recStepAction(Message message) {
        // Applies selection events, where arg1 is the chosen index and obj the label. A new type
        // (what 100) clears the saved system and the capacity field, so steps two and three must
        // be redone.
        if (message.what == 100) {
            PreUtil.getInstance(mContext).put("BATTERY_TYPE", message.arg1);
            PreUtil.getInstance(mContext).put("BATTERY_SYSTEM", -1);
            mTvBatteryType.setText(message.obj.toString());
            mTvBatterySystem.setText("");
            // Setting the field text runs the text watcher, which sees an empty string, clears
            // step three and restores the plain button style.
            mEtSystemCapacity.setText("");
            mRbStep1.setChecked(true);
            mRbStep2.setChecked(false);
            mRbStep3.setChecked(false);
        } else if (message.what == 102) {
            PreUtil.getInstance(mContext).put("BATTERY_SYSTEM", message.arg1);
            mTvBatterySystem.setText(message.obj.toString());
            mEtSystemCapacity.setText("");
            mRbStep2.setChecked(true);
            mRbStep3.setChecked(false);
            if (message.obj.toString().equals("JIS")){
                mEtSystemCapacity.setVisibility(View.GONE);
                tvBatteryJis.setVisibility(View.VISIBLE);
            }else {
                setRatedRange(message.obj.toString());
                mEtSystemCapacity.setVisibility(View.VISIBLE);
                tvBatteryJis.setVisibility(View.GONE);
            }
        } else if (message.what == 3) {
            PreUtil.getInstance(mContext).put("BATTERY_CAPACITY", message.obj.toString());
            mEtSystemCapacity.setText(message.obj.toString());
            mRbStep3.setChecked(true);
            btnStartTest.setBackgroundResource(R.drawable.lms_btn_bg);
        }else if (message.what == 104) {
            PreUtil.getInstance(mContext).put("BATTERY_JIS", message.arg1 + 1);
            tvBatteryJis.setText(message.obj.toString());
            mRbStep3.setChecked(true);
            btnStartTest.setBackgroundResource(R.drawable.lms_btn_bg);
        }else if (message.what == 10){
            setCapacityValue();
        }
    }

    //处理各个指令的返回结果数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recSetParams(byte[] buf) {
        // Replies are decoded only after a test has been started; ByteUtil gives the command type,
        // and byte 8 is the status byte the branches read.
        if (!Constants.ISCLIPRESULTS) {
            return;
        }
        PreUtil.getInstance(mContext).get("BATTERY_SYSTEM", -1);
        // Ten bytes are required because the branches below read up to buf[9]; the DE02 branch
        // checks for its own longer length.
        if (buf.length < 10) {
            return;
        }

        String command_type = ByteUtil.getCmdType(buf);
        // BF12 replies are dropped before any status handling.
        if (command_type.equals("BF12")) {
            return;
        }

        String status_type = HexUtil.byteToHex(buf[8]);
        if (command_type.equals("FE02")) {            //打开CLIP接口
            // Clip reply: status 00 with byte 9 equal to 0 means connected, and the voltage read
            // follows. Byte 9 equal to 1 ends the attempt with a clip message, and other values
            // are ignored.
            if (buf[8] == 0x00 && buf[9] == 0x00) {   //成功
                XLog.Log.i("bcf", "夹子连接良好");
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(1));        //读取电压
            } else if (buf[8] == 0x00 && buf[9] == 0x01) {    //失败
                XLog.Log.w("bcf", "夹子连接不良");
                mLoadDialog.dismiss();
                setClipStatus(getString(R.string.ble_bt_error11));
            }
        } else if (command_type.equals("FE03")) {      //读取当前电池电压
            // Byte 9 is compared unsigned; when it is nonzero, bytes 10-11 hold the voltage in
            // hundredths. If ByteUtil yields 1262, that gives 12.62 V, which is kept in realBtV
            // and checked by resultVolData.
            if ((buf[9] & 0xFF) > 0) {
                float current_voltage = ByteUtil.byteToFloat(buf[10], buf[11]) / 100f;
                XLog.Log.i("bcf", "读取当前电压:" + current_voltage + "V");         //电压
                realBtV = current_voltage;
                resultVolData(current_voltage);
            } else {
                mLoadDialog.dismiss();
                errorDialog(ErrorUtil.setErrorResult(status_type, 2));
            }
        } else if (command_type.equals("EE01")) {     //设置参数
            // Parameters accepted: the test itself is started, and its result arrives as DE02.
            if (status_type.equals("00")) {
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_TEST());          //开始测试
            } else {
                mLoadDialog.dismiss();
                errorDialog(ErrorUtil.setErrorResult(status_type, 2));
            }

        } else if (command_type.equals("DE02")) {   //电池测试
            // The loading dialog closes on any DE02 reply, whether it succeeded or not.
            BluetoothManager.getInstance().setBleData("结束电池测试----");
            mLoadDialog.dismiss();

            if (status_type.equals("00")) {
                // A successful reply is read up to byte 21, so at least 22 bytes are needed.
                if (buf.length < 22) {
                    return;
                }
                String state_type = HexUtil.byteToHex(buf[9]);
                float current_voltage = ByteUtil.byteToFloat(buf[10], buf[11]) / 100f;
                // The four-byte fields are the cold-start current as read and the resistance
                // divided by 10; SOH and SOC are single signed bytes.
                float start_current = ByteUtil.byteToFloat(buf[12], buf[13], buf[14], buf[15]);
                float resistance = ByteUtil.byteToFloat(buf[16], buf[17], buf[18], buf[19]) / 10f;
                float soh = buf[20];
                float soc = buf[21];

                String descRes;                 //描述
                String battery_test_status;    //电池状态   0.良好 1.再充电 2.充电不足 3.坏电瓶 4.电池功能不足  5.电压处于充电状态下
                // Device state codes map to report statuses; code 04 and any unknown code are both
                // reported as 5, which later prompts the user.
                switch (state_type) {
                    case "00":    //良好
                        descRes = getString(R.string.battery_status2_0);
                        battery_test_status = "0";
                        break;
                    case "01":    //再充电
                        descRes = getString(R.string.battery_status2_1);
                        battery_test_status = "1";
                        break;
                    case "02":    //充电不足
                        descRes = getString(R.string.battery_status2_2);
                        battery_test_status = "2";
                        break;
                    case "03":    //坏电瓶
                        descRes = getString(R.string.battery_status2_3);
                        battery_test_status = "3";
                        break;
                    case "04":
                        descRes = getString(R.string.battery_status2_5);
                        battery_test_status = "5";
                        break;
                    default:
                        descRes = getString(R.string.battery_status2_5);
                        battery_test_status = "5";
                        break;
                }
                XLog.Log.d("bcf", "电池状态：" + descRes + "  电压：" + current_voltage +
                        "  冷启动电流：" + start_current + "  内阻值： " + resistance + "  soh: " + soh + "  soc: " + soc);

                ReportEntityBean reportEntityBean = new ReportEntityBean();
                // The report's voltage fields take the earlier FE03 reading, while battery_vol
                // takes the voltage in this reply.
                reportEntityBean.setCurrent_voltage(realBtV);
                reportEntityBean.setBattery_ratings(battery_ratings);
                reportEntityBean.setBattery_soc((int) soc);
                reportEntityBean.setBattery_soh((int) soh);
                reportEntityBean.setBattery_cca((int) start_current);
                reportEntityBean.setBattery_vol(current_voltage);
                reportEntityBean.setRealtime_vol(realBtV);
                //设置电池类型，标准，容量
                reportEntityBean.setBattery_type(PreUtil.getInstance(mContext).get("BATTERY_TYPE", -1) + 1);
                // Capacity is recorded as the JIS label text or the typed text, not as the
                // converted value sent to the device.
                if (mTvBatterySystem.getText().toString().equals("JIS")){
                    reportEntityBean.setBattery_capacity(tvBatteryJis.getText().toString());
                }else {
                    reportEntityBean.setBattery_capacity(mEtSystemCapacity.getText().toString());
                }
                reportEntityBean.setBattery_standard(mTvBatterySystem.getText().toString());

                reportEntityBean.setBattery_resistance(resistance);
                reportEntityBean.setBattery_test_status(Integer.valueOf(battery_test_status));
                reportEntityBean.setBattery_cca((int)start_current);

                // Status 5 asks the user first: cancel records status 4 and confirm keeps 5, and
                // either choice saves the report and moves on.
                if (Integer.valueOf(battery_test_status) == 5){
                    ClassicDialog classicDialog = new ClassicDialog(mContext);
                    classicDialog.setContentText(getString(R.string.tip_voltage_is_charging));
                    classicDialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportEntityBean.setBattery_test_status(4);
                            saveResultData(reportEntityBean);
                        }
                    });
                    classicDialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportEntityBean.setBattery_test_status(5);
                            saveResultData(reportEntityBean);
                        }
                    });
                    classicDialog.show();
                }else {
                    saveResultData(reportEntityBean);
                }

            } else {
                errorDialog(ErrorUtil.setErrorResult(status_type, 2));
            }
        }
    }

    /**
     * 设置标称范围
     * JIS状态不一样，要单独处理
     */
    private void setRatedRange(String batSystem){
        // Sets the inclusive limits used by setCapacityValue and shows them as the hint, e.g.
        // "30-220" for GB; JIS and unknown labels leave the previous limits unchanged.
        switch (batSystem){
            case "CA":
            case "EN":
            case "BCI":
            case "CCA":
            case "MCA":
            case "SAE":
                minimumRange = 100;
                maximumRange = 2000;
                mEtSystemCapacity.setHint(minimumRange + "-" + maximumRange);
                break;
            case "GB":
                minimumRange = 30;
                maximumRange = 220;
                mEtSystemCapacity.setHint(minimumRange + "-" + maximumRange);
                break;
            case "DIN":
            case "IEC":
                minimumRange = 100;
                maximumRange = 1400;
                mEtSystemCapacity.setHint(minimumRange + "-" + maximumRange);
                break;
            default:
                break;
        }
    }

    private void tipDialog(String msg){
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(msg);
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mLoadDialog.setMessage(getString(R.string.battery_test_tip));
                mLoadDialog.show();
                int battery_type = PreUtil.getInstance(mContext).get("BATTERY_TYPE", -1);
                int battery_system = PreUtil.getInstance(mContext).get("BATTERY_SYSTEM", -1);
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(battery_type, battery_system, capacity));
            }
        });
        dialog.show();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touching the screen hides the keyboard and clears focus, which fires the focus listener
        // and so validates the capacity.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEtSystemCapacity.getWindowToken(), 0);
        mEtSystemCapacity.clearFocus();
        return super.onTouchEvent(event);
    }


    /**
     * 电压判断，是否继续进行电池测试
     * @param current_voltage
     */
    private void resultVolData(Float current_voltage){
        // Only a reading from 12 V up to, but not including, 13.3 V sends parameters at once.
        // Otherwise the checks run from highest to lowest. Above 15 V shows an error. From 13.3 to
        // 15 V closes the loading dialog and shows a notice whose button only dismisses it, so the
        // test stops. Below 8 V shows an error. From 8 to 12 V asks: cancel leaves the screen and
        // confirm sends the parameters. For example, 12.6 V continues, 14.0 V stops and 10.5 V
        // asks.
        if (current_voltage >= 13.3 || current_voltage < 12){         //不在12 ~ 13.3V之间
            //大于15V过高，不允许测量
            if (current_voltage > 15f) {
                errorDialog(getString(R.string.tip_voltage_high));
            } else if (current_voltage >= 13.3) {    //电压大于13.3V
                mLoadDialog.dismiss();
                ClassicDialog classicDialog = new ClassicDialog(mContext);
                classicDialog.setContentText(getString(R.string.tip_voltage_little_high));
                classicDialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        classicDialog.dismiss();
                    }
                });
                classicDialog.show();
            } else if (current_voltage < 8) {     //小于8V电池电量极低
                errorDialog(getString(R.string.tip_voltage_very_low2));
            } else if (current_voltage < 12) {
                ClassicDialog classicDialog = new ClassicDialog(mContext);
                classicDialog.setContentText(getString(R.string.tip_voltage_low));
                classicDialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        classicDialog.dismiss();
                        Constants.ISAUTOMATICCONNECTION = true;
                        finish();
                    }
                });
                classicDialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        classicDialog.dismiss();
                        mLoadDialog.setMessage(getString(R.string.battery_test_tip));
                        mLoadDialog.show();
                        int battery_type = PreUtil.getInstance(mContext).get("BATTERY_TYPE", -1);
                        int battery_system = PreUtil.getInstance(mContext).get("BATTERY_SYSTEM", -1);
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(battery_type, battery_system, capacity));
                    }
                });
                classicDialog.show();
            }
        } else {
            // Parameters use the saved type and system indexes plus the capacity worked out by the
            // start button; the EE01 reply then starts the test.
            int battery_type = PreUtil.getInstance(mContext).get("BATTERY_TYPE", -1);
            int battery_system = PreUtil.getInstance(mContext).get("BATTERY_SYSTEM", -1);
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_BATTERY_PARAMS(battery_type, battery_system, capacity));
        }
    }

    private void saveResultData(ReportEntityBean reportEntityBean){
        // Fills fields the test reply does not carry: record type 1, the device serial from
        // preferences, the user id or "0" when not logged in, and the creation time in seconds.
        reportEntityBean.type = 1;
        PreUtil instance = PreUtil.getInstance(ActivityUtils.getTopActivity());
        reportEntityBean.deviceSN = instance.get("DEVICE_SN");
        if (LMS.getInstance().isLogin()) {
            reportEntityBean.user_id = String.valueOf(LMS.getInstance().getLocalUserInfo().getDorritroId());
        } else {
            reportEntityBean.user_id = "0";
        }
        reportEntityBean.create_time = System.currentTimeMillis() / 1000;
        // insertOrReplace returns the row id; a positive id is logged as success, and navigation
        // continues either way.
        long insert_id = DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().insertOrReplace(reportEntityBean);
        if (insert_id > 0) {
            XLog.Log.d("bcf", "保存成功");
        } else {
            XLog.Log.d("bcf", "保存失败");
        }
        // Automatic connection is turned back on before leaving; the result screen receives the
        // report and type 0, and this screen finishes so back does not return to it.
        Constants.ISAUTOMATICCONNECTION = true;
        //跳转到结果页面
        Intent intent = new Intent(BatteryTestActivity.this, BatteryTestResultActivity.class);
        intent.putExtra("report", reportEntityBean);
        intent.putExtra("type", 0);
        startActivity(intent);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the flag cleared in initTitle.
        Constants.ISAUTOMATICCONNECTION = true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState connState) {
        String topActivity = getTopActivity(mContext);
        XLog.Log.d("bcf", topActivity);
        // Connection events are handled only while this screen is on top, judged by its class name
        // appearing in the top activity string.
        if (topActivity.contains("BatteryTestActivity")) {
            // A timeout closes the loading dialog and shows an error but stays on the screen; a
            // disconnect finishes the screen only if the manager also reports no connection.
            if (connState.name().equals("TIMEOUT")) {
                Constants.ISAUTOMATICCONNECTION = true;
                mLoadDialog.dismiss();
                errorDialog(getString(R.string.ble_time_out));
            } else if (connState.name().equals("DISCONNECTED")) {
                if (!BluetoothManager.getInstance().isConnected()) {
                    mLoadDialog.dismiss();
                    Constants.ISAUTOMATICCONNECTION = true;
                    finish();
                }
            }
        }
    }

    /**
     * GB容量换算为标称值
     */
    private int getBGValue(int mBatteryIN) {

        // Converts a GB capacity to a nominal value. Below 90 it is eight times the input, so 60
        // gives 480. From there it rises in fixed steps, from 660 for 90-99 up to 1050 for
        // 195-199, and it is 1100 from 200 on.
        if (mBatteryIN < 90) {
            return mBatteryIN * 8;
        } else if (mBatteryIN >= 90 && mBatteryIN < 100) {
            return 660;

        } else if (mBatteryIN >= 100 && mBatteryIN < 120) {
            return 700;

        } else if (mBatteryIN >= 120 && mBatteryIN < 135) {
            return 760;

        } else if (mBatteryIN >= 135 && mBatteryIN < 150) {
            return 820;

        } else if (mBatteryIN >= 150 && mBatteryIN < 165) {
            return 900;

        } else if (mBatteryIN >= 165 && mBatteryIN < 180) {
            return 950;
        } else if (mBatteryIN >= 180 && mBatteryIN < 195) {
            return 1000;
        } else if (mBatteryIN >= 195 && mBatteryIN < 200) {
            return 1050;
        } else {
            return 1100;
        }
    }
}
