/*
 * Runs a cranking test over Bluetooth as a small step machine driven by mStep. The screen first
 * requests the battery voltage, and every device reply arrives as a byte array through the event
 * bus in recSetParams. A first reading of at least 8 V moves to step 1, where the button asks the
 * user to attach the clips and sends the clip command. A good clip reply requests the voltage
 * again, which moves to step 2 and starts the cranking command. The cranking reply's start voltage
 * and time go to saveResultData, which grades them, stores the report and opens the result screen.
 * Constants.ISAUTOMATICCONNECTION is set false while the screen runs and back to true before each
 * finish() and on back press.
 */
package com.dorritro.tb6000.pro.activity.cranking;

import android.content.Intent;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CrankingTestActivity extends BaseActivity {

    @BindView(R.id.rb_step1)
    RadioButton mRbStep1;
    @BindView(R.id.rb_step2)
    RadioButton mRbStep2;
    @BindView(R.id.tv_result)
    TextView mTvResult;

    /**
     * Created in initTitle and filled step by step: each voltage reply overwrites its three
     * voltage fields, and saveResultData adds the cranking figures.
     */
    private ReportEntityBean reportEntity = null; //保存结果数据


    @Override
    protected void init() {
        setContentView(R.layout.activity_cranking_test);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.home_tab_cranking);
        reportEntity=new ReportEntityBean();
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.ISAUTOMATICCONNECTION = true;
                finish();
            }
        });

        // Stays false for the whole test; every way out of this screen sets it back to true.
        Constants.ISAUTOMATICCONNECTION = false;
    }

    /**
     * 0 means waiting for an accepted first voltage, 1 means the clip prompt is available, 2 means
     * cranking has started. Only resultVolData changes it.
     */
    private int mStep = 0;
    @Override
    protected void initView() {
        super.initView();

        mRbStep1.setChecked(true);
        mStep = 0;
        // 读取当前电压
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(1));
    }




    /**
     * At step 0 the button re-sends the voltage request, for example after a reading below 8 V was
     * rejected; at step 2 it does nothing.
     */
    @OnClick(R.id.btn_cranking_test)
    public void onClick(View view){

        switch (view.getId()){
            case R.id.btn_cranking_test:
                if (mStep == 1) {
                    // Set before the dialog so that recSetParams accepts clip (FE02) replies from
                    // now on; it drops them while this is false. It stays true even if the user
                    // cancels.
                    Constants.ISCLIPRESULTS = true;
                    //弹出提示 提醒用户连接夹子
                    ClassicDialog dialog = new ClassicDialog(mContext);
                    dialog.setContentText(getString(R.string.cranking_step2_tip));
                    dialog.setLeftTxt(R.string.lms_app_cancel,null);
                    dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The loading dialog stays up until a clip, voltage or cranking reply,
                            // or a connection error, dismisses it.
                            mLoadDialog.setMessage(getString(R.string.battery_test_tip));
                            mLoadDialog.show();
                            // 第2步操作
                            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());

                        }
                    });
                    dialog.show();

                } else if (mStep == 0) {

                    // 读取当前电压
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(1));

                }

                break;
        }
    }

    private float realBtV = 0; // 电瓶电压V
    /**
     * True means the cranking reading is accepted; false makes saveResultData force status 4.
     */
    private boolean isFailure = false;
    float startV = 0;    //启动电压V
    float startTime = 0; //启动时间ms

    //发送的蓝牙数据回复
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recSetParams(final byte[] bytes) {
        // Replies shorter than 9 bytes are dropped.
        if(bytes.length<9){
            XLog.Log.d("bcf","反馈指令长度不符合要求");
            return;
        }

        String cmdType = ByteUtil.getCmdType(bytes);// 获取指令类型
        // Replies of this type are ignored before their status byte is read.
        if(cmdType.equals("BF12")){
            return;
        }
        // Compared below against "00" and, for cranking replies, "0A".
        String state = HexUtil.byteToHex(bytes[8]);


        if (cmdType.equals("FE02")) {

            if(!Constants.ISCLIPRESULTS){
                return;
            }

            if (!state.equals("00")) {
                errorDialog(ErrorUtil.setErrorResult(state, 2));
                return;
            }

            // 有返回数据的
            byte data8 = bytes[8];
            byte data9 = bytes[9];

            if (data8 == 0 && data9 == 0) {
                XLog.Log.i("bcf","夹子连接良好");
                // mStep is already 1 here, so resultVolData will move to step 2 and start
                // cranking.
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(1));
            } else if (data8 == 0 && data9 == 1) {
                XLog.Log.w("bcf","夹子连接不良");
                mLoadDialog.dismiss();
                setClipStatus(getString(R.string.ble_bt_error11));
            }

        } else if (cmdType.equals("FE03")) {
            if (!state.equals("00")) {
                errorDialog(ErrorUtil.setErrorResult(state, 2));
                return;
            }

            // A non-zero byte 9 means a reading is present; bytes 10 and 11 give hundredths of a
            // volt, so a value of 1260 becomes 12.6 V.
            if((bytes[9]&0xFF)>0){
                realBtV = ByteUtil.byteToFloat(bytes[10], bytes[11]) / 100f;
                XLog.Log.i("bcf","读取当前电压:"+realBtV+"V");

                if (reportEntity!=null){
                    reportEntity.setCurrent_voltage(realBtV);
                    reportEntity.setBattery_vol(realBtV);
                    reportEntity.setRealtime_vol(realBtV);
                }

                //更新UI
                resultVolData(realBtV);
            }else {
                // Byte 9 is zero while the status is "00", so the error text is built from "00".
                mLoadDialog.dismiss();
                errorDialog(ErrorUtil.setErrorResult(state, 2));
            }

        }else if(cmdType.equals("DE03")){
            // Dismissed first so every outcome below, including errors, clears the loading dialog.
            mLoadDialog.dismiss();
            if(state.equals("00")){
                // Bytes 9 and 10 hold hundredths of a volt, as in the voltage reply; bytes 11 to
                // 14 hold the time.
                startV = ByteUtil.byteToFloat(bytes[9], bytes[10]) / 100f;
                startTime = ByteUtil.byteToFloat(bytes[11], bytes[12], bytes[13], bytes[14]);

                // Status "00" accepts the reading without asking.
                isFailure = true;
                saveResultData();
                
            }else if(state.equals("0A")){
                startV = ByteUtil.byteToFloat(bytes[9], bytes[10]) / 100f;
                startTime = ByteUtil.byteToFloat(bytes[11], bytes[12], bytes[13], bytes[14]);

                //弹出提示，由用户确认结果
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
                errorDialog(ErrorUtil.setErrorResult(state, 2));
            }

        }

    }

    /**
     * Below 8 V it shows an error and leaves mStep unchanged, so the button retries. At step 0 a
     * good reading only moves to step 1 and waits for the button; at any later step it moves to 2,
     * ticks the second radio button and sends the cranking command.
     */
    private void resultVolData(Float vol) {
        if (vol < 8) {
            mLoadDialog.dismiss();
            //电压过低
            errorDialog(getString(R.string.tip_voltage_very_low2));
        } else {


            if (mStep == 0) {
                mStep = 1;
            } else {
                mStep = 2;
                mRbStep2.setChecked(true);
                //启动测试
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CRANKING_TEST());
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void bluetoothOff(MessageEvent e) {
        // Closes the screen only for event type 9, and only if the manager reports no connection.
        if (e.getType() == 9) {
            if (!BluetoothManager.getInstance().isConnected()) {
                Constants.ISAUTOMATICCONNECTION = true;
                finish();
            }
        }
    }

    /**
     * Grades startV: below 9.6 gives status 1, 9.6 up to 10.7 gives 2, and 10.7 or more gives 3; a
     * rejected reading overrides this with 4. For example, an accepted 10.2 V gives status 2, and
     * a rejected one gives 4.
     */
    private void saveResultData(){

        //保存数据

        if(reportEntity!=null){
            int mStatus = 0;
            if(startV<9.6f){
                mStatus = 1;
            }else if(startV>=9.6f && startV<10.7f){
                mStatus = 2;
            }else if(startV>=10.7f){
                mStatus = 3;
            }
            if(!isFailure){
                //有故障
                mStatus = 4;
            }
            reportEntity.setCranking_test_status(mStatus);
            reportEntity.setCranking_vol(startV);

            // Times under 810 are stored as 810, so a reported 500 becomes 810; the float is then
            // cut to an int.
            if(startTime<810){
                startTime = 810;
            }

            // The minimum voltage recorded is 13 for status 1 and 8 for every other status.
            if(mStatus==1){
                reportEntity.setCranking_min_vol(13f);
            }else {
                reportEntity.setCranking_min_vol(8f);
            }

            reportEntity.setCranking_time((int) startTime);

        }

        // The record type is fixed at 2 here. The user id is "0" when nobody is logged in to LMS.
        reportEntity.type = 2;
        reportEntity.deviceSN = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");

        if(LMS.getInstance().isLogin()){
            reportEntity.user_id = String.valueOf(LMS.getInstance().getLocalUserInfo().getDorritroId());
        }else {
            reportEntity.user_id = "0";
        }
        // Whole seconds since the epoch, not milliseconds.
        long saveUnixStamp = System.currentTimeMillis()/1000;
        reportEntity.create_time = saveUnixStamp;
        // The returned value is only logged; the result screen opens whether or not the write
        // worked.
        long num = DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().insertOrReplace(reportEntity);
        if (num > 0) {
            XLog.Log.d("bcf","保存成功");
        }else {
            XLog.Log.d("bcf","保存失败");
        }

        Constants.ISAUTOMATICCONNECTION = true;
        Intent intent=new Intent(this, CrankingTestResultActivity.class);
        // Type 0 tells the result screen to save the report through ReportRepository as well.
        intent.putExtra("report", reportEntity);
        intent.putExtra("type", 0);
        startActivity(intent);
        finish();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Constants.ISAUTOMATICCONNECTION = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void recConnState(ConnectionState connectionState) {
        // Acts only while this activity is the top one, matched by class name. A timeout shows an
        // error, and a disconnect closes the screen only if the manager confirms there is no
        // connection.
        if(getTopActivity(mContext).contains("CrankingTestActivity")){
            if(connectionState.name().equals("TIMEOUT")){
                Constants.ISAUTOMATICCONNECTION = true;
                mLoadDialog.dismiss();
                errorDialog(getString(R.string.ble_time_out));
            }else if(connectionState.name().equals("DISCONNECTED")){
                if(!BluetoothManager.getInstance().isConnected()){
                    Constants.ISAUTOMATICCONNECTION = true;
                    mLoadDialog.dismiss();
                    finish();
                }
            }
        }
    }



}
