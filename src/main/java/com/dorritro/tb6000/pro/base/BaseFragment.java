/*
 * Provides the fragment counterpart of the shared activity setup. onCreateView lets the subclass's
 * init() inflate the root view, builds the title holder and a three-thread pool, binds
 * ButterKnife, then runs the initTitle, initView, listener and initData hooks in that order before
 * registering with EventBus. The loading dialog is built in onStart, the pool is shut down in
 * onDestroyView, and EventBus is unregistered in onDestroy. Reconnecting first requests the
 * runtime permissions from getNeedPermissions and, once the request returns, reconnects to the MAC
 * saved in PreUtil.
 */
package com.dorritro.tb6000.pro.base;

import android.Manifest;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ActivityUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.ble.Device;
import com.dorritro.ble.EasyBLE;
import com.dorritro.commons.helper.PermissionsRequester;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.lms.sdk.activity.LmsLoginActivity;
import com.dorritro.lms.sdk.utils.StringUtils;
import com.dorritro.tb6000.pro.R;
import com.dorritro.tb6000.pro.dialog.ClassicDialog;
import com.dorritro.tb6000.pro.dialog.LoadDialog;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.Constants;
import com.dorritro.tb6000.pro.widget.TitleHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment {

    public Context mContext;
    public ExecutorService mExecutorService;
    public TitleHolder mTitleHolder;
    public LoadDialog mLoadingDialog;
    ClassicDialog dialog = null;
    ClassicDialog loginDialog = null;
    private PermissionsRequester permissionsRequester;

    public abstract View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is the host activity, so it is null if this runs while the fragment is
        // detached.
        mContext = getActivity();
        View view = init(inflater, container, savedInstanceState);
        // The title holder wraps the whole inflated root, so subclasses' layouts are expected to
        // contain the title bar views.
        mTitleHolder = new TitleHolder(view);
        // A fresh pool is made each time the view is created, because onDestroyView shuts the
        // previous one down.
        mExecutorService = Executors.newFixedThreadPool(3);
        ButterKnife.bind(this, view);
        initTitle();
        initView();
        listener();
        initData();
        // The guard matters because onCreateView can run again after onDestroyView while
        // registration lasts until onDestroy, and EventBus rejects registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new loading dialog replaces the previous one every time the fragment starts.
        mLoadingDialog = new LoadDialog(mContext);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setTitle(String title) {
        // Empty titles are ignored, as are calls made before onCreateView has built the title
        // holder.
        if (!TextUtils.isEmpty(title) && mTitleHolder != null) {
            mTitleHolder.setTitle(title);
        }
    }

    protected void initTitle() {
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void listener() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (!mExecutorService.isShutdown()) {
            mExecutorService.shutdownNow();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void eventInit(View view) {
    }

    public void errorDialog(String error) {
        // Only the first error builds a dialog; dialog is never reset. Confirming sends the end
        // command from CmdUtil to the device and then finishes the host activity.
        if (dialog==null) {
            dialog = new ClassicDialog(mContext);
            dialog.setContentText(error);
            dialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_END_Data());
                    getActivity().finish();
                }
            });
            dialog.show();
        }
    }
    public void setTokenOvertime(String message) {
        // Any open login prompt is dismissed and replaced, so only the newest message shows.
        // Cancel just closes it, and confirm logs out and opens the login screen.
        if (loginDialog != null) {
            loginDialog.dismiss();
            loginDialog = null;
        }
        loginDialog = new ClassicDialog(mContext);
        loginDialog.setContentText(message);
        loginDialog.setLeftTxt(R.string.lms_app_cancel, v -> loginDialog.dismiss());
        loginDialog.setRightTxt(R.string.lms_app_confirm, v -> {
            loginDialog.dismiss();
            LMS.getInstance().logout();
            ActivityUtils.startActivity(LmsLoginActivity.class);
        });
        loginDialog.show();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void connectDevice(){
        // A new requester is made on each call, and the callback runs only after the permission
        // request returns.
        permissionsRequester = new PermissionsRequester(this);
        permissionsRequester.setCallback(new PermissionsRequester.Callback() {
            @Override
            public void onRequestResult(List<String> refusedPermissions) {
                // Refused permissions are saved as one comma-joined string with a trailing comma,
                // so ["A","B"] becomes "A,B,". The connection is still attempted when some are
                // refused, and any exception from it is logged.
                if(refusedPermissions.size()!=0){
                    XLog.Log.d("bcf",refusedPermissions.get(0));
                    String DEVICE_REFUSEDP="";
                    for (int i = 0; i < refusedPermissions.size(); i++) {
                        DEVICE_REFUSEDP= DEVICE_REFUSEDP+refusedPermissions.get(i)+",";
                    }
                    PreUtil.getInstance(mContext).put("DEVICE_REFUSEDP",DEVICE_REFUSEDP);
                }
                try {
                    if(EasyBLE.getInstance().isInitialized()){
                        if(EasyBLE.getInstance().isBluetoothOn()){
                            startBleConnect();
                        }else{
                            XLog.Log.d("bcf","蓝牙未打开，无法重新连接");
                        }
                    }
                }catch (Exception exception){
                    XLog.Log.d("bcf","蓝牙31权限适配问题:"+exception.toString());
                }

            }
        });
        permissionsRequester.checkAndRequest(getNeedPermissions());
    }
    public void startBleConnect(){
        // Callers must have checked that EasyBLE is initialised, as connectDevice does, since this
        // method does not. It also stops any scan before connecting, which the activity version
        // does not do.
        BluetoothAdapter bluetoothAdapter= EasyBLE.getInstance().getBluetoothAdapter();
        if(StringUtils.isEmpty(PreUtil.getInstance(mContext).get("DEVICE_MAC"))){
            return;
        }else{
            EasyBLE.getInstance().disconnectConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
            EasyBLE.getInstance().release();
            EasyBLE.getInstance().releaseConnection(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
            EasyBLE.getInstance().stopScanQuietly();
            BluetoothDevice bluetoothDevice =bluetoothAdapter.getRemoteDevice(PreUtil.getInstance(mContext).get("DEVICE_MAC"));
            if(bluetoothDevice!=null){
                Device device=new Device(bluetoothDevice);
                device.setName(PreUtil.getInstance(mContext).get("DEVICE_NAME"));
                BluetoothManager.getInstance().connect(device,true);
            }
        }
    }
    public static String getTopActivity(Context context) {
        String cls = "";
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
            ComponentName topActivity = runningTaskInfo.topActivity;
            XLog.Log.d("bcf", "cls:" + topActivity.getClassName());

            cls = topActivity.getClassName();
        } catch (Exception ex) {
        }
        return cls;
    }
    protected void disconnectDevice() {
        // There is no guard here, so each call shows another reconnect prompt.
        ClassicDialog disconnectDialog = new ClassicDialog(mContext);
        disconnectDialog.setContentText(getString(R.string.bluetooth_connect_tip));
        disconnectDialog.setRightTxtOrLeft(getString(R.string.lms_app_confirm), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disconnectDialog.dismiss();
                Constants.ISAUTOMATICCONNECTION=true;
                connectDevice();
            }
        });
        disconnectDialog.show();
    }
    //判断权限集合
    private List<String> getNeedPermissions(){
        // The location permission depends on the app's target SDK: fine location when it is
        // Android 10 or higher, coarse otherwise. An app targeting Android 12 on an Android 12
        // device therefore asks for four permissions.
        List<String> deniedPermissions = new ArrayList<String>();
        // Android 10 以上
        if(getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q){
            // Android 10 以上要重新申请位置权限
            deniedPermissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }else{
            // 10 以下申请模糊定位权限
            deniedPermissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // 适配 Android 12 需要新增的权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            // This check uses the device's runtime version, not the target SDK, so the Bluetooth
            // permissions are added only on Android 12 or newer.
            deniedPermissions.add(Manifest.permission.BLUETOOTH_SCAN);
            deniedPermissions.add(Manifest.permission.BLUETOOTH_CONNECT);
            deniedPermissions.add(Manifest.permission.BLUETOOTH_ADVERTISE);
        }
        return deniedPermissions;
    }

}
