/*
 * Shows a menu of three tests (battery, charge and cranking) and, on a click, checks the Bluetooth
 * link and several state codes held in static Constants fields before opening the chosen test
 * screen. A click passes isFastClick, then getState shows a warning dialog, a tips screen or the
 * test activity itself. The screen posts MessageEvent type 30 on resume, and type 25 on pause and
 * before leaving for a test. It listens on the main thread for type 21 to offer a reconnect.
 */
package com.dorritro.tb6000.pro.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.dorritro.ble.BluetoothManager;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.activity.battery.BatteryTestActivity;
import com.dorritro.tb6000.pro.activity.charge.ChargeTestActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingSoTestActivity;
import com.dorritro.tb6000.pro.activity.cranking.CrankingTestActivity;
import com.dorritro.tb6000.pro.base.BaseActivity;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.utils.Constants;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestManagementActivity extends BaseActivity {
    @BindView(R.id.rl_battery_test)
    RelativeLayout rlBatteryTest;
    @BindView(R.id.rl_charge_test)
    RelativeLayout rlChargeTest;
    @BindView(R.id.rl_cranking_test)
    RelativeLayout rlCrankingTest;
    /**
     * Created on the first type-21 event and reused after that, so repeated events reshow one
     * dialog rather than stacking new ones.
     */
    ClassicDialog disconnectDialog = null;

    @Override
    protected void init() {
        setContentView(R.layout.activity_text_management);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        mTitleHolder.setTitle(R.string.index_test_management);
        mTitleHolder.back(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with type 25 in onPause, so the two events bracket the time this screen is in the
        // foreground.
        EventBus.getDefault().post(new MessageEvent(30, "", "", ""));
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
    }

    /**
     * Maps each row to the index getState expects: battery 0, charge 1, cranking 2. getState runs
     * only when isFastClick returns true for that row.
     */
    @OnClick({R.id.rl_battery_test, R.id.rl_charge_test, R.id.rl_cranking_test})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_battery_test:
                if (isFastClick(rlBatteryTest)) {
                    getState(0);
                }
                break;
            case R.id.rl_charge_test:
                if (isFastClick(rlChargeTest)) {
                    getState(1);
                }
                break;
            case R.id.rl_cranking_test:
                if (isFastClick(rlCrankingTest)) {
                    getState(2);
                }
                break;
        }
    }

    /**
     * Checks run in a fixed order, and the first match shows a dialog and stops. They are: no
     * Bluetooth connection (dialog type 4), errorReporting "04", AC clip "00" together with DC
     * clip "01", and stateCharge "02". Only when none match does the chosen test go ahead.
     */
    private void getState(int type) {
        if (!BluetoothManager.getInstance().isConnected()) {
            batteryDetectionDialog(getString(R.string.bluetooth_connect_tip), 4);
        } else if (Constants.errorReporting.equals("04")) {
            batteryDetectionDialog(getString(R.string.charging_test_error_tip), 1);
        } else if (Constants.mLastAcClipState.equals("00") && Constants.mLastDcClipState.equals("01")) {
            batteryDetectionDialog(getString(R.string.home_battery_clip_not_connected), 1);
        } else if (Constants.stateCharge.equals("02")) {
            batteryDetectionDialog(getString(R.string.charging_tip), 1);
        } else {
            // A stored preference per test decides whether a tips screen comes first. For example,
            // if charge_tips holds "1", type 1 opens BatteryTestTipsActivity with type 1 and
            // returns without starting the test. Any value other than "null" or "1" falls through.
            switch (type) {
                case 0://电池诊断灌注提示
                    String battery_tips = (String) SPUtils.getInstance(mContext).get("battery_tips");
                    if (battery_tips.equals("null") || battery_tips.equals("1")) {
                        Intent intent = new Intent(this, BatteryTestTipsActivity.class);
                        intent.putExtra("type", 0);
                        startActivity(intent);
                        return;
                    }
                    break;
                case 1://充电测试
                    String charge_tips = (String) SPUtils.getInstance(mContext).get("charge_tips");
                    if (charge_tips.equals("null") || charge_tips.equals("1")) {
                        Intent intent = new Intent(this, BatteryTestTipsActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        return;
                    }
                    break;
                case 2://启动测试
                    String cranking_tips = (String) SPUtils.getInstance(mContext).get("cranking_tips");
                    if (cranking_tips.equals("null") || cranking_tips.equals("1")) {
                        Intent intent = new Intent(this, BatteryTestTipsActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                        return;
                    }
                    break;
            }
            Intent intent = null;
            // Sends the same type 25 that onPause sends, before this screen hands over to the
            // test.
            EventBus.getDefault().post(new MessageEvent(25, "", "", ""));
            switch (type) {
                case 0://电池诊断
                    intent = new Intent(this, BatteryTestActivity.class);
                    break;
                case 1://充电测试
                    intent = new Intent(this, ChargeTestActivity.class);
                    break;
                case 2://启动测试
                    // The cranking test has two screens, chosen by Constants.isNewBoard.
                    if (Constants.isNewBoard) {
                        intent = new Intent(this, CrankingSoTestActivity.class);
                    } else {
                        intent = new Intent(this, CrankingTestActivity.class);
                    }
                    break;
            }
            // type comes only from onClick as 0, 1 or 2, so one case above always sets intent.
            startActivity(intent);
        }
    }

    /**
     * Builds a new dialog on each call. Type 4 adds a cancel button and makes confirm open
     * BleListActivity. Any other type (getState passes 1) gives a single confirm button that only
     * dismisses.
     */
    public void batteryDetectionDialog(String content, int type) {
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(content);
        if (type == 4) {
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
                if (type == 4) {
                    startActivity(new Intent(mContext, BleListActivity.class));
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent event) {
        // Ignores every other event type, and ignores type 21 too while ISAUTOMATICCONNECTION is
        // true.
        if (event.getType() == 21 && !Constants.ISAUTOMATICCONNECTION) {
            disconnectDevice();
        }
    }

    /**
     * Confirm sets ISAUTOMATICCONNECTION to true before connectDevice, so bluetoothOff ignores
     * further type-21 events until that flag is false again.
     */
    @Override
    protected void disconnectDevice() {
        if (disconnectDialog == null) {
            disconnectDialog = new ClassicDialog(mContext);
        }
        disconnectDialog.setContentText(getString(R.string.bluetooth_connect_tip));
        disconnectDialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectDialog.dismiss();
                Constants.ISAUTOMATICCONNECTION = true;
                connectDevice();
            }
        });
        disconnectDialog.show();
    }
}
