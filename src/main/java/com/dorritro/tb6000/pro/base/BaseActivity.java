/*
 * Provides shared behaviour for portrait, title-less screens: setup, dialogs, event handling and
 * reconnection to a saved Bluetooth device. onCreate runs the subclass's init(), which is expected
 * to set the content view because ButterKnife binding and the title_bar lookup come right after
 * it. It then runs the initView, initTitle and initData hooks and registers the activity with the
 * default EventBus. onDestroy undoes that registration and releases the executor and loading
 * dialog. Subscribers react to theme, language, connection-state and device-frame events posted
 * elsewhere, and reconnection reads the saved MAC and name from PreUtil before connecting afresh.
 */
package com.dorritro.tb6000.pro.base;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.LanguageUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.ConnectionState;
import com.dorritro.ble.Device;
import com.dorritro.ble.EasyBLE;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.HexUtil;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.lms.sdk.utils.SPUtils;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.dialog.LoadDialog;
import com.dorritro.tb6000.pro.eventbus.MessageEvent;
import com.dorritro.tb6000.pro.tool.LanguageUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.utils.ErrorUtil;
import com.dorritro.tb6000.pro.utils.LanguageAppUtils;
import com.dorritro.tb6000.pro.widget.TitleHolder;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {
    protected abstract void init();

    public Context mContext;
    public ExecutorService mExecutorService;
    public LoadDialog mLoadDialog;
    public TitleHolder mTitleHolder;
    public ClassicDialog dialog;
    ClassicDialog dialogError = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(BaseActivity.this);
        webView.destroy();
        //去标题
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title-less window request just above must come before any content view is set, which
        // is why it and this orientation lock run before init().
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//锁定竖屏
        mContext = this;
        // The cached pool grows on demand; onDestroy stops it with shutdownNow, which interrupts
        // tasks still running.
        mExecutorService = Executors.newCachedThreadPool();
        init();
        ButterKnife.bind(this);
        mLoadDialog = new LoadDialog(mContext);
        mTitleHolder = new TitleHolder(findViewById(R.id.title_bar));
        initView();
        initTitle();
        initData();
        // Registration comes last, so no event reaches a subscriber before the views and data
        // hooks have run.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void initView() {
    }

    protected void initTitle() {
    }

    protected void initData() {
    }

    protected void deviceConnect() {
    }

    protected void deviceReconnect() {
        connectDevice();
    }

    protected void disconnectDevice() {
        // At most one reconnect prompt exists at a time; the field is cleared on confirm so a
        // later disconnect can prompt again.
        if (dialog != null) {
            return;
        }
        dialog = new ClassicDialog(mContext);
        dialog.setContentText(getString(R.string.bluetooth_connect_tip));
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                dialog = null;
                // The global auto-connect flag is set before reconnecting, so code that reads it
                // sees the reconnect as user-confirmed.
                Constants.ISAUTOMATICCONNECTION = true;
                connectDevice();
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventInit(View view) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeTheme(Integer flag) {
        // The chosen theme is stored under "themeType" in the "theme" preferences, and recreate()
        // rebuilds this activity.
        getSharedPreferences("theme", Context.MODE_PRIVATE).edit().putInt("themeType", flag).apply();
        recreate();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void switchLanguageEvent(Locale locale) {
        // The posted Locale is ignored; the target language comes from the "LANGUAGE" value stored
        // through SPUtils.
        Locale targetLocale = LanguageUtil.getLocaleByLanguage((String) SPUtils.getInstance(mContext).get("LANGUAGE"));
        LanguageUtils.applyLanguage(targetLocale);
        recreate();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is swapped for one built by LanguageAppUtils, so resources resolve in
        // the app's chosen language.
        Context context = LanguageAppUtils.getNewLocalContext(newBase);
        super.attachBaseContext(context);
    }

    @Override
    protected void onDestroy() {
        // mContext is cleared before anything else, so dialogs and connection code must not run
        // after this point.
        this.mContext = null;
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (!mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
        }
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        mLoadDialog = null;
        mTitleHolder = null;
        mExecutorService = null;
    }


    public void addFragmentStack(Fragment fragment) {
        addFragmentStack(fragment, fragment.getClass().getSimpleName());
    }

    public void addFragmentStack(Fragment fragment, String name) {
        addFragmentStack(fragment, name, false);
    }

    /**
     * This overload is empty here; the shorter overloads default the name to the fragment's simple
     * class name and immediate to false, so only a subclass override does any work.
     */
    public void addFragmentStack(Fragment fragment, String name, boolean immediate) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothOff(MessageEvent messageEvent) {
        // Only MessageEvent type 9 triggers the deviceConnect hook; every other type is ignored
        // here.
        if (messageEvent.getType() == 9) {
            deviceConnect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recConnState(ConnectionState state) {
        // The enum name is compared as a string, and only TIMEOUT dismisses the loading dialog.
        String con_mac = state.name();
        if (con_mac.equals("TIMEOUT")) {
            XLog.Log.d("bcf", "超时");
            mLoadDialog.dismiss();
        }
    }

    public void connectDevice() {
        // Nothing happens unless EasyBLE is initialised and Bluetooth is on, and an empty saved
        // MAC also means no reconnect. Otherwise the old connection is disconnected and released
        // before a fresh Device, built from the saved MAC and named with DEVICE_NAME, is
        // connected.
        if (EasyBLE.getInstance().isInitialized() && EasyBLE.getInstance().isBluetoothOn()) {
            BluetoothAdapter bluetoothAdapter = EasyBLE.getInstance().getBluetoothAdapter();
            if (StringUtils.isEmpty(PreUtil.getInstance(mContext).get("DEVICE_MAC"))) {
                return;
            } else {
                EasyBLE.getInstance().disconnectConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
                EasyBLE.getInstance().release();
                EasyBLE.getInstance().releaseConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
                BluetoothDevice bluetoothDevice = bluetoothAdapter.getRemoteDevice(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
                if (bluetoothDevice != null) {
                    Device device = new Device(bluetoothDevice);
                    device.setName(PreUtil.getInstance(mContext).get("DEVICE_NAME"));
                    BluetoothManager.getInstance().connect(device, true);
                }
            }
        }
    }

    public void errorDialog(String error) {
        // Only the first call builds a dialog; dialogError is not cleared afterwards, so later
        // errors show nothing, and confirming closes the activity.
        if (dialogError == null) {
            dialogError = new ClassicDialog(mContext);
            dialogError.setContentText(error);
            dialogError.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogError.dismiss();
                    finish();
                }
            });
            dialogError.show();
        }
    }

    public void setClipStatus(String errorContent) {
        // Unlike errorDialog there is no guard, so each call stacks another dialog; confirming any
        // of them finishes the activity.
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(errorContent);
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    public static String getTopActivity(Context context) {
        String cls = "";
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // Any failure, such as an empty task list making get(0) throw, is swallowed and the
            // method returns "".
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName topActivity = runningTaskInfo.topActivity;
            XLog.Log.d("bcf", "cls:" + topActivity.getClassName());

            cls = topActivity.getClassName();
        } catch (Exception ex) {
        }
        return cls;
    }

    public void setTips(String message) {
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(message);
        // Cancel only closes the prompt, while confirm also finishes the activity.
        dialog.setLeftTxt(R.string.lms_app_cancel, v -> dialog.dismiss());
        dialog.setRightTxt(R.string.lms_app_confirm, v -> {
            dialog.dismiss();
            finish();
        });
        dialog.show();
    }

    public void setTokenOvertime(String message) {
        ClassicDialog dialog = new ClassicDialog(mContext);
        dialog.setContentText(message);
        dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Confirming logs out of LMS and opens the login screen; this activity itself is
                // not finished here.
                LMS.getInstance().logout();
                ActivityUtils.startActivity(LmsLoginActivity.class);
            }
        });
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void recBase(byte[] base) {
        // the status byte is read at index 8
        if (base.length < 9) {
            return;
        }
        // Frames under 9 bytes were already dropped because base[8] would throw. A BF0C or BF13
        // frame whose status byte is 0x05, for example, renders as something other than "00" and
        // opens the error dialog with ErrorUtil's text.
        String cmdtype = ByteUtil.getCmdType(base);
        if (cmdtype.equals("BF0C") || cmdtype.equals("BF13")) {
            String error = HexUtil.byteToHex(base[8]);
            if (!error.equals("00")) {
                errorDialog(ErrorUtil.setErrorResult(error,0));
            }
        }
    }

    private static final int MIN_CLICK_DELAY_TIME = 800;
    private static long lastClickTime = 0;
    /**
     * These fields are static, so the click throttle is shared by every activity in the process.
     */
    private static int viewId = 0;

    /**
     * A click passes when at least 800 ms have passed since the last click on the same view, and
     * the first click on a different view always passes because lastClickTime is reset to 0.
     * Clicks at 1000 and 1500 on one view give 500 < 800, so the second returns false. The
     * timestamp updates even on rejected clicks, so steady rapid taps stay blocked.
     */
    public boolean isFastClick(View view) {
        if (view.getId() != viewId) {
            lastClickTime = 0;
        }
        long currentTime = System.currentTimeMillis();
        boolean flag = (currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME;
        lastClickTime = currentTime;
        viewId = view.getId();
        return flag;
    }
}
