/*
 * Runs an engine cranking test through a Bluetooth battery tester. It checks the clamp connection,
 * takes one voltage reading, then polls voltage frames while the engine is cranked, rebuilds
 * frames that arrive split, and feeds the parsed voltages to a native analyser. Device replies
 * arrive on the main thread in recSetParams, which dispatches on the command type, while
 * ACTION_STAT separates the single pre-test reading from the test's polling. The analyser
 * callback, or a DE03 reply from the device, fills the report, and saveResultData stores it and
 * opens the result screen. A 30-second countdown and the isTimeOut flag stop voltage frames from
 * being used after a result or a timeout.
 */
package com.dorritro.tb6000.pro.activity.cranking;

import android.content.Intent;
import android.os.CountDownTimer;
import android.util.Log;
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
import com.dorritro.tb6000.pro.jni.btmobile.VolTool;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.CoreCheckCmd;
import com.dorritro.tb6000.pro.utils.ErrorUtil;

import java.util.Arrays;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description 发动机启动测试页面
 */

public class CrankingSoTestActivity extends BaseActivity {

    @BindView(R.id.rb_step1)
    RadioButton mRbStep1;
    @BindView(R.id.rb_step2)
    RadioButton mRbStep2;
    @BindView(R.id.tv_result)
    TextView mTvResult;

    /**
     * @Description 测试报告
     */
    private ReportEntityBean mReportEntity = null;
    /**
     * 当前步骤
     */
    private int mStep = 0;
    /**
     * @Description 实时电压
     */
    private float realBtV = 0.00f;
    /**
     * @Description 测试结果是否失败
     */
    boolean isFailure = false;
    /**
     * Start voltage in volts and start time, both filled from a DE03 reply.
     */
    float startV = 0.00f, startTime = 0.00f;

    @Override
    protected void init() {
        setContentView(R.layout.activity_cranking_test);
    }

    /**
     * Created in initView through setVolTool, so it exists before the test button can start a
     * test.
     */
    private VolTool mVolTool;
    /**
     * Stays true until the first complete voltage frame of a test arrives; that frame is discarded
     * and a new read is sent.
     */
    private boolean isFirst = true;
    private static final int ACTION_STAT_TEST = 0;
    private static final int ACTION_STAT_VOL = 1;
    /**
     * ACTION_STAT_VOL covers the single reading after a good clamp check. ACTION_STAT_TEST is set
     * when the user confirms the test, and it makes FE03 frames and merged fragments feed the
     * analyser.
     */
    private int ACTION_STAT = ACTION_STAT_VOL;

    private int crankingStateValue;
    /**
     * Set by the countdown's end or by the first analyser callback. Once it is set, test-state
     * voltage frames are ignored and later callbacks return at once.
     */
    private boolean isTimeOut = false;

    /**
     * Reassembly state for a voltage frame split across notifications: totalData holds the bytes
     * so far, current counts them, dataLength is the expected total and isMerge marks an
     * unfinished frame.
     */
    private byte[] totalData;
    private int current = 0;
    private int dataLength = 0;
    private boolean isMerge = false;

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.home_tab_cranking);
        mReportEntity = new ReportEntityBean();
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.ISAUTOMATICCONNECTION = true;
                finish();
            }
        });
        // Automatic reconnection stays off while this screen is open. It is turned back on by
        // back, a connection timeout, the countdown's end, saving and destroy.
        Constants.ISAUTOMATICCONNECTION = false;
        // FE02 clamp replies are handled only while this flag is true.
        Constants.ISCLIPRESULTS = true;
    }

    @Override
    protected void initView() {
        super.initView();
        setVolTool();
        mRbStep1.setChecked(true);
        mStep = 1;
        // Starts the chain. The FE02 clamp reply leads to one voltage read, and its FE03 reply is
        // checked against 8 V.
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
    }

    @OnClick({R.id.btn_cranking_test})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cranking_test:
                Constants.ISCLIPRESULTS = true;
                ClassicDialog dialog = new ClassicDialog(mContext);
                dialog.setContentText(getString(R.string.cranking_step2_tip));
                dialog.setLeftTxt(R.string.lms_app_cancel, null);
                dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mLoadDialog.setMessage(getString(R.string.battery_test_tip));
                        mLoadDialog.show();
                        // Resets all per-test state before the countdown and the first read, so a
                        // repeated test starts with an empty frame and a discarded first reading.
                        ACTION_STAT = ACTION_STAT_TEST;
                        isFirst = true;
                        isTimeOut = false;
                        isMerge = false;
                        current = 0;
                        setOvertimeCountdown();
                        Log.e("1234xxxx", mVolTool.queryVersion());
                        XLog.d(System.currentTimeMillis()+"开始启动");
                        mVolTool.initSo();

                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(50));
                    }
                });
                dialog.show();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recSetParams(byte[] data) {
        // A frame under 9 bytes cannot hold the status byte at index 8, so it is dropped. The
        // exception is a continuation of a split frame, which may have any length.
        if (!isMerge && data.length < 9) {
            XLog.Log.d("bcf", "反馈指令长度不符合要求");
            return;
        }
        // Fragments are appended without reading a command type, and only in the test state before
        // timeout.
        if (isMerge) {
            if (ACTION_STAT == ACTION_STAT_TEST) {
                if (isTimeOut){
                    return;
                }
                volDataTreat(data);
            }
        } else {
            String cmd = ByteUtil.getCmdType(data);
            if (cmd.equals("BF12")) {
                return;
            }
            // Byte 8 is the status. "00" is success; any other value is passed to ErrorUtil to
            // build the error message.
            String stat = HexUtil.byteToHex(data[8]);
            if (cmd.equals("DE10")) {
                if (!stat.equals("00")) {
                    errorDialog(ErrorUtil.setErrorResult(stat, 2));
                    return;
                }
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
            } else if (cmd.equals("FE02")) {
                if (!Constants.ISCLIPRESULTS) {
                    return;
                }
                if (!stat.equals("00")) {
                    errorDialog(ErrorUtil.setErrorResult(stat, 2));
                    return;
                }
                byte data1 = data[8];
                byte data2 = data[9];
                // The status byte is already 00 at this point, so byte 9 decides. 00 means a good
                // clamp and triggers one voltage read, 01 reports a bad clamp, and any other value
                // does nothing.
                if (data1 == 0x00 && data2 == 0x00) {
                    Log.e("bcf", "夹子连接良好");
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(1));
                } else if (data1 == 0x00 && data2 == 0x01) {
                    Log.e("bcf", "夹子连接不良");
                    mLoadDialog.dismiss();
                    setClipStatus(getString(R.string.ble_bt_error11));
                }
            } else if (cmd.equals("FE03")) {
                if (!stat.equals("00")) {
                    errorDialog(ErrorUtil.setErrorResult(stat, 2));
                    return;
                }

                // Masking reads the byte as 0 to 255, so a high value is not negative. Zero is
                // treated as an error.
                int data3 = data[9] & 0xff;

                if (data3 > 0x00) {
                    if (ACTION_STAT == ACTION_STAT_VOL) {
                        // Bytes 10 and 11 give hundredths of a volt. For example, 1250 becomes
                        // 12.50 V, which passes the 8 V check.
                        resultVolData(ByteUtil.byteToFloat(data[10], data[11]) / 100f);
                        Log.e("bcf", System.currentTimeMillis()+"第一次读取电压值");
                    } else if (ACTION_STAT == ACTION_STAT_TEST) {
                        if (isTimeOut) {
                            return;
                        }
                        Log.e("bcf", "开始连续读取电压值");
                        // While connected, each accepted frame also sends the next poll, so
                        // polling goes on until a result or the countdown sets isTimeOut.
                        volDataTreat(data);

                        if (BluetoothManager.getInstance().isConnected()) {
                            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(50));
                        }
                    }
                } else {
                    mLoadDialog.dismiss();
                    errorDialog(ErrorUtil.setErrorResult(stat, 2));
                }
            } else if (cmd.equals("DE03")) {
                // DE03 ends the test from the device side. Status 00 saves with the analyser's
                // status kept, 0A asks the user whether the engine started, and any other status
                // shows an error. Bytes 9 and 10 hold the start voltage in hundredths of a volt,
                // and bytes 11 to 14 hold the start time.
                mLoadDialog.dismiss();
                if (stat.equals("00")) {
                    startV = ByteUtil.byteToFloat(data[9], data[10]) / 100f;
                    startTime = ByteUtil.byteToFloat(data[11], data[12], data[13], data[14]);
                    isFailure = true;
                    saveResultData();
                } else if (stat.equals("0A")) {
                    startV = ByteUtil.byteToFloat(data[9], data[10]) / 100f;
                    startTime = ByteUtil.byteToFloat(data[11], data[12], data[13], data[14]);
                    ClassicDialog dialog = new ClassicDialog(mContext);
                    dialog.setContentText(getString(R.string.cranking_is_start_tip));
                    dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            isFailure = false;
                            saveResultData();
                        }
                    });
                    dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            isFailure = true;
                            saveResultData();
                        }
                    });
                    dialog.show();
                } else {
                    errorDialog(ErrorUtil.setErrorResult(stat, 2));
                }
            }
        }
    }

    private void resultVolData(Float vol) {
        // Only a reading below 8.0 V acts here; a higher one just lets the user start the test.
        if (vol < 8.0f) {
            mLoadDialog.dismiss();
            errorDialog(getString(R.string.tip_voltage_very_low2));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent event) {
        // An event of type 9 closes the screen, but only if the link is really down.
        if (event.getType() == 9) {
            if (!BluetoothManager.getInstance().isConnected()) {
                finish();
            }
        }
    }

    /**
     * 保存测试结果
     */
    final void saveResultData() {
        mReportEntity.type = 2;
        // When isFailure is false, status 4 replaces the voltage-based status. When it is true,
        // whatever status the analyser set is kept.
        if (!isFailure) {
            // The engine did not start, as the old board's screen saves it.
            mReportEntity.setCranking_test_status(4);
        }
        // The report stores the device serial from preferences, and a user id of "0" when no one
        // is logged in.
        mReportEntity.deviceSN = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");
        if (LMS.getInstance().isLogin()) {
            mReportEntity.user_id = String.valueOf(LMS.getInstance().getLocalUserInfo().getDorritroId());
        } else {
            mReportEntity.user_id = "0";
        }
        // The creation time is stored in seconds, not milliseconds.
        long timestamp = System.currentTimeMillis() / 1000;
        mReportEntity.create_time = timestamp;
        // The insert result is only logged; the result screen opens either way.
        long insertOrReplace = DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().insertOrReplace(mReportEntity);
        if (insertOrReplace > 0) {
            XLog.Log.d("bcf", "保存成功");
        } else {
            XLog.Log.d("bcf", "保存失败");
        }

        Constants.ISAUTOMATICCONNECTION = true;
        Intent intent = new Intent(CrankingSoTestActivity.this, CrankingTestResultActivity.class);
        intent.putExtra("report", mReportEntity);
        intent.putExtra("type", 0);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.ISAUTOMATICCONNECTION = true;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {
        // Connection events are acted on only while this activity is on top, so a backgrounded
        // copy shows no dialog and does not finish.
        if (getTopActivity(mContext).contains("CrankingSoTestActivity")) {
            if (state.name().equals("TIMEOUT")) {
                Constants.ISAUTOMATICCONNECTION = true;
                mLoadDialog.dismiss();
                errorDialog(getString(R.string.ble_time_out));
            } else {
                if (state.name().equals("DISCONNECTED")) {
                    if (!BluetoothManager.getInstance().isConnected()) {
                        mLoadDialog.dismiss();
                        finish();
                    }
                }
            }
        }

    }

    private void setVolTool() {
        mVolTool = new VolTool();
        // UI work in this callback is posted with runOnUiThread, so it does not depend on the
        // calling thread. The listener must return a value, and null is returned on every path.
        mVolTool.listener(analyzeBean -> {
            if (isTimeOut){
                return null;
            }
            // The flag is set before the type check. So only the first callback is used, even one
            // whose type is neither 1 nor 2, and test-state voltage frames stop being processed.
            isTimeOut=true;
            System.out.println("电压分析回调.....");
            int type = analyzeBean.getType();

            Log.e("bcf",System.currentTimeMillis()+"电压分析回调=="+type );
            XLog.d(System.currentTimeMillis()+"电压分析回调=="+type );
            if (type != 1 && type != 2) {
                return null;
            }
            float[] vols = analyzeBean.getVolData();
            mReportEntity.setCranking_vol(analyzeBean.getVolStart());
            mReportEntity.setCranking_min_vol(analyzeBean.getVolMin());
            // The analyser's cranking time count is multiplied by 4 before it is stored.
            mReportEntity.setCranking_time(analyzeBean.getCrankingTimeCount() * 4);

            float vol = mReportEntity.getCranking_vol();
            XLog.d(System.currentTimeMillis()+"电压分析回调==电压值"+vol );
            int status;
            // The start voltage chooses the thresholds. Below 18 V uses 9.6 and 10.7 V; 18 V and
            // above uses 19.2 and 21.0 V. Status 1 is below the lower bound, 2 is between the
            // bounds, and 3 is at or above the upper one. For example, 10.0 V gives status 2, and
            // 20.0 V also gives status 2.
            if (vol < 18.0f) {
                if (vol < 9.6f) {
                    crankingStateValue = 1;
                    status = 1;
                } else if (vol >= 9.6f && vol < 10.7f) {
                    crankingStateValue = 2;
                    status = 2;
                } else {
                    crankingStateValue = 3;
                    status = 3;
                }
            } else {
                if (vol < 19.2f) {
                    crankingStateValue = 1;
                    status = 1;
                } else if (vol >= 19.2f && vol < 21.0f) {
                    crankingStateValue = 2;
                    status = 2;
                } else {
                    crankingStateValue = 3;
                    status = 3;
                }
            }
            mReportEntity.setCranking_test_status(status);

            final String volStr = Arrays.toString(vols);
            if (volStr.length() > 0) {
                int finalType = type;
                runOnUiThread(() -> {
                    Log.e("bcf",System.currentTimeMillis()+"发动机是否启动成功？当前type="+finalType);
                    mLoadDialog.dismiss();
                    // Cancelling here keeps the countdown's onFinish from showing a failure after
                    // a result.
                    overtimeCountdown.cancel();
                    isTimeOut=true;
                    // Type 2 asks the user whether the engine started. Type 1 saves directly with
                    // the status from the voltages.
                    if (finalType == 2){
                        ClassicDialog dialog = new ClassicDialog(mContext);
                        dialog.setContentText(getString(R.string.cranking_is_start_tip));
                        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                isFailure = false;
                                saveResultData();
                            }
                        });
                        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                isFailure = true;
                                saveResultData();
                            }
                        });
                        dialog.show();
                    }else {
                        isFailure = true;
                        saveResultData();
                    }
                });
            }
            return null;
        });
    }

    private void volDataTreat(byte[] data) {
        // 累计已接收的数据长度
        current += data.length;
        int curLength = current;
        if (!isMerge) {
            totalData = new byte[0];
            // Bytes 2 and 3, read as one hex number, give the length, and adding 2 gives the
            // expected frame size. For example, 0x00 0x20 gives 34: a 34-byte notification is
            // handled at once, while a 20-byte one waits for a 14-byte continuation.
            int len = Integer.parseInt(HexUtil.byteToHex(data[2]) +
                    HexUtil.byteToHex(data[3]), 16) + 2;
            dataLength = len;
            if (len == curLength) {
                //完整数据
                Log.e("bcf","完整数据");
                isMerge = false;
                totalData = ByteUtil.byteMerger(totalData, data);
                treatVol();
            } else {
                //不完整数据
                Log.e("bcf","不完整数据");
                isMerge = true;
                totalData = ByteUtil.byteMerger(totalData, data);
            }
        } else {
            totalData = ByteUtil.byteMerger(totalData, data);
            if (curLength == dataLength) {
                isMerge = false;
                treatVol();
            }
        }
        Log.e("bcf", "是否需要拼接" + isMerge);
        XLog.d(System.currentTimeMillis()+"是否需要拼接===>" + isMerge);
    }

    private void treatVol(){
        current=0;
        if (!isFirst){
            // From the second complete frame on, totalData is parsed into voltages and fed to the
            // analyser, whose callback ends the test.
            float[] vols = new CoreCheckCmd().checkReadMoreVol(totalData);
            mVolTool.putVols(1, vols);
        }else{
            isFirst=!isFirst;
            Log.e("bcf","再次发送");
            // The first complete frame of each test is discarded, and a new read is requested in
            // its place.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(50));
        }
    }



    CountDownTimer overtimeCountdown;

    private void setOvertimeCountdown() {
        if (overtimeCountdown == null) {
            // One 30-second timer with 1-second ticks is built once and restarted for each test;
            // its ticks do nothing.
            overtimeCountdown = new CountDownTimer(1000 * 30, 1000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    // On expiry the test fails: voltage frames are ignored from now on, and
                    // automatic reconnection is turned back on.
                    isTimeOut = true;
                    Constants.ISAUTOMATICCONNECTION = true;
                    errorDialog(getString(R.string.ble_test_failure));
                }
            };
        }
        overtimeCountdown.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constants.ISAUTOMATICCONNECTION = true;
        // Cancelling stops onFinish from showing a dialog after the screen is gone.
        if (overtimeCountdown != null) {
            overtimeCountdown.cancel();
        }
    }
}
