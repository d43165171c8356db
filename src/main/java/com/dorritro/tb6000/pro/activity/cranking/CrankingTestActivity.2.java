/*
 * Runs a cranking test against a Bluetooth battery tester. When the view is set up it requests a
 * clip check; once the clips report good contact it reads one voltage and rejects batteries under
 * 8 V. Pressing the test button arms a 30 s timeout, initialises the native VolTool and polls
 * voltage in batches of 50. Every device frame arrives on the main thread through EventBus in
 * recSetParams, which routes it by command type: test-mode voltage replies are reassembled by
 * volDataTreat, decoded by treatVol and handed to VolTool, whose listener grades the start voltage
 * and sends the result to the device. A later "DE03" frame fills the report in saveResultData,
 * which stores it and opens the result screen.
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
import com.dorritro.tb6000.pro.jni.btmobile.ReadTool;
import com.dorritro.tb6000.pro.jni.btmobile.VolTool;
import com.dorritro.tb6000.pro.jni.btmobile.bean.CrankingAnalyzeBean;
import com.dorritro.tb6000.pro.tb6000prodb.DbHelper;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.CoreCheckCmd;
import com.dorritro.tb6000.pro.utils.ErrorUtil;

import java.util.Arrays;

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
     * Grade 1 to 3 computed in the VolTool listener from the start voltage and sent to the device
     * with the result.
     */
    private int crankingStateValue;
    private VolTool mVolTool;
    /**
     * Created in initTitle, then filled first by the VolTool listener and finally by
     * saveResultData.
     */
    private ReportEntityBean mReportEntity = null;
    private int mStep = 0;
    private float realBtV=0;
    /**
     * When false, saveResultData overrides the voltage grade with status 4.
     */
    private boolean isFailure = false;
    /**
     * Start voltage and time parsed from the "DE03" frame; startTime is raised to at least 810
     * before it is stored.
     */
    float startV = 0L;
    float startTime = 0L;

    /**
     * actionStat decides how "FE03" voltage replies are used: VOL only checks one reading against
     * 8 V, TEST streams readings into reassembly and analysis.
     */
    private static final int ACTION_STAT_TEST = 0;
    private static final int ACTION_STAT_VOL = 1;

    /**
     * The first complete voltage packet of each test run is discarded and re-requested while this
     * is true.
     */
    private boolean isFirst=true;
    /**
     * Starts in VOL so the reading triggered by the initial clip check is only a low-voltage
     * check.
     */
    private int actionStat = ACTION_STAT_VOL;



    @Override
    protected void init() {
        setContentView(R.layout.activity_cranking_test);
    }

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
        // Automatic reconnection stays off while this screen is open; the back arrow, back button,
        // disconnect, timeout and saveResultData paths set it back to true.
        Constants.ISAUTOMATICCONNECTION = false;
        Constants.ISCLIPRESULTS = true;
    }

    @Override
    protected void initView() {
        super.initView();
        // VolTool must exist before the test button is pressed, because the button handler calls
        // queryVersion and initSo on it.
        setVolTool();
        mRbStep1.setChecked(true);
        mStep = 1;
        // The clip check starts the flow; a good "FE02" reply leads to the single voltage read.
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
    }

    @OnClick({R.id.btn_cranking_test})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cranking_test:
                // Re-enables handling of "FE02" clip replies in recSetParams.
                Constants.ISCLIPRESULTS = true;
                ClassicDialog dialog = new ClassicDialog(mContext);
                dialog.setContentText(getString(R.string.cranking_step2_tip));
                dialog.setLeftTxt(R.string.lms_app_cancel,null);
                dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        mLoadDialog.setMessage(getString(R.string.battery_test_tip));
                        mLoadDialog.show();
                        // Reset per run: isFirst makes the first packet be discarded,
                        // isTimeOut=false lets polling and the listener proceed, and
                        // isMerge/current restart reassembly.
                        actionStat = ACTION_STAT_TEST;
                        isFirst=true;
                        isTimeOut=false;
                        isMerge=false;
                        current=0;
                        // The same timer object is reused and restarted on every run.
                        setOvertimeCountdown();
                        Log.e("1234xxxx",mVolTool.queryVersion());
                        XLog.d(System.currentTimeMillis()+"开始启动");
                        // initSo runs before any putVols call for this run.
                        mVolTool.initSo();
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V(50));
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recSetParams(byte[] mybyteArray) {

        // Frames shorter than 9 bytes are dropped, except continuation chunks while merging.
        if (!isMerge && mybyteArray.length < 9) {
            XLog.Log.d("bcf","反馈指令长度不符合要求");
            return;
        }

        // A continuation chunk has no header, so while merging every frame bypasses type parsing
        // and goes straight to reassembly.
        if(isMerge){
            if (actionStat == ACTION_STAT_TEST) {
                volDataTreat(mybyteArray);
            }
            return;
        }



        String type= ByteUtil.getCmdType(mybyteArray);
        // "BF12" frames are ignored entirely.
        if (type.equals("BF12")) {
            return;
        }

        // Byte 8 holds the status for every frame type handled below; "00" means success.
        String statusCode = HexUtil.byteToHex(mybyteArray[8]);

        if (type.equals("DE10")) {
            if(!statusCode.equals("00")){
                errorDialog(ErrorUtil.setErrorResult(statusCode, 2));
                return;
            }
            // A successful "DE10" reply triggers another clip check.
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.CLIP());
        } else {
            if (type.equals("FE02")) {
                // "FE02" replies are only acted on while ISCLIPRESULTS is true, which initTitle
                // and the test button set.
                if(!Constants.ISCLIPRESULTS){
                    return;
                }
                if(!statusCode.equals("00")){
                    errorDialog(ErrorUtil.setErrorResult(statusCode, 2));
                    return;
                }
                // The status byte was already "00", so the outcome rests on byte 9: 0 requests one
                // voltage reading, 1 shows the clip error, any other value does nothing.
                byte cmdType = mybyteArray[8];
                byte cmdType1 = mybyteArray[9];
                if (cmdType == 0x00 && cmdType1 == 0x00) {
                    XLog.Log.i("bcf", "夹子连接良好");
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V( 1));
                } else if (cmdType == 0x00 && cmdType1 == 0x01) {
                    XLog.Log.w("bcf", "夹子连接不良");
                    mLoadDialog.dismiss();
                    setClipStatus(getString(R.string.ble_bt_error11));
                }
            } else if (type.equals("FE03")) {
                if(!statusCode.equals("00")){
                    errorDialog(ErrorUtil.setErrorResult(statusCode, 2));
                    return;
                }
                // Masking with 0xff reads the count unsigned, so a byte of 0x80 gives 128 instead
                // of -128.
                int count = ((int)mybyteArray[9])&0xff;
                if (count > 0) {
                    if (actionStat == ACTION_STAT_VOL) {
                        // Voltage is sent in hundredths: bytes decoding to 1250 give 12.5 V.
                        float vol = ByteUtil.byteToFloat(mybyteArray[10], mybyteArray[11])/100;
                        resultVolData(vol);
                        XLog.d(System.currentTimeMillis()+"第一次读取电压值");
                    } else if (actionStat == ACTION_STAT_TEST) {
                        // Captured before volDataTreat, because treatVol flips isFirst when it
                        // discards the first packet.
                        boolean firstPending = isFirst;
                        volDataTreat(mybyteArray);
                        // A discarded first packet has already requested the next read.
                        if(firstPending && !isFirst){
                            return;
                        }
                        // Polling stops once the timer or the listener has set isTimeOut, or the
                        // link is down; otherwise another batch of 50 is requested, so readings
                        // keep flowing until a result exists.
                        if(isTimeOut){
                            return;
                        }
                        if(!BluetoothManager.getInstance().isConnected()){
                            return;
                        }
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V( 50));
                    }
                }else{
                    // A zero reading count is reported through the status-code error dialog.
                    mLoadDialog.dismiss();
                    errorDialog(ErrorUtil.setErrorResult(statusCode, 2));
                }
            } else if (type.equals("DE03")) {
              mLoadDialog.dismiss();
                // "DE03" ends the test, so the timeout is cancelled whatever its status.
                if(overtimeCountdown!=null){
                    overtimeCountdown.cancel();
                }
                if(statusCode.equals("00")){
                    // Bytes 9-10 give the start voltage in hundredths and bytes 11-14 the start
                    // time.
                    startV =ByteUtil.byteToFloat(mybyteArray[9],mybyteArray[10])/100;
                    startTime =ByteUtil.byteToFloat(mybyteArray[11],mybyteArray[12],mybyteArray[13],mybyteArray[14]);
                    isFailure=true;
                    saveResultData();
                }else if(statusCode.equals("0A")){//发动机已启动
                    startV =ByteUtil.byteToFloat(mybyteArray[9],mybyteArray[10])/100;
                    startTime =ByteUtil.byteToFloat(mybyteArray[11],mybyteArray[12],mybyteArray[13],mybyteArray[14]);
                    // The user decides how to record an already-running engine: cancel records
                    // status 4, confirm grades it by voltage.
                    ClassicDialog dialog=new ClassicDialog(mContext);
                    dialog.setContentText(getString(R.string.cranking_is_start_tip));
                    dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            isFailure=false;
                            saveResultData();
                        }
                    });
                    dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            isFailure=true;
                            saveResultData();
                        }
                    });
                    dialog.show();
                }else{
                    errorDialog(ErrorUtil.setErrorResult(statusCode, 2));
                }

            }
        }
    }

    /**
     * Below 8 V the test is refused with an error; otherwise nothing happens and the user can
     * start the test.
     */
    private void resultVolData(Float realVol){
        if(realVol<8){
            mLoadDialog.dismiss();
            errorDialog(getString(R.string.tip_voltage_very_low2));
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent messageEvent) {
        if ((messageEvent.getType() == 9)) {
            // Type 9 events close the screen only when the link is really down.
            if (!BluetoothManager.getInstance().isConnected()) {
                Constants.ISAUTOMATICCONNECTION = true;
                finish();
            }
        }
    }

    /**
     * startV is graded 1 below 9.6 V, 2 from 9.6 up to 10.7 V and 3 from 10.7 V; for example 10.2
     * V gives 2, unless isFailure is false, which forces 4.
     */
    private void saveResultData() {
        if (mReportEntity != null) {
            int startVolState = 0;
            if (startV < 9.6f) {
                startVolState = 1;
            } else if (startV >= 9.6F && startV < 10.7f) {
                startVolState = 2;
            } else if (startV >= 10.7f) {
                startVolState = 3;
            }
            if(!isFailure){
                startVolState = 4;
            }

            mReportEntity.setCranking_test_status(startVolState);
            mReportEntity.setCranking_vol(startV);
            // Times below 810 are stored as 810; for example 500 becomes 810.
            if(startTime<810){
                startTime=810;
            }
            // The stored minimum voltage is fixed at 13 for grade 1 and 8 otherwise, replacing the
            // value from the VolTool listener.
            if(startVolState==1){
                mReportEntity.setCranking_min_vol(13);
            }else{
                mReportEntity.setCranking_min_vol(8);
            }
            mReportEntity.setCranking_time((int) startTime);
        }
        mReportEntity.type = 2;
        mReportEntity.deviceSN = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");
        if (LMS.getInstance().isLogin()) {
            // Logged-in users are recorded by id; anonymous reports use "0".
            mReportEntity.user_id = String.valueOf(LMS.getInstance().getLocalUserInfo().getDorritroId());
        } else {
            mReportEntity.user_id = "0";
        }
        // Creation time is stored in seconds, not milliseconds.
        long time = System.currentTimeMillis() / 1000L;
        mReportEntity.create_time = time;
        // The insert result is only logged; the result screen opens either way.
        long col = DbHelper.getInstance().getDaoSession().getReportEntityBeanDao().insertOrReplace(mReportEntity);
        if (col > 0L) {
            XLog.Log.d("bcf", "保存成功");
        } else {
            XLog.Log.d("bcf", "保存失败");
        }
        Constants.ISAUTOMATICCONNECTION = true;
        // The report travels as an extra with type 0, and finish removes the test screen from the
        // back stack.
        Intent intent = new Intent(CrankingTestActivity.this, CrankingTestResultActivity.class);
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
    public void recConnState(ConnectionState connectionState) {

        // Connection events are ignored unless this screen is on top, so other screens' events do
        // not close it.
        if(getTopActivity(mContext ).contains("CrankingTestActivity")) {//蓝牙状态校验是否为此页面的
            // States are compared by enum name.
            if (connectionState.name().equals(ConnectionState.TIMEOUT.name())) {//连接超时
                Constants.ISAUTOMATICCONNECTION = true;
                mLoadDialog.dismiss();
                errorDialog(getString(R.string.ble_time_out));
            } else if (connectionState.name().equals(ConnectionState.DISCONNECTED.name())) {//断开连接
                if (!BluetoothManager.getInstance().isConnected()) {
                    Constants.ISAUTOMATICCONNECTION = true;
                    mLoadDialog.dismiss();
                    finish();
                }
            }
        }
    }


    CountDownTimer overtimeCountdown;

    private void setVolTool() {
        mVolTool = new VolTool();

        // The lambda must return a value, so each path returns null; UI work is posted with
        // runOnUiThread.
        mVolTool.listener((CrankingAnalyzeBean bean) -> {

                System.out.println("电压分析回调.....");
                int type=bean.getType();
                XLog.d(System.currentTimeMillis()+"电压分析回调=="+type);
                // Only result types 1 and 2 are handled; results arriving after a timeout are
                // ignored.
                if(type==1||type==2){
                    if(isTimeOut){
                        return null;
                    }
                    float vols[] = bean.getVolData();
                    mReportEntity.setCranking_vol((float) bean.getVolStart()); //更新启动电压
                    mReportEntity.setCranking_min_vol((float) bean.getVolMin()); //更新最低电压
                    // The analyser's time count is multiplied by 4; for example 200 counts are
                    // stored as 800.
                    mReportEntity.setCranking_time(bean.getCrankingTimeCount() * 4);//启动时间
                    float crankingStartVol = mReportEntity.getCranking_vol();
                    XLog.d(System.currentTimeMillis()+"电压分析回调==电压值"+crankingStartVol);
                    // Starts below 18 V use the 9.6/10.7 thresholds, higher ones use 19.2/21.0;
                    // for example 20.0 V grades as 2.
                    if (crankingStartVol < 18.0F ) {
                        if (crankingStartVol < 9.6F) {
                            crankingStateValue = 1;
                        }
                        else if ((crankingStartVol >= 9.6F) && (crankingStartVol < 10.7F)) {
                            crankingStateValue = 2;
                        }else{
                            crankingStateValue = 3;
                        }
                    }
                    else {
                        if (crankingStartVol < 19.2) {
                            crankingStateValue = 1;
                        }
                        else if ((crankingStartVol >= 19.2F) && (crankingStartVol < 21.0F)) {
                            crankingStateValue = 2;
                        }else{
                            crankingStateValue =  3;
                        }
                    }
                    mReportEntity.setCranking_test_status(crankingStateValue);
                    // Arrays.toString always returns a non-empty string ("[]" or "null" at
                    // minimum), so this block always runs.
                    if (Arrays.toString(vols).length() > 0) {

                        runOnUiThread(()->{
                            XLog.d(System.currentTimeMillis()+"发动机是否启动成功？"+"当前type="+type);
                            mLoadDialog.dismiss();
                            overtimeCountdown.cancel();
                            // Setting isTimeOut stops the polling in recSetParams and makes later
                            // listener calls return early.
                            isTimeOut=true;
                            // Type 2 only stops the test; type 1 also sends grade, voltage in
                            // hundredths as a short (12.5 V becomes 1250) and time to the device,
                            // and the test then completes when a "DE03" frame arrives.
                            if (type != 2) {
                                //判断启动状态1异常启动，2还可以接受启动，3正常启动
                                mReportEntity.setCranking_test_status(crankingStateValue);
                                int vol = (int) (mReportEntity.getCranking_vol() * 100);
                                int time =  mReportEntity.getCranking_time();
                                byte[] voltage_byte = ByteUtil.short2byte((short) vol);
                                byte[] crank_time_byte = ByteUtil.LongToBytes(time);
                                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SEND_CRANKING_TEST_RESULT(ByteUtil.intToByteArray(crankingStateValue), voltage_byte,crank_time_byte));
                            }
                        });
                    }

                }
                return null;
        });

    }


    /**
     * The expected frame length is bytes 2-3 read as one hex number plus 2: 0x01 0x2C gives 300,
     * so 302 bytes; a first chunk of 244 sets isMerge, and a later 58-byte chunk brings current to
     * 302 and triggers treatVol. If more bytes arrive than expected, the frame is still treated as
     * complete.
     */
    private void volDataTreat(byte[] mybyteArray) {
        //拼接：一次数据可能无法读取完全，根据累加长度判断数据包是否完整
        int singlePackageLength = 0;
        byte[] data = new byte[0];
        current += mybyteArray.length;
        if (!isMerge) {//是否需要继续添加数据包
            //得到当前包理应有的总长度
            singlePackageLength = Integer.parseInt((HexUtil.byteToHex(mybyteArray[2]) + HexUtil.byteToHex(mybyteArray[3])), 16);
            dataLength=singlePackageLength+2;
            if (dataLength == current) {//长度等于正常实际应有的长度
                isMerge = false;
            } else if (dataLength > current) {
                isMerge = true;
            }else {
                isMerge = false;
            }
            // Starting from an empty array drops any leftover from a previous frame.
            totalData = data;
            totalData = ByteUtil.byteMerger(totalData, mybyteArray);
            if (isMerge == false) {
                treatVol();
            }
        } else {
            totalData = ByteUtil.byteMerger(totalData, mybyteArray);
            if(current==dataLength){
                isMerge = false;
                treatVol();
            }
        }
        Log.e("bcf","是否需要拼接"+isMerge);
        XLog.d(System.currentTimeMillis()+"是否需要拼接===>"+isMerge);
    }

    private void treatVol(){
        // Resetting current lets the next frame begin a fresh length count.
        current=0;
        if(isFirst==false){
            CoreCheckCmd coreCheckCmd = new CoreCheckCmd();
            float vols[] =coreCheckCmd.checkReadMoreVol(totalData);
            mVolTool.putVols(1,vols);
            new ReadTool().start(mVolTool);
        }else{
            isFirst=!isFirst;
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BATTERY_V( 50));
        }
    }
    /**
     * Reassembly state: totalData holds the bytes so far, current their count, dataLength the
     * expected total, and isMerge is true while chunks are still missing.
     */
    private byte[] totalData;
    private boolean isMerge=false;
    private int current=0;
    private int dataLength = 0;

    /**
     * Set by the 30 s timer or by the VolTool listener once a result exists; it stops polling and
     * later analysis.
     */
    private boolean isTimeOut = false;

    /**
     * One timer is created lazily and restarted for each run; it runs 30 s, ignores ticks and on
     * finishing shows the failure dialog.
     */
    private void setOvertimeCountdown(){
        if(overtimeCountdown==null){
            overtimeCountdown=new CountDownTimer(30000L, 1000L) {
                @Override
                public void onFinish() {
                    isTimeOut=true;
                    errorDialog(getString(R.string.ble_test_failure));
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
        }
        overtimeCountdown.start();
    }


}
