/*
 * Shows the firmware version of a connected Bluetooth device and compares it with the latest
 * version reported by a server. Opening the title bar sends a version command over Bluetooth. The
 * reply arrives as a byte array through an event-bus subscriber, which parses the version and then
 * starts the server request. The server callback stores the returned version, notes and file
 * fields and chooses between the update view and the up-to-date or error view. softwareVersion is
 * the shared state that links the Bluetooth reply to the server comparison.
 */
package com.dorritro.tb6000.pro.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.network.HttpProxy;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.utils.CmdUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrameUpdate1Activity extends BaseActivity {

    @BindView(R.id.bluetooth_update_info_text)
    TextView bluetoothUpdateInfoText;
    @BindView(R.id.bluetooth_update_tip_text)
    TextView bluetoothUpdateTipText;
    @BindView(R.id.bluetooth_update_version_text)
    TextView bluetoothUpdateVersionText;
    @BindView(R.id.tv_update_tip)
    TextView tvUpdateTip;


    /**
     * Starts as "0" and is replaced only by a valid FF01 reply, so the screen shows V0 until the
     * device answers.
     */
    String softwareVersion = "0";
    private double versionNum = 0.0;
    private String information = "";
    private String fileId = "";
    private String aliasName = "";

    @Override
    protected void init() {
        setContentView(R.layout.activity_frame_update);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.setting_firmware_update);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The version query is sent only when a link exists. Without a connection no reply
        // arrives, so no server request is made and no version is shown.
        if (BluetoothManager.getInstance().isConnected()) {
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.VERSION());
        }
    }

    @OnClick(R.id.bluetooth_update_btn)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bluetooth_update_btn:
                saveFileZip();
                break;
            default:
        }
    }

    /**
     * 接收蓝牙返回的信息
     *
     * @param cmd 解析返回数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] cmd) {
        // Frames shorter than 9 bytes are ignored because the status byte at index 8 is read next.
        if (cmd.length < 9) {
            return;
        }
        String cmdType = ByteUtil.getCmdType(cmd);
        // Any status byte other than 00 closes the screen, whatever the command type is.
        if (!HexUtil.byteToHex(cmd[8]).equals("00")) {//错误应答
            finish();
            return;
        }
        // The 22-byte minimum covers the copy of indexes 10 to 21. The loop keeps only
        // cmdByte[8..11], which is cmd[18..21], as characters. For example, the bytes '1', '.',
        // '0', '2' give the version "1.02".
        if (cmdType.equals("FF01") && cmd.length >= 22) {
            byte[] cmdByte = new byte[12];
            System.arraycopy(cmd, 10, cmdByte, 0, cmdByte.length);
            softwareVersion = "";
            for (int i = 8; i < cmdByte.length; i++) {
                softwareVersion += (char) cmdByte[i];
            }
            getFrameUpdate();
            XLog.Log.d("bcf", "固件版本版本V" + softwareVersion);
        }
    }

    /**
     * 设置当前版本
     */
    private void setTheCurrentVersion(int type) {
        tvUpdateTip.setVisibility(View.GONE);
        bluetoothUpdateInfoText.setVisibility(View.GONE);
        // Type 0 reports that the device is up to date, and any other value reports that the
        // server information could not be read.
        if (type==0){
            bluetoothUpdateTipText.setText(R.string.setting_firmware_update_latest_version);
        }else {
            bluetoothUpdateTipText.setText(R.string.setting_firmware_update_get_information_error);
        }

        bluetoothUpdateVersionText.setText(getString(R.string.setting_firmware_update_version) + "V" + softwareVersion);
    }

    /**
     * 设置最新版本信息
     */
    private void setLatestVersion() {
        tvUpdateTip.setVisibility(View.VISIBLE);
        bluetoothUpdateInfoText.setVisibility(View.VISIBLE);
        // The heading shows the server's version as a double, so a server value of 1.10 is
        // displayed as V1.1.
        bluetoothUpdateTipText.setText(getString(R.string.setting_firmware_update_version) + "V" + versionNum);
        bluetoothUpdateInfoText.setText(information);
    }


    private void getFrameUpdate() {
        mLoadDialog.show();
        RequestParams params = new RequestParams();
        // The body carries a fixed serial number along with the type, platform and flag fields
        // that the endpoint reads.
        params.addBodyParameter("serialnum","BT016AAL199999");
        params.addBodyParameter("type",1);
        params.addBodyParameter("platformType",1);
        params.addBodyParameter("remeberFlag",0);
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + "api/client/getLastestVCIVerson", params, new IResponseCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                mLoadDialog.dismiss();
                // Comparing through Integer.valueOf(0).equals means a missing or non-zero code
                // takes the error branch instead of failing on unboxing.
                if (Integer.valueOf(0).equals(obj.getInteger("code"))){
                    if (obj.getJSONObject("data") != null) {
                        JSONObject data = obj.getJSONObject("data");
                        double versionNumN = data.getDouble("versionNum");
                        versionNum = versionNumN;
                        information = data.getString("information");
                        fileId = data.getString("fileId");
                        aliasName = data.getString("aliasName");
                        // Both versions are compared as numbers. A server value of 1.1 against a
                        // device version of "1.02" is greater and shows the update details, while
                        // an equal or lower value shows the up-to-date message.
                        if (versionNumN>Double.valueOf(softwareVersion)){
                            setLatestVersion();
                        }else {
                            setTheCurrentVersion(0);
                        }
                    }else {
                        setTheCurrentVersion(1);
                        XLog.Log.d("bcf","data为空");
                    }
                }else {
                    setTheCurrentVersion(1);
                }
            }

            @Override
            public void onFail(Exception exception) {
                // A failed request dismisses the loading dialog and shows the same error view as a
                // bad response code.
                mLoadDialog.dismiss();
                setTheCurrentVersion(1);
                exception.printStackTrace();
            }
        });
    }

    private void saveFileZip() {

        RequestParams params = new RequestParams();
        // The save path points to a TB6000Pro entry inside the app's private files directory.
        params.setSaveFilePath(getFilesDir().getAbsolutePath()+"/TB6000Pro");
        params.setMultipart(true);
    }
}
