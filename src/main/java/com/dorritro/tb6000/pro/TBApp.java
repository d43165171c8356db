/*
 * Sets up process-wide services once at startup, in a fixed order: a throwaway WebView, logging to
 * Logcat and to a file, the framework and LMS SDK, BLE scanning, the app holder, the Crashlytics
 * user id, and then push and analytics. The static context is stored before XLogInit because the
 * log directory is resolved through it. LMS is configured before its login state is read for
 * Crashlytics. attachBaseContext and onConfigurationChanged route the context through
 * LanguageAppUtils so the app language is applied. getContext exposes this Application instance to
 * the rest of the app.
 */
package com.dorritro.tb6000.pro;

import android.app.Application;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Environment;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.FileUtils;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.PatternFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy2;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.ChangelessFileNameGenerator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.dorritro.ble.EasyBLE;
import com.dorritro.ble.ScanConfiguration;
import com.dorritro.ble.ScannerType;
import com.dorritro.commons.base.AppHolder;
import com.dorritro.commons.poster.ThreadMode;
import com.dorritro.framework.Dorritro;
import com.dorritro.lms.sdk.Config;
import com.dorritro.lms.sdk.LMS;
import com.dorritro.tb6000.pro.utils.LanguageAppUtils;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TBApp extends Application {
  /**
   * Set in onCreate and returned by getContext; it is still null for anything that reads it before
   * onCreate runs, including attachBaseContext.
   */
  private static Context mContext;

  @Override
  public void onCreate() {
    super.onCreate();
    try{
      // Creating and immediately destroying a WebView makes WebView initialize at startup; any
      // exception is swallowed, so a failing WebView provider does not stop onCreate.
      new WebView(this).destroy();
    }catch (Exception e){}
    // Must come before XLogInit, which calls mContext.getExternalFilesDir to build the log path.
    mContext = this;
    XLogInit();
    Dorritro.init(this);
    // The chained calls configure the LMS singleton; isLogin is read further down, so this block
    // has to stay before the Crashlytics check.
    LMS.getInstance().init(this).setProductType("TB6000Pro")
            .setScreenOrientation(Config.SCREEN_PORTRAIT)
            .setEnabledLog(false).setSoftwareCode("TB6000Pro_DisplaySW_Adr")
            .setAppKey("YOUR_LMS_APP_KEY")
            .setAppSecret("YOUR_LMS_APP_SECRET");

    // The scan period is 1 × 15 × 1000 = 15 000 ms, and the scan runs in balanced mode.
    ScanConfiguration scanConfiguration = new ScanConfiguration()
            .setScanSettings(new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_BALANCED).build())
            .setScanPeriodMillis(1 * 15 * 1000) // 启动扫描后15秒停止
            .setAcceptSysConnectedDevice(true) // 检索手机中已连接的外围设备
            .setOnlyAcceptBleDevice(true); // 只接受低功耗蓝牙设备

    EasyBLE easyBLE = EasyBLE.getBuilder()
            .setScanConfiguration(scanConfiguration) // 配置扫描配置
            .setObserveAnnotationRequired(false) // 不强制订阅函数使用@Observe标注
            .setMethodDefaultThreadMode(ThreadMode.MAIN) // 设置订阅函数默认线程模式
            .setScannerType(ScannerType.LE) // 设置扫描器
            .build();
    easyBLE.setLogEnabled(true); // 开启日志
    // initialize ties the built EasyBLE instance to this Application; logging is switched on just
    // before it.
    easyBLE.initialize(this);

    AppHolder.initialize(this);
    // The crash reports are tagged with the login name only when a user is already logged in at
    // startup; otherwise no user id is set.
    if (LMS.getInstance().isLogin())
      FirebaseCrashlytics.getInstance().setUserId(LMS.getInstance().getLoginName());

    initJPush();
    initUM();
  }

  public static Context getContext() {
    return mContext;
  }


  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Reapplies the language to this Application after a configuration change; the context it
    // returns is not used here.
    LanguageAppUtils.attachBaseContext(this);
  }

  @Override
  protected void attachBaseContext(Context base) {
    // The base context is wrapped before it is attached, so resources resolved through the
    // Application use the chosen language from the start.
    super.attachBaseContext(LanguageAppUtils.attachBaseContext(base));
  }

  /**
   * 初始化日志
   */
  private void XLogInit() {
    // The date is formatted once per process start. The log file name stays fixed until the next
    // launch, even if the process runs past midnight.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    Date date = new Date(System.currentTimeMillis());
    // Logs go to a log folder under the app-specific external Downloads directory, and FileUtils
    // creates that folder when it is absent.
    String path = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/log";
    FileUtils.createOrExistsDir(path);
    // A logLevel of Integer.MIN_VALUE lets every level through. The file backs up at 1024 × 1024 ×
    // 5 = 5 242 880 bytes with one backup kept. Files not modified for 2 592 000 s (30 days) are
    // deleted.
    XLog.init(// 初始化XLog
            new LogConfiguration.Builder() // 创建日志配置对象
                    .logLevel(Integer.MIN_VALUE)
                    .tag("TB6000Pro_TAG") // 设置 TAG
                    .build(), // 创建日志配置对象
            new AndroidPrinter(true), // 添加打印器以在 Android Logcat 中打印
            new FilePrinter // 添加打印器以将日志打印到文件中
                    .Builder(path) // 指定保存日志文件的路径
                    .fileNameGenerator(new ChangelessFileNameGenerator("TB6000log_" + format.format(date) + ".log")) // 指定日志文件名生成器，默认为 ChangelessFileNameGenerator("log")
                    .backupStrategy(new FileSizeBackupStrategy2(1024 * 1024 * 5, 1)) // 指定日志文件备份策略，默认为 FileSizeBackupStrategy(1024 * 1024)
                    .cleanStrategy(new FileLastModifiedCleanStrategy(2592000L * 1000L)) // 指定日志文件清除策略，默认为 NeverCleanStrategy()
                    .flattener(new PatternFlattener("{e},{d}, {L}, {t}, {m}")) // 指定日志平铺器，默认为 DefaultFlattener
                    .build());
  }

  /**
   * 初始化 jpush 平台
   */
  private void initJPush() {
    JPushInterface.setDebugMode(false);
    JPushInterface.init(this);
    // The registration ID is only written to the log here, at warning level under the tag bcf.
    XLog.w("bcf","registrationID="+JPushInterface.getRegistrationID(this));
  }

  /**
   * 初始化 友盟 平台
   */
  private void initUM() {
    UMConfigure.setLogEnabled(false);
    // preInit runs before init, and both calls use the same app key and channel.
    UMConfigure.preInit(getApplicationContext(), "YOUR_UMENG_APP_KEY", "Umeng");
    UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "");

  }
}
