/*
 * Drives a home-screen status panel and the tester handshake from incoming Bluetooth replies.
 * setBluetoothInstructionAnalysis dispatches on the command type that ByteUtil.getCmdType
 * extracts, stores parsed values in Constants and preferences, and sends follow-up commands
 * through BluetoothManager. It restyles the four status views through three styling helpers and a
 * self-restarting progress timer. The class also shows confirmation dialogs, asks a server for a
 * newer app version, registers a Bluetooth receiver on the host activity and sends the phone clock
 * with its time-zone offset. initView and setmView must run before replies arrive, because the
 * handlers read the context, activity and views they set.
 */
package com.dorritro.tb6000.pro.module;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.AppUtil;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.network.HttpProxy;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.utils.LanguageUtil;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.TBApp;
import com.dorritro.tb6000.pro.activity.BleListActivity;
import com.dorritro.tb6000.pro.activity.DiyChargeInfoActivity;
import com.dorritro.tb6000.pro.activity.NewFrameUpdateActivity;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.receiver.BluetoothMonitorReceiver;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DiyChargingUtil;
import com.dorritro.tb6000.pro.utils.DurationUtil;
import com.dorritro.tb6000.pro.utils.LaunchAppUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class MainModule {
    /**
     * Host activity; it supplies strings and dialogs, starts screens, and registers the receiver,
     * so the receiver must later be unregistered from this same activity.
     */
    private Activity mActivity;
    private View mView;
    //蓝牙连接状态
    RelativeLayout bluetoothConnectLay;
    ImageView bluetoothConnectImg;
    TextView bluetoothConnectText;
    ProgressBar progressBar;

    BluetoothMonitorReceiver bleListenerReceiver = null;

    /**
     * Current step of the charging animation, from 0 to 99; only the timer callback changes it,
     * and it is never reset, so a restarted animation resumes where it stopped.
     */
    private int progressNumerical = 0;
    /**
     * Created lazily by setProgressAnimation and reused; it re-arms itself from onFinish, so it
     * runs until it is cancelled.
     */
    CountDownTimer animationCountDownTimer = null;
    /**
     * Only the dialog from the most recent batteryDetectionDialog call, so CancelDialog can close
     * that one and no other.
     */
    ClassicDialog dialog = null;

    /**
     * 初始化
     */
    public void initView(View view, Activity mActivity) {
        // The reply handlers use mView only for its context (preferences) and mActivity for
        // strings, so this must be called before any reply is passed in.
        this.mView = view;
        this.mActivity = mActivity;
    }

    /**
     * 赋值
     */
    public void setmView(RelativeLayout bluetoothConnectLay, ImageView bluetoothConnectImg, TextView bluetoothConnectText, ProgressBar progressBar) {
        // These views are touched by every BF00 reply and by the animation timer; without this
        // call they are null and those paths throw.
        this.bluetoothConnectLay = bluetoothConnectLay;
        this.bluetoothConnectImg = bluetoothConnectImg;
        this.bluetoothConnectText = bluetoothConnectText;
        this.progressBar = progressBar;
    }


    /**
     * 蓝牙返回命令分析
     */
    public void setBluetoothInstructionAnalysis(byte[] data) {
        // Each branch reads fields at fixed byte offsets of the reply. Several branches send the
        // next request, forming a chain: FE04/BF24 → SN, BF15 → UPGRADE_BOOT, FF02 → BOOT_VERSION,
        // FF04 → VERSION, FF01 → RANDOM, and FF03 ends by sending the clock.
        String cmd_type = ByteUtil.getCmdType(data);
        // Layout: data[9] holds the software-text length, the text starts at 10, the next byte
        // holds the firmware-text length, and the firmware text follows. Example: data[9]=3 puts
        // the software text at 10..12, the firmware length at 13 and the firmware text from 14.
        if (cmd_type.equals("FE04")) {// 判断是否为固件软件版本号
            // Bytes are signed, so a length above 127 reads as negative and is rejected. Requiring
            // 10 + data[9] to be below the length guarantees that the firmware-length byte exists
            // before it is read.
            if (data.length < 10 || data[9] < 0 || 10 + data[9] >= data.length) {
                return;
            }
            byte[] softbyte = new byte[data[9]];
            //复制软件版本号
            System.arraycopy(data, 10, softbyte, 0, softbyte.length);
            String softStr = new String(softbyte);

            // The firmware length is checked like the software length, so the copy below stays
            // inside the array.
            int frimwareLength = data[10 + softbyte.length];
            if (frimwareLength < 0 || 10 + softbyte.length + 1 + frimwareLength > data.length) {
                return;
            }
            byte[] frimwarebyte = new byte[frimwareLength];
            //复制固件版本号
            System.arraycopy(data, 10 + softbyte.length + 1, frimwarebyte, 0, frimwarebyte.length);
            String frimwareStr = new String(frimwarebyte);

            XLog.Log.d("bcf", "软件编码内容" + softStr);
            XLog.Log.d("bcf", "固件编码内容" + frimwareStr);
            // Marks the tester as the board type that reports coding strings; the values stay in
            // static Constants so other screens can read them.
            Constants.isNewBoard = true;
            Constants.softwareCoding = softStr;
            Constants.firmwareCoding = frimwareStr;

            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SN());
        } else if (cmd_type.equals("BF15")) {//bootloader请求响应
            // While the update screen is on top, the handshake is not restarted. Otherwise the
            // tester is asked whether it is in boot mode (BF24).
            if (!(ActivityUtils.getTopActivity() instanceof NewFrameUpdateActivity)) {
                // Stored as false before the boot request is sent; other code reading this
                // preference sees that flag.
                PreUtil.getInstance(mView.getContext()).put("APPVERSION", false);
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.UPGRADE_BOOT());
            }
        } else if (cmd_type.equals("BF24")) {//芯片是否已擦除,还是APP模式
            // The byte is cast because Java bytes are signed and 0xAA would otherwise be compared
            // as the int 170. The update screen is opened with boot=1 from whichever activity is
            // on top.
            if (data[9] == (byte) 0xAA) {//判断Boot模式
                Intent intent = new Intent(ActivityUtils.getTopActivity(), NewFrameUpdateActivity.class);
                intent.putExtra("boot", 1);
                ActivityUtils.getTopActivity().startActivity(intent);
            } else {//APP模式
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SN());
            }
        } else if (cmd_type.equals("FF02")) {//下位机唯一序列号
            // The serial number is always 14 bytes starting at offset 9; shorter replies are
            // dropped and the chain stops at this step.
            byte[] mbyte = new byte[14];
            if (data.length < 9 + mbyte.length) {
                return;
            }
            //复制下位机唯一序列号
            System.arraycopy(data, 9, mbyte, 0, mbyte.length);
            String mStr = new String(mbyte);
            XLog.Log.d("bcf", mStr);
            PreUtil.getInstance(mView.getContext()).put("DEVICE_SN", mStr);
            XLog.Log.d("s时间戳", System.currentTimeMillis() + "");
            //发送boot版本
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.BOOT_VERSION());
        } else if (cmd_type.equals("FF04")) {//Boot版
            byte[] mbyte = new byte[10];
            if (data.length < 9 + mbyte.length) {
                return;
            }
            //复制Boot版
            System.arraycopy(data, 9, mbyte, 0, mbyte.length);
            String mStr = new String(mbyte);
            XLog.Log.d("bcf", mStr);
            PreUtil.getInstance(mView.getContext()).put("DEVICE_BOOT", mStr);
            //请求App版本
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.VERSION());
        } else if (cmd_type.equals("FF01")) {//App版本
            byte[] mbyte = new byte[4];
            // This reply carries its 4 version bytes at offset 18, not 9 like the neighbouring
            // replies, so the minimum length is 22.
            if (data.length < 18 + mbyte.length) {
                return;
            }
            //复制App版
            System.arraycopy(data, 18, mbyte, 0, mbyte.length);
            String mStr = new String(mbyte);
            XLog.Log.d("bcf", mStr);
            //保存App版
            PreUtil.getInstance(mView.getContext()).put("DEVICE_VERSION", mStr);
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.RANDOM());
        } else if (cmd_type.equals("FF03")) {//RefuseDP
            byte[] mbyte = new byte[6];
            if (data.length < 9 + mbyte.length) {
                return;
            }
            //复制RefuseDP
            System.arraycopy(data, 9, mbyte, 0, mbyte.length);
            String mStr = new String(mbyte);
            XLog.Log.d("bcf", mStr);
            //保存RefuseDP
            PreUtil.getInstance(mView.getContext()).put("DEVICE_REFUSEDP", mStr);
            // This is the last step of the handshake chain: the phone clock and zone offset go to
            // the tester and nothing further is requested.
            setTimeStamp();
        } else if (cmd_type.equals("BF0D")) {//拔枪
        } else if (cmd_type.equals("BF0F")) {//接收粉端命令
            XLog.Log.d("bcf","收到BF0F数据");
            // Bytes 8..11 form the wattage and bytes 12..15 a float that is divided by 1000 before
            // both go to DiyChargingUtil. This branch reads up to index 15 without a length check.
            int wattage = ByteUtil.byteArrayToInt(new byte[]{data[8],data[9],data[10],data[11]});
            float volatage = ByteUtil.byteToFloat(data[12],data[13],data[14],data[15]) / 1000;
            DiyChargingUtil.setChargingWattage(wattage,volatage);
        } else if (cmd_type.equals("BF0E")) {//界面删除消息
            // Both events are posted before the delete command is sent, so subscribers react
            // before the tester gets the command.
            EventBus.getDefault().post(new MessageEvent(90001, "", "", ""));
            EventBus.getDefault().post(new MessageEvent(6, "", "", ""));
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_DELETE_HISTORICAL());
        } else if (cmd_type.equals("BF11")) {//详情页删除消息
        } else if (cmd_type.equals("BF00")) {//BF00命令
            String lastAccilpStr = HexUtil.byteToHex(data[9]);//交流夹,00是正常，01没有连接上输入电压异常
            String lastDckilpStr = HexUtil.byteToHex(data[10]);//直流夹  00是正常，01是接反或则没有连接上
            String model = HexUtil.byteToHex(data[12]);//模式
            String plus_or_minus = HexUtil.byteToHex(data[21]);//电池正负极  00 电池连接正常   01电池负极没有显示充电状态   02 电池正极没有显示充电状态
            // Clip status: byte 9 is the AC clip, byte 10 the DC clip, and each is 00 when fine.
            // In mode 02 both flags are ignored and the panel always shows connected. Otherwise
            // 00/00 is normal, one 01 names the missing side, and any other pair shows the
            // disconnected style.
            if (!model.equals("02")) {
                if (lastAccilpStr.equals("00") && lastDckilpStr.equals("00")) {//电池夹充电状态
                    //正常
                    setBackgroundNormal(R.mipmap.ic_charge_conneated, mActivity.getString(R.string.ble_connected));
                    Constants.clipState = true;
                } else if (lastAccilpStr.equals("00") && lastDckilpStr.equals("01")) {
                    setBackgroundError(R.mipmap.ic_charge_short_circuit, mActivity.getString(R.string.home_battery_clip_not_connected));
                    Constants.clipState = false;
                } else if (lastAccilpStr.equals("01") && lastDckilpStr.equals("00")) {
                    setBackgroundError(R.mipmap.ic_charge_short_circuit, mActivity.getString(R.string.home_battery_plug_not_connected));
                    Constants.clipState = false;
                } else {
                    setBackgroundDisconnect(R.mipmap.img_battery_disconnect, mActivity.getString(R.string.ble_connected_no));
                    Constants.clipState = false;
                }
            } else {
                setBackgroundNormal(R.mipmap.ic_charge_conneated, mActivity.getString(R.string.ble_connected));
                Constants.clipState = true;
            }

            // Reset on every reply so that only modes 03 and 02 leave it true. Any unknown mode
            // still gets the lead-acid label in the else branch.
            DiyChargeInfoActivity.isSup = false;

            if (model.equals("05")) {//磷酸铁锂
                DiyChargeInfoActivity.modleStr = ActivityUtils.getTopActivity().getString(R.string.charging_mode_lithium_battery);
            } else if (model.equals("03")) {//恒压
                DiyChargeInfoActivity.isSup = true;
                DiyChargeInfoActivity.modleStr = ActivityUtils.getTopActivity().getString(R.string.charging_mode_constant_voltage);
            } else if (model.equals("02")) {//铅酸
                DiyChargeInfoActivity.isSup = true;
                DiyChargeInfoActivity.modleStr = ActivityUtils.getTopActivity().getString(R.string.charging_mode_lead_acid);
            } else {
                DiyChargeInfoActivity.modleStr = ActivityUtils.getTopActivity().getString(R.string.charging_mode_lead_acid);
            }
            // The raw hex text of each byte is kept in static Constants so other screens can read
            // the last reported state without parsing the reply again.
            Constants.mLastAcClipState = lastAccilpStr;
            Constants.mLastDcClipState = lastDckilpStr;
            Constants.mLastChargingType = plus_or_minus;
            Constants.stateCharge = HexUtil.byteToHex(data[11]);
            String chargingState = HexUtil.byteToHex(data[13]);//充电状态00 没有充电   01充电结束  02正在充电 06充电故障
            Constants.errorReporting = HexUtil.byteToHex(data[14]);//报错情况
            // Bytes 15..18 become one int for the date check below and are also copied raw into
            // Constants.TIME in the same order.
            int allTime = ByteUtil.byteArrayToInt(new byte[]{data[15], data[16], data[17], data[18]});
            Constants.TIME[0] = data[15];
            Constants.TIME[1] = data[16];
            Constants.TIME[2] = data[17];
            Constants.TIME[3] = data[18];
            XLog.Log.d("bcf", "充电状态：" + Constants.stateCharge + "-- 报错情况" + Constants.errorReporting);
            // Bytes 19 and 20 are converted and scaled by 1/1000 then formatted with two decimals;
            // if the conversion yields 12600, Constants.voltage becomes "12.60".
            float volatage = ByteUtil.byteToFloat(data[19], data[20]) / 1000;

            // US symbols force a dot as the decimal separator in the formatted voltage.
            //四舍五入默认的方法
            DecimalFormat df = new DecimalFormat("##0.00", DecimalFormatSymbols.getInstance(Locale.US));
            Constants.voltage = df.format(volatage);

            EventBus.getDefault().post(new MessageEvent(1, "", "", ""));

            // Any charging state other than 00 replaces the byte-11 value with 02, so case 01
            // below is reached only when byte 13 is 00 and byte 11 is 01.
            if (!chargingState.equals("00")) {
                Constants.stateCharge = "02";
            }
            // The bar is hidden and the timer stopped first; only the charging case turns them
            // back on, so any other state leaves no animation running.
            this.progressBar.setVisibility(View.GONE);


            if (animationCountDownTimer != null) {
                animationCountDownTimer.cancel();
            }

            // States other than 01 and 02 keep the clip styling set above.
            switch (Constants.stateCharge) {
                case "01"://充电准备
                    setBackgroundNormal(R.mipmap.ic_charge_small, mActivity.getString(R.string.home_battery_charging_waiting));
                    break;
                case "02"://充电中
                    this.progressBar.setVisibility(View.VISIBLE);
                    setProgressAnimation();
                    setBackgroundNormal(R.mipmap.ic_charge_small, mActivity.getString(R.string.home_battery_charging));
                    break;
            }

            // Runs after the charging switch, so an error code overrides any charging style set
            // just before. Codes outside 01..06 leave the earlier style in place.
            switch (Constants.errorReporting) {

                case "01"://温度过高,终止充电
                    setBackgroundError(R.mipmap.ic_charge_temperature, mActivity.getString(R.string.home_battery_overtemperature));
                    break;
                case "02"://电压过低
                    setBackgroundError(R.mipmap.ic_charge_short_circuit, mActivity.getString(R.string.home_battery_low_voltage));
                    break;
                case "03"://充电超时，终止充电
                    setBackgroundError(R.mipmap.ic_charge_overtime, mActivity.getString(R.string.home_battery_charging_timeout));
                    break;
                case "04"://连接线短路
                    setBackgroundError(R.mipmap.ic_charge_overtime, mActivity.getString(R.string.home_battery_short_circuit));
                    break;
                case "05"://电池老化，终止充电
                    setBackgroundError(R.mipmap.ic_charge_bad_battery, mActivity.getString(R.string.home_battery_bad_battery));
                    break;
                case "06"://模式错误，终止充电
                    setBackgroundError(R.mipmap.ic_charge_short_circuit, mActivity.getString(R.string.home_battery_error_mode));
                    break;
            }

            // The charge-start time is checked only while charging and while the top activity's
            // class name contains MainTheNewActivity.
            String tempTime = DurationUtil.getCurrentDate(allTime);
            String pageView = ActivityUtils.getTopActivity().getLocalClassName();
            if (Constants.stateCharge.equals("02")) {
                if (pageView.contains("MainTheNewActivity")) {
                    // The year is the text before the first '-' in the date string from
                    // DurationUtil; a year below 2000 makes the app send the current time as the
                    // charge start.
                    int year = Integer.valueOf(tempTime.split("-")[0]);
                    if (year < 2000) {
                        // Eight bytes are sent: the first four bytes of ByteUtil.LongToBytes
                        // applied to the current epoch seconds, then four zero bytes.
                        byte[] timeBytes = new byte[8];
                        byte[] surplusTime = ByteUtil.LongToBytes(System.currentTimeMillis() / 1000);
                        timeBytes[0] = surplusTime[0];
                        timeBytes[1] = surplusTime[1];
                        timeBytes[2] = surplusTime[2];
                        timeBytes[3] = surplusTime[3];

                        timeBytes[4] = 0x00;
                        timeBytes[5] = 0x00;
                        timeBytes[6] = 0x00;
                        timeBytes[7] = 0x00;
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_CHARGING_TIME(timeBytes));
                    }
                }
            }
            XLog.Log.d("bcf", "BF00 时间值:" + tempTime);
        }
    }


    /**
     * Stops the animation and drops the timer, so the next setProgressAnimation builds a new one;
     * the bar's visibility is left as it is.
     */
    public void cancelProgressAnimation() {
        if (animationCountDownTimer != null) {
            animationCountDownTimer.cancel();
            animationCountDownTimer = null;
        }
    }


    //设置充电动画效果,每次动画不能间断
    private void setProgressAnimation() {
        // Reusing one timer stops repeated BF00 replies from stacking several timers that would
        // each advance the progress.
        if (animationCountDownTimer == null) {
            // With a 50 ms total and a 1000 ms interval, onFinish fires after about 50 ms; since
            // it restarts the timer, the bar advances one step about every 50 ms, so a full 0..99
            // cycle takes about 5 seconds.
            animationCountDownTimer = new CountDownTimer(50, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // Wraps at 100 back to 0, so the value stays in 0..99.
                    progressNumerical++;
                    if (progressNumerical == 100) {
                        progressNumerical = 0;
                    }
                    // Above 20 the text turns white, and up to 20 it turns dark grey; the text
                    // color changes as the bar advances.
                    if (progressNumerical > 20) {
                        bluetoothConnectText.setTextColor(Color.parseColor("#FFFFFF"));
                    } else {
                        bluetoothConnectText.setTextColor(Color.parseColor("#333333"));
                    }
                    progressBar.setProgress(progressNumerical);
                    // Restarting from inside onFinish is what makes the animation loop until
                    // cancel is called.
                    animationCountDownTimer.start();
                }
            };
        }
        // Cancel before start resets the countdown, so a running cycle restarts its 50 ms wait
        // rather than running twice.
        animationCountDownTimer.cancel();
        animationCountDownTimer.start();
    }


    //报错背景样式
    private void setBackgroundError(int resourceImage, String msg) {
        // Each of the three styling helpers sets the same four properties (layout background, icon
        // background, icon, text and its color), so whichever helper runs last fully sets the
        // panel look.
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_index_ble_error_state);
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_error_connect);
        bluetoothConnectImg.setImageResource(resourceImage);
        bluetoothConnectText.setText(msg);
        bluetoothConnectText.setTextColor(Color.parseColor("#EA4141"));
    }

    //未连接电池夹背景样式
    private void setBackgroundDisconnect(int resourceImage, String msg) {
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_bluetooth_disconnect_stroke);
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_disconnect);
        bluetoothConnectImg.setImageResource(resourceImage);
        bluetoothConnectText.setText(msg);
        bluetoothConnectText.setTextColor(Color.parseColor("#999999"));
    }

    //正常背景样式
    private void setBackgroundNormal(int resourceImage, String msg) {
        bluetoothConnectLay.setBackgroundResource(R.drawable.bg_index_ble_state);
        bluetoothConnectImg.setBackgroundResource(R.drawable.bg_bluetooth_connect);
        bluetoothConnectImg.setImageResource(resourceImage);
        bluetoothConnectText.setText(msg);
        bluetoothConnectText.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * 充电状态异常提醒
     */
    public void batteryDetectionDialog(String msg, int type) {
        // Each call replaces the field, so CancelDialog affects only the newest dialog.
        dialog = new ClassicDialog(mActivity);
        dialog.setContentText(msg);
        // Only types 3 and 4 get a cancel button; for other types the confirm button is the only
        // way to close the dialog.
        if ((type == 3 || type == 4)) {
            dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 3 finishes the host activity, type 4 opens the device list, type 2 sends an
                // end-charging command with bytes 02 00 and then dismisses, and any other type
                // just dismisses.
                if (type == 3) {
                    mActivity.finish();
                    return;
                } else if (type == 4) {
                    mActivity.startActivity(new Intent(mActivity, BleListActivity.class));
                    dialog.dismiss();
                    return;
                } else if (type == 2) {
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_CHARGING(new byte[]{0x02, 0x00}));
                }

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 关闭弹窗
     */
    public void CancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * app最新版本检测
     */
    public void getAppLatestVersion() {
        AppUtil.getVersionCode(mActivity);
        RequestParams params = new RequestParams();
        params = new RequestParams();
        params.addHeader("type", "2");
        params.addBodyParameter("productType", "TB6000Pro");
        params.addBodyParameter("language", LanguageUtil.getCurrentLanguage());
        // Posts the product name and current language with header type 2 to the version endpoint;
        // a failed request shows nothing.
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + "api/v1/user/baseinfo/app/getAppLatestVersion", false, params, new IResponseCallback() {
            @Override
            public void onResponse(String response) {
                System.out.println("version json===>" + response);
                JSONObject jsonObject = JSONObject.parseObject(response);
                Integer code = jsonObject.getInteger("code");
                // Only code 2000 with a data object and a non-null versionNum leads on to the
                // comparison; any other response is ignored.
                if (code != null && code == 2000) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    if (data != null) {
                        String versionNum = data.getString("versionNum");
                        data.getString("information");
                        double currentVersion = AppUtil.getVersionCode(TBApp.getContext());
                        if (versionNum != null) {
                            // Both versions are compared as doubles: a server value "1.5" against
                            // a current version of 1.4 shows the update prompt, and equal values
                            // do not. A versionNum that is not numeric throws
                            // NumberFormatException here.
                            double serviceVersion = Double.parseDouble(versionNum);//服务器最新版本号
                            if (serviceVersion > currentVersion) {
                                setUpdateTips();
                            }
                        } else {
                            return;
                        }
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }


    private void setUpdateTips() {
        // A local dialog, not the field, so CancelDialog does not close this prompt.
        ClassicDialog dialog = new ClassicDialog(mActivity);
        dialog.setContentText(mActivity.getString(R.string.updata_new_version_update));
        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before LaunchAppUtil.launchAppDetail is called.
                dialog.dismiss();
                LaunchAppUtil.launchAppDetail();
            }
        });
        dialog.show();
    }

    /**
     * 注册广播
     */

    public void setReceiverListener() {
        // Listens for adapter on/off changes and for device link connects and disconnects; each
        // call creates and registers a new receiver instance.
        bleListenerReceiver = new BluetoothMonitorReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        mActivity.registerReceiver(bleListenerReceiver,intentFilter);
    }

    /**
     * 关闭广播
     */
    public void setReceiverListenerClose(){
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so call this once per setReceiverListener, on the same activity.
        if (bleListenerReceiver != null) {
            mActivity.unregisterReceiver(bleListenerReceiver);
        }
    }

    public void setTimeStamp(){
        //时区字段
        Calendar cal = Calendar.getInstance(Locale.getDefault());
        // ZONE_OFFSET is the raw zone offset in milliseconds and excludes daylight saving.
        int zoneOffset = cal.get(Calendar.ZONE_OFFSET);
        // Whole hours are converted to minutes; UTC+8 gives 28800000 ms, then 8, then 480. Integer
        // division drops partial hours, so +5:30 yields 300.
        int organizationOffset = (zoneOffset / 60 / 60 / 1000) * 60;

        // Only the magnitude is encoded: 480 becomes the hex text "1e0", which HexUtil turns into
        // bytes; the sign travels separately.
        byte[] qitaLevelbyte = HexUtil.toByteArray(Integer.toHexString(Math.abs(organizationOffset)));
        // The payload is the epoch-seconds bytes, then an int flag that is 1 for a negative offset
        // and 0 otherwise, then the offset bytes.
        byte[] timeStamp = ByteUtil.byteMerger(ByteUtil.LongToBytes(System.currentTimeMillis() / 1000), ByteUtil.intToByteArray(organizationOffset < 0 ? 1 : 0), qitaLevelbyte);

        // Called at the end of the FF03 handshake step and callable on its own to resend the
        // clock.
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_TIME(timeStamp));
    }
}
