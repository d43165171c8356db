/*
 * Runs a three-step charging-system test over Bluetooth and hands the finished report to
 * ChargeTestResultActivity. A Handler polls the battery voltage every 500 ms while the page is
 * open. The start button walks mStep through 0, 1 and 2, and each step is confirmed in a
 * ClassicDialog that sends one command. Replies arrive as byte arrays on the main thread through
 * recSetParams, which fills the shared ReportEntityBean, moves the flow on or shows an error. The
 * loaded-voltage reply ends the test by saving the report and opening the result page, and
 * Constants.ISAUTOMATICCONNECTION is held false from initTitle until back, destroy or save sets it
 * true again.
 */
package com.dorritro.tb6000.pro.activity.charge;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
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
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.ReportEntityBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.ErrorUtil;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//充电测试（先获取当前电压）
public class ChargeTestActivity extends BaseActivity {

    @BindView(R.id.rb_step1)
    RadioButton mRbStep1;
    @BindView(R.id.rb_step2)
    RadioButton mRbStep2;
    @BindView(R.id.rb_step3)
    RadioButton mRbStep3;
    @BindView(R.id.tv_result)
    TextView mTvResult;

    /**
     * Report built up across several replies; it is created in initTitle, and the null checks in
     * recSetParams skip writing to it before then.
     */
    private ReportEntityBean reportEntity = null;
    /**
     * Step the next start press runs: 0 is voltage, clip and ripple, 1 is no-load, 2 is loaded.
     * getRipple sets 1, the no-load confirm sets 2 and the load confirm sets it back to 0.
     */
    private int mStep = 0;
    Handler handler = null;
    private float mRippleValue; //纹波
    private float mNoloadValue; //空载电压
    private float mLoadValue; //带载电压

    /**
     * First nonzero voltage of the session, stored as realtime_vol while each later reading
     * overwrites the current voltage.
     */
    private float realBtV = 0;

    //定时读取电压值
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (BluetoothManager.getInstance().isConnected()) {
                //读取电压
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(1));
            }
            handler.postDelayed(runnable, 500);
        }
    };

    /**
     * Low-voltage confirmation dialog; resultVolData rewrites its text while it is showing.
     */
    ClassicDialog dialogVol = null;
    ClassicDialog dialog = null;

    @Override
    protected void init() {
        setContentView(R.layout.activity_charge_test);
    }

    /**
     * 每个子类绑定初始化标题数据
     */
    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.home_tab_charging);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores automatic connection before leaving, since initTitle turned it off.
                Constants.ISAUTOMATICCONNECTION = true;
                finish();
            }
        });
        reportEntity = new ReportEntityBean();
        Constants.ISAUTOMATICCONNECTION = false;
        handler = new Handler();
        // First voltage read goes out after 500 ms; the runnable repeats from there.
        handler.postDelayed(runnable, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.ISAUTOMATICCONNECTION = true;
        // Stops the self-rescheduling poll so no read commands are written after the page is gone.
        if (handler != null) handler.removeCallbacks(runnable);
    }

    /**
     * 初始化控件
     */
    @Override
    protected void initView() {
        super.initView();
    }

    @OnClick({R.id.btn_start_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start_test:
                BluetoothManager.getInstance().setBleData("开始充电测试----");
                // Until this flag is true, recSetParams ignores every reply.
                Constants.ISCLIPRESULTS = true;
                // The current step is passed straight through; an mStep outside 0 to 2 does
                // nothing.
                if (mStep == 0) {
                    setMStep(0);
                } else if (mStep == 1) {
                    setMStep(1);
                } else if (mStep == 2) {
                    setMStep(2);
                }
                break;
        }
    }

    /**
     * Builds the confirmation dialog for one step. Confirm runs showVolTip for type 0, sends
     * no-load and moves to step 2 for type 1, and sends load and resets to step 0 for any other
     * type. The loading dialog is shown after confirm for every type and closed by the next reply
     * of 8 bytes or more.
     */
    private void setMStep(int type) {
        dialog = new ClassicDialog(mContext);
        dialog.setLeftTxt(R.string.lms_app_cancel, null);
        if (type == 0) {
            dialog.setContentText(getString(R.string.charging_step_1_tip));
        } else if (type == 1) {
            dialog.setContentText(getString(R.string.charging_step_2_tip));
        } else {
            dialog.setContentText(getString(R.string.charging_step_3_tip));
        }
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 0) { //先获取电压
                    showVolTip();
                } else if (type == 1) { //获取空载
                    //空载测电压
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_NOLOAD());
                    mStep = 2;
                    mRbStep2.setChecked(true);

                    mLoadDialog.setMessage(getString(R.string.battery_test_tip));

                } else { //获取带载
                    //带载测电压
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_LOAD());
                    mRbStep3.setChecked(true);
                    // The loaded-voltage reply normally saves and finishes the page, so this reset
                    // only matters if that reply never comes.
                    mStep = 0;
                    mLoadDialog.setMessage(getString(R.string.battery_test_tip));
                }
                mLoadDialog.show();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //蓝牙接收
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recSetParams(byte[] data) {
        // Replies are read as: command type from ByteUtil.getCmdType, byte 8 as status where "00"
        // means success, and data from byte 9 on.
        if (!Constants.ISCLIPRESULTS) return;
        if (data.length < 8) {
            XLog.Log.d("bcf", "反馈指令长度不符合要求");
            return;
        }
        // Any reply of 8 bytes or more closes the loading dialog, including the BF12 and BF00
        // replies ignored below and the polled voltage replies.
        mLoadDialog.dismiss();
        String cmdType = ByteUtil.getCmdType(data);
        if (cmdType.equals("BF12")) return;
        // Byte 8 holds the status, so shorter replies stop here.
        if (data.length < 9) return;
        String state = HexUtil.byteToHex(data[8]);
        if (cmdType.equals("BF00")) return;
        if (state.equals("00")) {
            if (cmdType.equals("DE05")) { //纹波
                mRippleValue = ByteUtil.byteToFloat(data[9], data[10]);
                if (reportEntity != null) reportEntity.setCharging_ripple(mRippleValue);
            } else if (cmdType.equals("DE07")) { //空载
                // Example: if bytes 9 and 10 give 1326, the no-load voltage is 13.26 V and the
                // status becomes 3.
                mNoloadValue = ByteUtil.byteToFloat(data[9], data[10]) / 100;
                if (reportEntity != null) {
                    reportEntity.setCharging_noLoad_vol(mNoloadValue);
                    //保存空载值
                    int resultC = 4;
                    if (mNoloadValue <= 12.8f) {
                        //电池测试的空载电压小于12.80 充电系统故障
                        resultC = 1;
                    } else if (mNoloadValue >= 12.8f && mNoloadValue < 13.2f) {
                        //电池测试的空载电压大于等于12.80而小于13.20 充电量不足
                        resultC = 2;
                    } else if (mNoloadValue >= 13.2f && mNoloadValue < 15.0f) {
                        //电池测试的空载电压大于等于13.20而小于15.00 电池不需要充电
                        resultC = 3;
                    }
                    reportEntity.setCharging_test_status(resultC);
                }
            } else if (cmdType.equals("DE06")) { //带载
                mLoadValue = ByteUtil.byteToFloat(data[9], data[10]) / 100;

                if (reportEntity != null) {
                    float a = reportEntity.getCharging_noLoad_vol();
                    // The stored loaded voltage never exceeds the stored no-load voltage: no-load
                    // 12.9 with load 13.1 stores 12.9.
                    if (mLoadValue > a) {
                        reportEntity.setCharging_loaded_vol(a);
                    } else {
                        reportEntity.setCharging_loaded_vol(mLoadValue);
                    }
                }
                //保存数据
                saveResultData(reportEntity);
            } else if (cmdType.equals("FE03")) {

                // Voltage reply: a nonzero byte 9 marks a valid reading, taken from bytes 10 and
                // 11 divided by 100; zero shows an error for the status.
                int mstate = data[9] & 0xFF;
                if (mstate > 0) {
                    float mV = ByteUtil.byteToFloat(data[10], data[11]) / 100;
                    //小数点位数
                    BigDecimal b = new BigDecimal(mV);
                    // Cuts to two decimals toward zero instead of rounding.
                    float voltage = b.setScale(2, BigDecimal.ROUND_DOWN).floatValue();
                    // Only the first reading is kept; realBtV never resets while the page lives.
                    if (realBtV == 0) {
                        realBtV = voltage;
                    }
                    XLog.Log.i("bcf", "读取当前电压:" + voltage + "V");

                    if (reportEntity != null) {
                        reportEntity.setCurrent_voltage(voltage);
                        reportEntity.setBattery_vol(voltage);
                        reportEntity.setRealtime_vol(realBtV);
                    }

                    //获取电压后处理
                    resultVolData(voltage);
                } else {
                    mLoadDialog.dismiss();
                    errorDialog(ErrorUtil.setErrorResult(state, 2));
                }
            }
            // Checked on its own after the chain above. This branch runs only when byte 8 is 0, so
            // clipState decides: 0 starts the ripple test, 1 stops polling and reports a bad clip,
            // and any other value does nothing.
            if (cmdType.equals("FE02")) {
                byte dataValue = data[8];
                byte clipState = data[9];
                if (dataValue == 0x00 && clipState == 0x00) {
                    XLog.Log.i("bcf", "夹子连接良好");
                    //夹子连接是否良好
                    getRipple();
                } else if (dataValue == 0x00 && clipState == 0x01) { //夹子连接不良
                    XLog.Log.w("bcf", "夹子连接不良");
                    if (dialog != null) dialog.dismiss();
                    mLoadDialog.dismiss();
                    if (handler != null) handler.removeCallbacks(runnable);
                    setClipStatus(getString(R.string.ble_bt_error11));
                }
            }
        } else if (!state.equals("00")) {
            if (dialog != null) dialog.dismiss();
            errorDialog(ErrorUtil.setErrorResult(state, 2));
        }
    }

    /**
     * Last voltage seen by resultVolData, 0 until a valid voltage reply; showVolTip compares it
     * with 12.5.
     */
    private float volNow = 0;

    /**
     * Below 8 V the test stops with an error. At 8 V or more it acts only while dialogVol is
     * showing: below 12.5 it refreshes the shown voltage, and at 12.5 or more it calls getRipple
     * directly without sending CLIP.
     */
    private void resultVolData(Float voltage) {
        volNow = voltage;
        if (voltage < 8) {
            if (dialogVol != null) dialogVol.dismiss();
            mLoadDialog.dismiss();
            if (handler != null) handler.removeCallbacks(runnable);
            errorDialog(getString(R.string.tip_voltage_very_low2));
        } else {
            //电压不低于8V
            if (dialogVol != null && dialogVol.isShowing()) {
                if (voltage < 12.5f) {
                    // Locale.US fixes '.' as the separator so Float.valueOf can parse the result:
                    // 11.8 formats to "11.80" and parses back to 11.8.
                    DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
                    Float volStr = Float.valueOf(df.format(voltage));
                    volNow = volStr;
                    XLog.Log.d("bcf", getString(R.string.charging_step1_middle_tip, volStr));
                    dialogVol.setContentText(ActivityUtils.getTopActivity().getString(R.string.charging_step1_middle_tip, volStr));
                } else {
                    getRipple();
                }
            }
        }
    }

    /**
     * Stops voltage polling so no voltage replies mix with the ripple result, and sets step 1 so
     * the next press runs the no-load measurement.
     */
    private void getRipple() {
        if (handler != null) handler.removeCallbacks(runnable);
        mStep = 1;
        mRbStep1.setChecked(true);
        //纹波测试
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.RIPPLE_TEST());
        mLoadDialog.setMessage(getString(R.string.battery_test_tip));
        mLoadDialog.show();
        if (dialogVol != null) dialogVol.dismiss();
    }

    /**
     * Below 12.5 V, including 0 when no reading has arrived yet, the user must confirm before the
     * clip check; otherwise CLIP is sent at once. Its FE02 reply leads to getRipple.
     */
    private void showVolTip() {
        if (volNow < 12.5f) {
            // Closes any open copy before the field is replaced, so only one voltage dialog is on
            // screen.
            if (dialogVol != null && dialogVol.isShowing()) dialogVol.dismiss();
            dialogVol = new ClassicDialog(mContext);
            dialogVol.setLeftTxt(R.string.lms_app_cancel, null);
            dialogVol.setContentText(getString(R.string.charging_step1_middle_tip, volNow));
            dialogVol.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogVol.dismiss();
                    //检测夹子连接
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
                }
            });
            dialogVol.show();
        } else {
            //直接进行指令发送
            if (dialogVol != null) dialogVol.dismiss();
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
        }
    }

    //蓝牙是否开启
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent event) {
        // Closes the page on event type 9 only if the connection is really gone.
        if (event.getType() == 9) {
            if (!BluetoothManager.getInstance().isConnected()) finish();
        }
    }

    //点击返回按钮
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.ISAUTOMATICCONNECTION = true;
    }

    /**
     * 保存检测结果
     */
    private void saveResultData(ReportEntityBean entity) {
        BluetoothManager.getInstance().setBleData("结束充电测试----");
        // Marks this report as a charging test.
        entity.type = 3;//3 充电测试
        entity.deviceSN = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");
        if (LMS.getInstance().isLogin()) {
            entity.user_id = String.valueOf(LMS.getInstance().getLocalUserInfo().getDorritroId());
        } else {
            // Reports saved with no logged-in user get the user id "0".
            entity.user_id = "0";
        }
        // Creation time in seconds, not milliseconds.
        entity.create_time = System.currentTimeMillis() / 1000;
        long insert = DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().insertOrReplace(entity);
        // The result only decides the log line; the page opens the results either way.
        if (insert > 0) {
            XLog.Log.d("bcf", "保存成功");
        } else {
            XLog.Log.d("bcf", "保存失败");
        }
        Constants.ISAUTOMATICCONNECTION = true;
        Intent mIntent = new Intent(ChargeTestActivity.this, ChargeTestResultActivity.class);
        mIntent.putExtra("report", entity);
        // Type 0 makes the result page also pass the report to ReportRepository.saveReport.
        mIntent.putExtra("type", 0);
        startActivity(mIntent);
        finish();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {
        // Acts only while this page is on top by class name, so connection events raised under
        // other pages are ignored.
        if (getTopActivity(mContext).contains("ChargeTestActivity")) {
            if (state.name().equals("TIMEOUT")) {
                Constants.ISAUTOMATICCONNECTION = true;
                mLoadDialog.dismiss();
                errorDialog(getString(R.string.ble_time_out));
            } else if (state.name().equals("DISCONNECTED")) {
                if (!BluetoothManager.getInstance().isConnected()) {
                    mLoadDialog.dismiss();
                    finish();
                }
            }
        }
    }
}
