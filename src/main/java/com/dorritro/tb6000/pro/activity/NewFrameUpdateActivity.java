/*
 * Shows two version rows for the connected device, each with the version the device reports and
 * the newest one the view model offers, and runs the download-and-flash upgrade for either row.
 * initView attaches the view model observers. When the intent carries extras it enters boot mode
 * and shows a tip dialog; otherwise it sends a version query. Device replies arrive as byte frames
 * in recClipState, which reads the versions, passes them to the view model, and answers each
 * successful upgrade step by asking for the next package or by rebooting the device. A button tap
 * goes through a storage permission request and a Wi-Fi check before the download starts. The
 * flags set before a reboot decide whether the next version frame counts as an upgrade result.
 */
package com.dorritro.tb6000.pro.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.commons.helper.PermissionsRequester;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.lms.sdk.weiget.TToast;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.bean.UpdateInfoBean;
import com.dorritro.tb6000.pro.bean.UpdatePackageBean;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.upgrade.BluetoothUpgradeOtaNewViewModel;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NewFrameUpdateActivity extends BaseActivity {
    @BindView(R.id.tv_app_present_version)
    TextView tv_app_present_version;
    @BindView(R.id.tv_app_latest_version)
    TextView tv_app_latest_version;
    @BindView(R.id.tv_ble_present_version)
    TextView tv_ble_present_version;
    @BindView(R.id.tv_ble_latest_version)
    TextView tv_ble_latest_version;
    @BindView(R.id.bluetooth_update_btn_app)
    TextView bluetooth_update_btn_app;
    @BindView(R.id.bluetooth_update_btn_ble)
    TextView bluetooth_update_btn_ble;
    @BindView(R.id.img_app_tips)
    ImageView img_app_tips;
    @BindView(R.id.img_ble_tips)
    ImageView img_ble_tips;
    @BindView(R.id.lt_error_version)
    LinearLayout lt_error_version;
    @BindView(R.id.rl_version)
    RelativeLayout rl_version;
    TextView tvProgress;
    TextView tvUpgradeContent;
    BluetoothUpgradeOtaNewViewModel viewModelWithliveData;
    /**
     * Soft ids of the newest packages from the version check, passed to downloadFile. They stay 0
     * until a check result arrives. BT_FirmwareSW_ID serves the app button and FirmwareSW_ID the
     * BLE button.
     */
    private int BT_FirmwareSW_ID = 0;
    private int FirmwareSW_ID = 0;
    /**
     * Release notes from the version check, shown by the tip icons: bt_info for the app icon and
     * sw_info for the BLE icon.
     */
    private String bt_info = "";
    private String sw_info = "";
    /**
     * Holds the intent's "boot" extra. When it is 1, confirming any tip dialog resends the version
     * query, and a BT check result starts its download at once.
     */
    private int boot=0;
    View viewUpgrade;
    /**
     * Four-character version texts cut from BF15 and FF01 frames. appVersion stays empty until a
     * successful BF15 arrives, and the FF01 branch checks for that.
     */
    String appVersion = "";
    String softwareVersion = "";
    /**
     * Set when a BF23 success triggers a reboot, so that the next BF15 frame reports its version
     * as the upgrade result instead of sending a follow-up query.
     */
    boolean isAppVersionUpdateCompleted = false;
    /**
     * The open tip dialog. tipDialog dismisses any earlier one first, so only one tip dialog is
     * showing at a time.
     */
    ClassicDialog dialog = null;
    /**
     * Records which upgrade was started last: true for the BLE button and false for the app
     * button. Code 4 in setLiveDataObserve uses it to pick which row to reset.
     */
    private boolean appOrBleVersion = false;

    @Override
    protected void init() {
        setContentView(R.layout.activity_new_frame_update);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.setting_firmware_update);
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
        // NewInstanceFactory builds the view model with its no-argument constructor. The provider
        // scoped to this activity returns the same instance on later calls.
        ViewModelProvider.Factory factory = new ViewModelProvider.NewInstanceFactory();
        viewModelWithliveData = new ViewModelProvider(this, factory).get(BluetoothUpgradeOtaNewViewModel.class);
        viewModelWithliveData.getCheckVersionLiveData().observe(this, new Observer<UpdateInfoBean>() {
            @Override
            public void onChanged(UpdateInfoBean data) {
                // Results with this soft code fill the app row; results with any other soft code
                // fill the BLE row.
                if (data.getSoftCode().equals("TB6000Pro_FirmwareSW_BT_FirmwareSW")) {
                    setAppCurrentVersion(true, data.getVersionName());
                    bt_info = data.getInfo();
                    BT_FirmwareSW_ID = data.getMaxUpdateVersionSoftId();
                    // In boot mode, the BT result starts the same download the app button does,
                    // with the id it brings, whichever of the two results comes first.
                    if(boot==1){
                        appOrBleVersion = false;
                        EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
                        getPermissionsRequester(BT_FirmwareSW_ID, false);
                    }
                } else {
                    sw_info = data.getInfo();
                    setBleTheCurrentVersion(true, data.getVersionName());
                    FirmwareSW_ID = data.getMaxUpdateVersionSoftId();
                }

            }
        });
        viewModelWithliveData.getUpdateLiveData().observe(this, new Observer<UpdatePackageBean>() {
            @Override
            public void onChanged(UpdatePackageBean updatePackageBean) {
                // Only action -1 is handled. Every other action value is ignored here.
                if (updatePackageBean.getAction() == -1) {
                    setUpdateError();
                }
            }
        });
        // Any extras at all select boot mode. If the "boot" key is absent, getInt returns 0, so
        // boot stays 0 even though the view model is still told it is in boot mode.
        Bundle map =  this.getIntent().getExtras();
        if(map!=null){
            boot=map.getInt("boot");
            viewModelWithliveData.setBoot(true);
            tipDialog(getString(R.string.the_boot_model));
        }else{
            // Outside boot mode the first query goes out only while connected. With no connection,
            // no frame arrives and the version rows keep the state they had from the layout.
            if (BluetoothManager.getInstance().isConnected()) {
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_VERSION_TB());
            }
        }
    }

    /**
     * Receives raw device frames on the main thread. Byte 8 is the status, and "00" means success.
     * Frames shorter than 9 bytes are dropped, a BF15 shorter than 25 bytes and an FF01 shorter
     * than 22 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("SetTextI18n")
    public void recClipState(byte[] bytes) {
        if (bytes.length < 9) return;
        // The command type comes from ByteUtil. Byte 8 is turned into a two-digit hex text for the
        // status check below.
        String type = ByteUtil.getCmdType(bytes);
        String str = HexUtil.byteToHex(bytes[8]);
        XLog.Log.d("1234", str);
        // Frames of any other type are ignored completely, even when their status shows a failure.
        if (type.equals("FF01") || type.equals("CF01") || type.equals("CF02") || type.equals("CF03")
            || type.equals("BF15") || type.equals("BF21") || type.equals("BF22") || type.equals("BF23")) {
            if (str.equals("00")) {
                // Example: a 25-byte BF15 frame gives bytes 21 to 24 as the version text, so the
                // ASCII bytes of "1.02" are shown as "V1.02". new String decodes with the platform
                // default charset.
                if (type.equals("BF15") && bytes.length >= 25) {
                    byte[] version = new byte[4];
                    System.arraycopy(bytes, 21, version, 0, 4);
                    appVersion = new String(version);
                    tv_ble_present_version.setText(getString(R.string.software_version) + "V" + appVersion);
                    // After an upgrade reboot, the version goes to checkUpgradeResult with kind 1
                    // and the flag is cleared. Otherwise the VERSION command is sent.
                    if (isAppVersionUpdateCompleted) {
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SN());
                        viewModelWithliveData.checkUpgradeResult(appVersion, 1);
                        isAppVersionUpdateCompleted = false;
                    } else {
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.VERSION());
                    }
                } else if (type.equals("FF01") && bytes.length >= 22) {
                    byte[] version = new byte[4];
                    System.arraycopy(bytes, 18, version, 0, 4);
                    softwareVersion = new String(version);
                    // A CF03 success sets Constants.isFirmwareUpdate just before the reboot, and
                    // starting a download clears it.
                    boolean isFirmwareUpdate = Constants.isFirmwareUpdate;
                    if (isFirmwareUpdate) {
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SN());
                        tv_app_present_version.setText(getString(R.string.hardware_version) + "V" + softwareVersion);
                        viewModelWithliveData.checkUpgradeResult(softwareVersion, 0);
                        Constants.isFirmwareUpdate = false;
                    } else {
                        // The query from initView is resent when no BF15 has answered yet or when
                        // an app upgrade has just finished.
                        if (isAppVersionUpdateCompleted || appVersion.isEmpty()) {
                            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_VERSION_TB());
                        }
                        viewModelWithliveData.bindDevice(appVersion, softwareVersion);
                        tv_app_present_version.setText(getString(R.string.hardware_version) + "V" + softwareVersion);
                        // setLiveDataObserve returns early once it is observing, so repeated FF01
                        // frames add no extra observers.
                        setLiveDataObserve();
                    }
                } else if (type.equals("CF01")) {
                    // Successful CF01, CF02, BF21 and BF22 frames all ask the view model for the
                    // next package step.
                    viewModelWithliveData.updatePackage();
                } else if (type.equals("CF02")) {
                    viewModelWithliveData.updatePackage();
                } else if (type.equals("BF21")) {
                    viewModelWithliveData.updatePackage();
                } else if (type.equals("BF22")) {
                    viewModelWithliveData.updatePackage();
                } else if (type.equals("CF03")) {
                    // Successful CF03 and BF23 frames both reboot the device. The flag each one
                    // sets first tells the next FF01 or BF15 frame to report an upgrade result.
                    Constants.isFirmwareUpdate = true;
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.REBOOT());
                } else if (type.equals("BF23")) {
                    isAppVersionUpdateCompleted = true;
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.REBOOT());
                }
            } else {
                // A failing version frame shows the error layout. A failing upgrade step closes
                // the progress dialog and shows the error tip.
                if (type.equals("FF01") || type.equals("BF15")) {
                    setErrorVersion();
                } else {
                    setUpdateError();
                }

            }

        }
    }

    /**
     * Attaches the status observer only once, however many FF01 frames arrive. Codes 0 and 10 mark
     * the BLE row and the app row as up to date. Code 1 shows the error layout and code 5 shows
     * the 401 message. Codes not listed below do nothing.
     */
    private void setLiveDataObserve() {
        if (viewModelWithliveData.getCheckVersionLatestLiveData().hasObservers()) return;
        viewModelWithliveData.getCheckVersionLatestLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // Status codes reported by the version check / upgrade result
                switch (integer) {
                    case 0:
                        setBleTheCurrentVersion(false, "");
                        break;
                    case 1:
                        if (DialogUtils.mkAlertbt_stDialog != null) {
                            DialogUtils.mkAlertbt_stDialog.dismiss();
                        }
                        setErrorVersion();
                        break;
                    // For code 4, appOrBleVersion picks which row to reset. The progress dialog
                    // then closes, the success tip appears, and the BTCore folder under the top
                    // activity's files directory is deleted.
                    case 4:
                        if (appOrBleVersion) {
                            setBleTheCurrentVersion(false, "");
                        } else {
                            setAppCurrentVersion(false, "");
                        }
                        if (DialogUtils.mkAlertbt_stDialog != null) {
                            DialogUtils.mkAlertbt_stDialog.dismiss();
                        }
                        tipDialog(getString(R.string.setting_firmware_update_updating_successful));
                        FileUtils.delete(ActivityUtils.getTopActivity().getFilesDir().getAbsolutePath() + "/BTCore");
                        break;
                    case 10:
                        setAppCurrentVersion(false, "");
                        break;
                    case 5:
                        setTokenOvertime(getString(R.string.http_code401));
                        break;
                    case 60312:
                        if (DialogUtils.mkAlertbt_stDialog != null) {
                            DialogUtils.mkAlertbt_stDialog.dismiss();
                        }
                        // The toast text is looked up by the same numeric code.
                        TToast.shortToast(mContext, StringUtils.getResString(mContext, 60312));
                        break;
                }

            }
        });
    }

    /**
     * Both branches first replace the error layout with the version layout. When isUpdate is true,
     * the row shows the offered version with its tip icon and button. When it is false, the row
     * shows the up-to-date text, hides the icon, and makes the button INVISIBLE so it keeps its
     * space in the layout.
     */
    private void setBleTheCurrentVersion(boolean isUpdate, String str) {
        lt_error_version.setVisibility(View.GONE);
        rl_version.setVisibility(View.VISIBLE);
        if (isUpdate) {
            tv_ble_latest_version.setText(getString(R.string.latest_bluetooth_version) + str);
            img_ble_tips.setVisibility(View.VISIBLE);
            bluetooth_update_btn_ble.setVisibility(View.VISIBLE);
        } else {
            tv_ble_latest_version.setText(R.string.bluetooth_firmware_latest);
            img_ble_tips.setVisibility(View.GONE);
            bluetooth_update_btn_ble.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does the same as setBleTheCurrentVersion for the app row.
     */
    private void setAppCurrentVersion(boolean isUpdate, String str) {
        lt_error_version.setVisibility(View.GONE);
        rl_version.setVisibility(View.VISIBLE);
        if (isUpdate) {
            tv_app_latest_version.setText(getString(R.string.latest_firmware_version) + str);
            img_app_tips.setVisibility(View.VISIBLE);
            bluetooth_update_btn_app.setVisibility(View.VISIBLE);
        } else {
            tv_app_latest_version.setText(R.string.setting_firmware_update_latest_version);
            img_app_tips.setVisibility(View.GONE);
            bluetooth_update_btn_app.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the version layout, so both rows and their buttons disappear until a later check
     * result brings it back.
     */
    private void setErrorVersion() {
        lt_error_version.setVisibility(View.VISIBLE);
        rl_version.setVisibility(View.GONE);
    }

    /**
     * Used both for a failing upgrade frame and for update action -1. It posts the same event 30
     * that a cancelled mobile-network prompt or a -1 progress value posts.
     */
    private void setUpdateError() {
        if (DialogUtils.mkAlertbt_stDialog != null) {
            DialogUtils.mkAlertbt_stDialog.dismiss();
        }
        FileUtils.delete(getFilesDir().getAbsolutePath() + "/BTCore" + File.separator);
        EventBus.getDefault().post(new MessageEvent(30, "", "", ""));
        tipDialog(getString(R.string.setting_firmware_update_updating_error));
    }

    public void tipDialog(String text) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ClassicDialog(mContext);
        dialog.setContentText(text);
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Outside boot mode, initView sends the first version query itself. In boot mode,
                // confirming a dialog, including the boot notice shown by initView, is what sends
                // it.
                if(boot==1){
                    if (BluetoothManager.getInstance().isConnected()) {
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_VERSION_TB());
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick({R.id.bluetooth_update_btn_ble, R.id.bluetooth_update_btn_app, R.id.img_ble_tips, R.id.img_app_tips})
    public void onClick(View view) {
        // Each update button posts event 25 and then requests permissions with its own soft id and
        // isBle value. The two tip icons show the matching release notes.
        switch (view.getId()) {
            case R.id.bluetooth_update_btn_app:
                appOrBleVersion = false;
                EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
                getPermissionsRequester(BT_FirmwareSW_ID, false);
                break;
            case R.id.bluetooth_update_btn_ble:
                appOrBleVersion = true;
                EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
                getPermissionsRequester(FirmwareSW_ID, true);
                break;
            case R.id.img_ble_tips:
                tipDialog(sw_info);
                break;
            case R.id.img_app_tips:
                tipDialog(bt_info);
                break;
        }
    }

    private void getPermissionsRequester(int id, boolean isBle) {
        // A new requester replaces the field on every call, so onRequestPermissionsResult forwards
        // results to the latest one.
        permissionsRequester = new PermissionsRequester(this);
        permissionsRequester.setCallback(new PermissionsRequester.Callback() {
            @Override
            public void onRequestResult(List<String> grantedList) {
                // Clearing this flag here keeps the next FF01 frame from being treated as the
                // result of an earlier upgrade.
                Constants.isFirmwareUpdate = false;
                if (NetworkUtils.isWifiConnected()) {
                    setShowUpgrade();
                    // On Wi-Fi the download starts at once with true as the first argument.
                    // Otherwise the user is asked before a download that passes false.
                    viewModelWithliveData.downloadFile(true, id, isBle);
                } else {
                    promptUserMobileNetwork(id, isBle);
                }
            }
        });
        permissionsRequester.checkAndRequest(getNeedPermissions());
    }

    private PermissionsRequester permissionsRequester;

    @Override
    public void onRequestPermissionsResult(int requestcode, String[] arrary, int[] types) {
        super.onRequestPermissionsResult(requestcode, arrary, types);
        // Forwarding lets the requester match the request code and run the callback set in
        // getPermissionsRequester.
        permissionsRequester.onRequestPermissionsResult(requestcode, arrary, types);
    }

    private List<String> getNeedPermissions() {
        List<String> neededPermissionSet = new ArrayList<>();
        neededPermissionSet.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        neededPermissionSet.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return neededPermissionSet;
    }

    /**
     * Each call shows a new upgrade dialog; the progress observer is added once. The value -1 means
     * failure, 100 switches to the checking text, and anything else shows the updating text with
     * the percentage.
     */
    @SuppressLint("SetTextI18n")
    private void setShowUpgrade() {
        viewUpgrade = DialogUtils.ShowUpgradeDialog(this);
        // The progress observer, attached only once, writes through these fields, so they are
        // refreshed on every call to point at the newest dialog.
        tvProgress = viewUpgrade.findViewById(R.id.tv_progress);
        tvUpgradeContent = viewUpgrade.findViewById(R.id.tv_upgrade_content);
        tvProgress.setText("0%");
        if (viewModelWithliveData.getProcessLiveData().hasObservers()) return;
        viewModelWithliveData.getProcessLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // On -1 the dialog closes and a toast appears, and the progress text is left as it
                // was.
                if (integer == -1) {
                    EventBus.getDefault().post(new MessageEvent(30, "", "", ""));
                    if (DialogUtils.mkAlertbt_stDialog != null) {
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                    }
                    TToast.shortToast(mContext, R.string.setting_firmware_update_get_information_error);
                } else {
                    if (integer == 100) {
                        tvProgress.setVisibility(View.GONE);
                        tvUpgradeContent.setText(R.string.setting_firmware_update_checking);
                    } else {
                        tvProgress.setVisibility(View.VISIBLE);
                        tvUpgradeContent.setText(R.string.setting_firmware_update_updating);
                    }
                    // Example: 42 shows "42%" under the updating text, while 100 hides the
                    // percentage and shows the checking text.
                    tvProgress.setText(integer + "%");
                }
            }
        });
    }

    /**
     * Closes the loading dialog first. Cancel only posts event 30 and closes the prompt. Confirm
     * opens the upgrade dialog and downloads with false as the first argument.
     */
    private void promptUserMobileNetwork(int id, boolean isBle) {
        mLoadDialog.dismiss();
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.firmware_update_tip));
        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MessageEvent(30, "", "", ""));
                dialog.dismiss();
            }
        });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                setShowUpgrade();
                viewModelWithliveData.downloadFile(false, id, isBle);
            }
        });
        dialog.show();

    }

}
