/*
 * Runs the firmware update screen for a Bluetooth device. Device replies arrive as byte arrays
 * through EventBus in recClipState, which records the firmware version, asks the view model for
 * more package data or sends a reboot command. The view model reports back through LiveData, and
 * setLatestVersion, setTheCurrentVersion, updateOk and setUpdateError show or hide one shared
 * group of views. The update button first requests storage permission, then starts the download at
 * once on Wi-Fi, or after a confirm dialog otherwise. Constants.isFirmwareUpdate is set when a
 * CF03 reply triggers a reboot, so the next FF01 reply checks the upgrade result instead of
 * binding the device.
 */
package com.dorritro.tb6000.pro.activity;

import android.Manifest;
import android.graphics.Paint;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.dorritro.ble.ConnectionState;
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
import com.dorritro.tb6000.pro.upgrade.BluetoothUpgradeOtaViewModel;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.DialogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrameUpdateActivity extends BaseActivity {

    @BindView(R.id.tv_update_tip)
    TextView tvUpdateTip;
    @BindView(R.id.bluetooth_update_info_text)
    TextView bluetoothUpdateInfoText;
    @BindView(R.id.bluetooth_update_version_text)
    TextView bluetoothUpdateVersionText;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.bluetooth_update_btn)
    Button bluetooth_update_btn;
    @BindView(R.id.tv_software_version)
    TextView tvSoftwareVersion;
    @BindView(R.id.bluetooth_update_tip_text)
    TextView bluetoothUpdateTipText;
    /**
     * Replaced by a new requester on every button press; onRequestPermissionsResult forwards
     * results to whichever one was created last.
     */
    private PermissionsRequester permissionsRequester;

    BluetoothUpgradeOtaViewModel viewModelWithliveData;
    /**
     * Stays "0" until a successful FF01 reply of at least 22 bytes. Every version label built here
     * prefixes it with "V".
     */
    String softwareVersion = "0";
    /**
     * These three are reassigned each time setShowUpgrade opens a dialog. The progress observer
     * reads the fields, so it always writes to the newest dialog's views.
     */
    View viewUpgrade;
    TextView tvProgress;
    TextView tvUpgradeContent;

    /**
     * Holds at most one tip dialog: tipDialog dismisses the previous one before creating the next.
     */
    ClassicDialog dialog = null;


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
        // The version queries go out only while a link exists. Their replies are handled later,
        // asynchronously, in recClipState.
        if (BluetoothManager.getInstance().isConnected()) {
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_VERSION_TB());
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.VERSION());
        }

        // NewInstanceFactory builds the view model through its no-argument constructor. Scoping it
        // to this activity keeps one instance across configuration changes.
        viewModelWithliveData = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory()).get(BluetoothUpgradeOtaViewModel.class);
        viewModelWithliveData.getCheckVersionLiveData().observe(this, new Observer<UpdateInfoBean>() {
            @Override
            public void onChanged(UpdateInfoBean updateInfoBean) {
                setLatestVersion(updateInfoBean);
            }
        });
        viewModelWithliveData.getUpdateLiveData().observe(this, new Observer<UpdatePackageBean>() {
            @Override
            public void onChanged(UpdatePackageBean updatePackageBean) {
                // Only action -1 is acted on here; any other action on this LiveData is ignored by
                // this screen.
                if (updatePackageBean.getAction() == -1) {
                    setUpdateError();
                }
            }
        });
        // Lets long release notes scroll inside the text view instead of being cut off.
        bluetoothUpdateInfoText.setMovementMethod(ScrollingMovementMethod.getInstance());

    }

    @OnClick({R.id.bluetooth_update_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            /*检查更新*/
            case R.id.bluetooth_update_btn:
                // Event 25 is posted before the permission check, so it goes out even if
                // permission is then refused.
                EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
                getPermissionsRequester();
                break;
            default:
                break;
        }

    }

    private void getPermissionsRequester() {
        permissionsRequester = new PermissionsRequester(this);
        permissionsRequester.setCallback(new PermissionsRequester.Callback() {
            @Override
            public void onRequestResult(List<String> list) {
                // Clearing the flag makes the next FF01 reply take the bind-device branch rather
                // than the upgrade-result branch.
                Constants.isFirmwareUpdate = false;
                // On Wi-Fi the download starts immediately with downloadFile(true). Otherwise the
                // user must confirm first, and the dialog calls downloadFile(false).
                if (NetworkUtils.isWifiConnected()) {
                    setShowUpgrade();
                    viewModelWithliveData.downloadFile(true);
                } else {
                    promptUserMobileNetwork();
                }
            }
        });
        permissionsRequester.checkAndRequest(getNeedPermissions());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionsRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * Both storage permissions are requested in one call, so the callback runs once for the pair.
     */
    private List<String> getNeedPermissions() {
        List<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissions;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recClipState(byte[] data) {
        // Events shorter than 9 bytes are dropped, because data[8] is read before the type is
        // filtered.
        if (data.length < 9) return;
        // Status byte 8 is compared as a two-digit hex string; "00" counts as success in the
        // branches below.
        String str_msg_type = ByteUtil.getCmdType(data);
        String cmd_status = HexUtil.byteToHex(data[8]);
        XLog.Log.d("1234", cmd_status);
        // Only these five message types are handled; any other type is ignored after being logged.
        if (str_msg_type.equals("FF01") || str_msg_type.equals("CF01") || str_msg_type.equals("CF02") || str_msg_type.equals("CF03") || str_msg_type.equals("BF15")) {
            if (!cmd_status.equals("00")) {
                // A non-zero status on FF01 is dropped silently. On CF01, CF02, CF03 or BF15 it
                // aborts the update through setUpdateError.
                if (!str_msg_type.equals("FF01")) {
                    setUpdateError();
                }
            } else {
                // An FF01 shorter than 22 bytes falls through every branch and is ignored, because
                // bytes 18 to 21 must exist.
                if (str_msg_type.equals("FF01") && data.length >= 22) {
                    //设备信息
                    byte[] softwareVersionBytes = new byte[4];
                    // The version is bytes 18 to 21 decoded with the default charset.
                    System.arraycopy(data, 18, softwareVersionBytes, 0, 4);
                    softwareVersion = new String(softwareVersionBytes);

                    // True only after CF03 rebooted the device, so this FF01 carries the
                    // post-upgrade version. The flag is cleared so later FF01 replies bind the
                    // device and update the label instead.
                    if (Constants.isFirmwareUpdate) {
                        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SN());
                        viewModelWithliveData.checkUpgradeResult(softwareVersion);
                        Constants.isFirmwareUpdate = false;
                    } else {
                        viewModelWithliveData.bindDevice(softwareVersion);
                        bluetoothUpdateVersionText.setText(getString(R.string.hardware_version) + "V" + softwareVersion);
                        XLog.Log.d("bcf", "固件版本版本V" + softwareVersion);
                    }
                    // The observer is registered only once, on the first successful FF01.
                    if (!viewModelWithliveData.getCheckVersionLatestLiveData().hasObservers()) {
                        setLiveDataObserve();
                    }
                } else if (str_msg_type.equals("CF01")) {
                    // CF01 and CF02 lead to the same step: the view model sends the next part of
                    // the package.
                    viewModelWithliveData.updatePackage();

                } else if (str_msg_type.equals("CF02")) {
                    viewModelWithliveData.updatePackage();
                } else if (str_msg_type.equals("CF03")) {
                    // The flag must be set before the reboot command, so the FF01 reply after
                    // restart is treated as the upgrade result.
                    Constants.isFirmwareUpdate = true;
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.REBOOT());
                } else if (str_msg_type.equals("BF15") && data.length >= 25) {
                    byte[] deviceNameBytes = new byte[15];
                    // Bytes 10 to 24 hold the text shown as the software version.
                    System.arraycopy(data, 10, deviceNameBytes, 0, 15);
                    String id = new String(deviceNameBytes);
                    tvSoftwareVersion.setText(getString(R.string.software_version) + id);
                    // Deferred with post so autoSplitText reads the view's width on a later UI
                    // pass, not while this handler is still running.
                    tvSoftwareVersion.post(new Runnable() {
                        @Override
                        public void run() {
                            tvSoftwareVersion.setText(autoSplitText(tvSoftwareVersion));
                        }
                    });
                }
            }
        }
    }

    private void setLiveDataObserve() {
        // Maps action codes to screen states: 0 means up to date, 1 means info error, 3 prompts
        // about the network, 4 means success and 5 means a token timeout. 60312 is passed to
        // StringUtils.getResString to choose the toast text; any other code does nothing.
        viewModelWithliveData.getCheckVersionLatestLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer action) {
                switch (action) {
                    case 0://最新的
                        setTheCurrentVersion(0);
                        break;
                    case 1:
                        // The upgrade dialog is shared through DialogUtils, so it is null-checked
                        // before every dismiss.
                        if (DialogUtils.mkAlertbt_stDialog != null) {
                            DialogUtils.mkAlertbt_stDialog.dismiss();
                        }
                        setTheCurrentVersion(1);

                        break;
                    case 3:
                        promptUserMobileNetwork();
                        break;
                    case 60312:
                        if (DialogUtils.mkAlertbt_stDialog != null) {
                            DialogUtils.mkAlertbt_stDialog.dismiss();
                        }
                        TToast.shortToast(mContext, StringUtils.getResString(mContext, 60312));
                        break;
                    case 5:
                        setTokenOvertime(getString(R.string.http_code401));
                        break;
                    case 4:
                        updateOk();
                        break;
                    default:

                        break;

                }

            }
        });
    }

    private void updateOk() {
        if (DialogUtils.mkAlertbt_stDialog != null) {
            DialogUtils.mkAlertbt_stDialog.dismiss();
        }
        tipDialog(getString(R.string.setting_firmware_update_updating_successful));
        // An app's files directory is the same whichever of its activities is asked, so this is
        // the same BTCore path that setUpdateError and setTheCurrentVersion delete.
        FileUtils.delete(ActivityUtils.getTopActivity().getFilesDir().getAbsolutePath() + "/BTCore");
        bluetoothUpdateTipText.setText(R.string.setting_firmware_update_latest_version);
        bluetoothUpdateVersionText.setText(getString(R.string.hardware_version) + "V" + softwareVersion);
        bluetooth_update_btn.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);
        tvUpdateTip.setVisibility(View.GONE);
        bluetoothUpdateInfoText.setVisibility(View.GONE);


    }

    /**
     * Ends a failed update. It closes the progress dialog, deletes the BTCore folder, posts event
     * 30, shows an error tip and re-enables the button so the user can try again.
     */
    private void setUpdateError() {
        if (DialogUtils.mkAlertbt_stDialog != null) {
            DialogUtils.mkAlertbt_stDialog.dismiss();
        }
        FileUtils.delete(getFilesDir().getAbsolutePath() + "/BTCore" + File.separator);
        EventBus.getDefault().post(new MessageEvent(30, "", "", ""));
        tipDialog(getString(R.string.setting_firmware_update_updating_error));
        bluetooth_update_btn.setEnabled(true);
        bluetooth_update_btn.setText(R.string.setting_firmware_update_updating_error);
    }


    private void promptUserMobileNetwork() {
        // The load dialog is dismissed before the prompt appears. Both buttons then close the
        // prompt themselves.
        mLoadDialog.dismiss();
        // This local dialog shadows the field, so tipDialog never dismisses this prompt.
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.firmware_update_tip));
        dialog.setLeftTxt(R.string.lms_app_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling posts event 30, the same event the failure paths post.
                EventBus.getDefault().post(new MessageEvent(30, "", "", ""));
                dialog.dismiss();
            }
        });
        dialog.setRightTxt(R.string.lms_app_confirm, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button is disabled only on this path; setUpdateError is what re-enables it.
                bluetooth_update_btn.setEnabled(false);
                dialog.dismiss();
                setShowUpgrade();
                viewModelWithliveData.downloadFile(false);
            }
        });
        dialog.show();
    }

    private void setShowUpgrade() {
        viewUpgrade = DialogUtils.ShowUpgradeDialog(this);
        tvProgress = viewUpgrade.findViewById(R.id.tv_progress);
        tvUpgradeContent = viewUpgrade.findViewById(R.id.tv_upgrade_content);
        tvProgress.setText("0%");
        // The progress observer is registered only once. Later calls still open a fresh dialog and
        // reset its text to "0%".
        if (viewModelWithliveData.getProcessLiveData().hasObservers()) return;
        viewModelWithliveData.getProcessLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer process) {
                // -1 aborts with a toast. 100 hides the percentage and shows the checking text.
                // Any other value, for example 42, shows "42%" with the updating text.
                if (process == -1) {
                    EventBus.getDefault().post(new MessageEvent(30, "", "", ""));
                    if (DialogUtils.mkAlertbt_stDialog != null) {
                        DialogUtils.mkAlertbt_stDialog.dismiss();
                    }
                    TToast.shortToast(mContext, R.string.setting_firmware_update_get_information_error);
                } else {
                    tvProgress.setText(process + "%");
                    if (process == 100) {
                        tvProgress.setVisibility(View.GONE);
                        tvUpgradeContent.setText(R.string.setting_firmware_update_checking);
                    } else {
                        tvProgress.setVisibility(View.VISIBLE);
                        tvUpgradeContent.setText(R.string.setting_firmware_update_updating);
                    }
                }

            }
        });
    }

    /**
     * Both outcomes hide the update controls. Type 0 shows the latest-version text and deletes
     * BTCore; any other type shows the information-error text and keeps the folder.
     */
    private void setTheCurrentVersion(int type) {
        tvUpdateTip.setVisibility(View.GONE);
        bluetoothUpdateInfoText.setVisibility(View.GONE);
        bluetooth_update_btn.setVisibility(View.GONE);
        tv_tips.setVisibility(View.GONE);

        if (type == 0) {
            bluetoothUpdateTipText.setText(R.string.setting_firmware_update_latest_version);
            FileUtils.delete(getFilesDir().getAbsolutePath() + "/BTCore" + File.separator);
        } else {
            bluetoothUpdateTipText.setText(R.string.setting_firmware_update_get_information_error);
        }
        bluetoothUpdateVersionText.setText(getString(R.string.hardware_version) + "V" + softwareVersion);
    }

    /**
     * Shows the update controls together with the new version name and its info text, alongside
     * the current firmware version.
     */
    private void setLatestVersion(UpdateInfoBean updateInfoBean) {
        tvUpdateTip.setVisibility(View.VISIBLE);
        bluetoothUpdateInfoText.setVisibility(View.VISIBLE);
        bluetooth_update_btn.setVisibility(View.VISIBLE);
        tv_tips.setVisibility(View.VISIBLE);
        bluetoothUpdateVersionText.setText(getString(R.string.hardware_version) + "V" + softwareVersion);
        bluetoothUpdateTipText.setText(getString(R.string.setting_firmware_update_uversion) + updateInfoBean.getVersionName());
        bluetoothUpdateInfoText.setText(updateInfoBean.getInfo());

    }


    /**
     * Shows a single-button confirm dialog, replacing any tip dialog that is already open.
     */
    public void tipDialog(String tip) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new ClassicDialog(mContext);
        dialog.setContentText(tip);
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void deviceConnect() {
        super.deviceConnect();
    }


    private String autoSplitText(final TextView tv) {
        final String rawText = tv.getText().toString(); //原始文本
        final Paint tvPaint = tv.getPaint(); //paint.即tv的
        // The usable width excludes padding; every character is measured against this value.
        final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); //控件可用宽度

        //将原始文本按行拆分
        String[] rawTextLines = rawText.replaceAll("\r", "").split("\n");
        StringBuilder sbNewText = new StringBuilder();

        for (String rawTextLine : rawTextLines) {
            if (tvPaint.measureText(rawTextLine) <= tvWidth) {
                //如果整行宽度在控件可用宽度之内,就不处理了
                sbNewText.append(rawTextLine);
            } else {
                //如果整行宽度超过控件可用宽度,则按字符测量,在超过可用宽度的前一个字符处手动换行
                float lineWidth = 0;
                // Example: with a usable width of 100 and characters 30 wide each, three
                // characters add up to 90 and fit. The fourth brings the total to 120, so a
                // newline is added instead.
                for (int i = 0; i != rawTextLine.length(); ++i) {
                    char ch = rawTextLine.charAt(i);
                    lineWidth += tvPaint.measureText(String.valueOf(ch));
                    if (lineWidth <= tvWidth) {
                        sbNewText.append(ch);
                    } else {
                        sbNewText.append("\n");
                        // Stepping i back retries the same character on the new line, starting
                        // again from a width of 0.
                        i -= 1;
                        lineWidth = 0;
                    }
                }
            }
            // A newline follows every source line, including the last one; the check below removes
            // it if needed.
            sbNewText.append("\n");
        }

        //把结尾多余的\n去掉
        if (!rawText.endsWith("\n")) {
            sbNewText.deleteCharAt(sbNewText.length() - 1);
        }
        return sbNewText.toString();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {
        XLog.Log.d("bcf", getTopActivity(mContext));
        // On a disconnect the dialogs are closed and the reconnect tip is shown, but only when
        // automatic reconnection is off.
        if (state.name().equals("DISCONNECTED")) {//设备断开
            Log.e("bcf", "是否弹窗" + Constants.ISAUTOMATICCONNECTION);
            if (!Constants.ISAUTOMATICCONNECTION) {
                mLoadDialog.dismiss();
                if (DialogUtils.mkAlertbt_stDialog != null) {
                    DialogUtils.mkAlertbt_stDialog.dismiss();
                }
                setClipStatus(getString(R.string.bluetooth_connect_tip));
            }
        }

    }

}
