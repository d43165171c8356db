/*
 * Drives a firmware update for a Bluetooth device. First it binds the device on the server and
 * queries which firmware builds are available. Then it downloads and unpacks the chosen package,
 * checks the package header, and streams the payload to the device in CRC-tagged chunks. Results
 * reach the UI through four LiveData streams. Several fields carry state between calls: the parsed
 * versions, aliasName, newFirmware, fileByte and the chunk cursor. So the calls must run in order:
 * bindDevice or checkVersion, then downloadFile, then updatePackage once per chunk, then
 * checkUpgradeResult.
 */
package com.dorritro.tb6000.pro.upgrade;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.elvishew.xlog.XLog;
import com.dorritro.ble.BluetoothManager;
import com.dorritro.commons.util.LLog;
import com.dorritro.framework.ByteUtil;
import com.dorritro.framework.PreUtil;
import com.dorritro.lms.sdk.UrlConstant;
import com.dorritro.lms.sdk.network.HttpProxy;
import com.dorritro.lms.sdk.network.IResponseCallback;
import com.dorritro.lms.sdk.xutils.common.Callback;
import com.dorritro.lms.sdk.xutils.common.task.PriorityExecutor;
import com.dorritro.lms.sdk.xutils.http.RequestParams;
import com.dorritro.lms.sdk.xutils.x;
import com.dorritro.tb6000.pro.TBApp;
import com.dorritro.tb6000.pro.bean.UpdateInfoBean;
import com.dorritro.tb6000.pro.bean.UpdatePackageBean;
import com.dorritro.tb6000.pro.bean.VehicleSoftBean;
import com.dorritro.tb6000.pro.network.HttpRequest;
import com.dorritro.tb6000.pro.network.IRequestCallback;
import com.dorritro.tb6000.pro.utils.CRCTool;
import com.dorritro.tb6000.pro.utils.CmdUtil;
import com.dorritro.tb6000.pro.utils.LanguageIDUtil;
import com.dorritro.tb6000.pro.utils.ZipUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class BluetoothUpgradeOtaNewViewModel extends ViewModel {

    /**
     * Carries a bean built with -1 whenever the package cannot be unzipped, fails a header check,
     * or fails the version comparison in checkUpgradeResult.
     */
    MutableLiveData<UpdatePackageBean> updateLiveData = new MutableLiveData<>();
    /**
     * Carries integer status codes from every stage: 0, 1, 3, 4, 5, 10 and 60312, as posted by the
     * methods below.
     */
    MutableLiveData<Integer> checkVersionLatestLiveData = new MutableLiveData<>();
    /**
     * Carries transfer progress from 0 to 100, or -1 when the download errors or is cancelled.
     */
    MutableLiveData<Integer> sendProcessLiveData = new MutableLiveData<>();

    MutableLiveData<UpdateInfoBean> checkVersionLiveData = new MutableLiveData<>();

    public LiveData<UpdateInfoBean> getCheckVersionLiveData() {
        return checkVersionLiveData;
    }

    public LiveData<UpdatePackageBean> getUpdateLiveData() {
        return updateLiveData;
    }

    public LiveData<Integer> getProcessLiveData() {
        return sendProcessLiveData;
    }


    public LiveData<Integer> getCheckVersionLatestLiveData() {
        return checkVersionLatestLiveData;
    }

    /**
     * Both versions are parsed from the server's maxVersion by dropping the leading character, so
     * "V1.25" gives 1.25. They are reused when the package header is checked and when the upgrade
     * result is checked.
     */
    private double versionNum = 0;
    private double versionNewNum = 0;
    private String information = "";
    private String fileId = "";
    private String aliasName = "";

    private String  sn = "BC004S11000001";
    /**
     * Must equal the ten header bytes at offsets 13 to 22 of the .bin file, or requestPackage
     * rejects the package.
     */
    private String upgradeSKU ="TDBC004S11";

    /**
     * The first 45 bytes of the .bin are a header and are never sent as data. Both the chunk
     * cursor and the length and CRC computations start after it.
     */
    private int startIndex = 45;
    int count = 0;
    /**
     * Payload bytes per data packet. The last packet may be shorter.
     */
    private int readSize = 128;

    /**
     * Set by downloadFile. It selects the versionNewNum checks and the *_NEW_* command variants
     * for the rest of the transfer.
     */
    private boolean newFirmware = false;

    VehicleSoftBean.Records recordsBean = null;

    VehicleSoftBean.Records recordsNewBean = null;

    /**
     * When true, checkVersion always loads details for the main firmware record, even if its
     * version matches the old version passed in.
     */
    private boolean isBoot = false;

    @Override
    protected void onCleared() {
        super.onCleared();

    }

    public void setBoot(boolean bo){
        isBoot =bo;
    }

    //绑定设备，成功后查询升级固件
    public void bindDevice(String old ,String version) {
        // Both values come from stored preferences and go straight into the bind request. The sn
        // field of this class is not used here.
        String decrepitedp = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_REFUSEDP");
        String sn = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");

        RequestParams params = new RequestParams();
        params.addBodyParameter("sn", sn);
        params.addBodyParameter("randomNum", decrepitedp);
        HttpRequest.getInstance().post1(UrlConstant.BASE_URL + "api/v1/user/userDeviceApi/bind", params, new IRequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                int data2 = jsonObject.getInteger("code");
                // A successful bind and the 15109 code both continue to the version query. Any
                // other code ends silently, with no status posted.
                if (data2 == 2000) {
                    checkVersion(old ,version);
                } else if (data2 == 15109) {
                    checkVersion(old ,version);
                }
            }

            @Override
            public void onFail(Exception e) {
                checkVersionLatestLiveData.postValue(1);

            }

            @Override
            public void onError(String s) {
                checkVersionLatestLiveData.postValue(1);

            }
        });

    }


    //查询升级固件
    public void checkVersion(String old ,String version) {
        // Whatever ID the TimeZone lookup resolves, the result is a GMT-based timestamp with an
        // English locale. That keeps the queryTime format independent of the device settings.
        SimpleDateFormat tga = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        tga.setTimeZone(TimeZone.getTimeZone("Etc/GMT0:00"));
        String time = tga.format(System.currentTimeMillis());
        List<Integer> list = new ArrayList<>();
        // Asks only for soft type 1.
        list.add(1);

        RequestParams params = new RequestParams();
        params.addBodyParameter("sn", PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN"));
        params.addBodyParameter("queryTime", time);
        params.addBodyParameter("downloadPlatformId", 2);
        params.addBodyParameter("downloadLanguageId", LanguageIDUtil.getLanguageID());

        params.addBodyParameter("softTypeList", list);
        HttpRequest.getInstance().post(UrlConstant.BASE_URL + "api/v1/user/deviceSoftOut/page", params, new IRequestCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                boolean data2 = jsonObject.getString("code").equals("2000");
                if (data2) {
                    VehicleSoftBean deviceSoftBean = JSONObject.parseObject(s, VehicleSoftBean.class);

                    List<VehicleSoftBean.Records> datas = new ArrayList<>();
                    for (VehicleSoftBean.Records record : deviceSoftBean.getData().getRecords()) {
                        // Records with no positive maxVersionSoftId are dropped, because
                        // loadDetail needs that id.
                        if (record.getMaxVersionSoftId() > 0) {
                            datas.add(record);
                        }
                    }
                    if (datas.size() > 0) {
                        for (int i = 0; i < datas.size(); i++) {
                            String softCode = datas.get(i).getSoftCode();
                            String maxVersion = datas.get(i).getMaxVersion();

                            // Each record is matched by soft code, so one response can start
                            // detail loads for both the Bluetooth firmware and the main firmware.
                            if (softCode.equals("TB6000Pro_FirmwareSW_BT_FirmwareSW")) {
                                recordsBean = datas.get(i);
                                // The device version arrives without the V prefix. For example,
                                // version "1.25" matches a maxVersion of "V1.25" and posts 10
                                // instead of loading details.
                                if (maxVersion.equals("V"+version)) {
                                    // setValue, rather than postValue, assumes this callback runs
                                    // on the main thread. It delivers each value to active
                                    // observers right away, in order.
                                    checkVersionLatestLiveData.setValue(10);
                                } else {
                                    versionNum = Double.valueOf(datas.get(i).getMaxVersion().substring(1,datas.get(i).getMaxVersion().length()));
                                    loadDetail(datas.get(i), "TB6000Pro_FirmwareSW_BT_FirmwareSW");
                                }
                            }

                            if (softCode.equals("TB6000Pro_FirmwareSW")) {
                                recordsNewBean = datas.get(i);
                                if (isBoot){
                                    versionNewNum = Double.valueOf(datas.get(i).getMaxVersion().substring(1,datas.get(i).getMaxVersion().length()));
                                    loadDetail(datas.get(i) , "TB6000Pro_FirmwareSW");
                                }else {
                                    if (maxVersion.equals("V"+old)) {
                                        checkVersionLatestLiveData.setValue(0);
                                    } else {

                                        versionNewNum = Double.valueOf(datas.get(i).getMaxVersion().substring(1,datas.get(i).getMaxVersion().length()));
                                        loadDetail(datas.get(i) , "TB6000Pro_FirmwareSW");
                                    }
                                }

                            }
                        }
                    } else {
                        // Posting 0 and then 10 reports both firmware kinds as up to date, because
                        // setValue delivers the two values one after the other.
                        checkVersionLatestLiveData.setValue(0);
                        checkVersionLatestLiveData.setValue(10);
                    }
                } else {
                    // Code 106400 and any other code that is not 2000 end the same way as an empty
                    // record list.
                    if (jsonObject.getInteger("code") == 106400) {
                        checkVersionLatestLiveData.setValue(0);
                        checkVersionLatestLiveData.setValue(10);
                    } else {
                        checkVersionLatestLiveData.setValue(0);
                        checkVersionLatestLiveData.setValue(10);
                    }

                }
            }

            @Override
            public void onFail(Exception e) {
                checkVersionLatestLiveData.postValue(1);
            }

            @Override
            public void onError(String s) {
                // onError posts 5, which is distinct from the 1 that onFail posts.
                checkVersionLatestLiveData.postValue(5);
            }
        });
    }

    /**
     * 查询软件详情
     */
    private void loadDetail(VehicleSoftBean.Records bean , String softCate) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("id", bean.getMaxVersionSoftId());
        params.addQueryStringParameter("languageId", LanguageIDUtil.getLanguageID());
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + "api/v1/user/deviceSoftOut/detail", params, new IResponseCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                int data2 = jsonObject.getIntValue("code");
                if (data2 == 2000) {
                    LLog.w("bcf", "request detail s: " + s);
                    JSONObject data = JSONObject.parseObject(s).getJSONObject("data");
                    if (data != null) {
                        JSONArray otherExplain = data.getJSONArray("otherExplain");
                        if (otherExplain != null) {
                            for (int j = 0; j < otherExplain.size(); j++) {
                                JSONObject otherExplain1 = otherExplain.getJSONObject(j);
                                // If several entries have valueType 3, the last one wins. If none
                                // do, information keeps its value from the previous call.
                                if (otherExplain1.getInteger("valueType") == 3) {
                                    information = otherExplain1.getString("textDescription");
                                }
                            }
                            // aliasName also names the zip file and the unzip folder used later by
                            // downloadSoft and unzipFile.
                            aliasName = "TB6000Pro";
                            // Set at once (this runs on the main thread): the two parts' results,
                            // posted in a row, would be merged into the last one.
                            if (softCate.equals("TB6000Pro_FirmwareSW_BT_FirmwareSW")){
                                // The id passed on is maxUpdateVersionSoftId, not the
                                // maxVersionSoftId used for this detail request. The UI presumably
                                // hands it back through downloadFile.
                                checkVersionLiveData.setValue(new UpdateInfoBean(aliasName, information, bean.getMaxVersion(), "TB6000Pro_FirmwareSW_BT_FirmwareSW", bean.getMaxUpdateVersionSoftId()));
                            }else {
                                checkVersionLiveData.setValue(new UpdateInfoBean(aliasName, information, bean.getMaxVersion(), "TB6000Pro_FirmwareSW", bean.getMaxUpdateVersionSoftId()));
                            }
                        }
                    }
                } else {
                    // A non-2000 detail response reports 0, the same value used for "up to date"
                    // in checkVersion.
                    checkVersionLatestLiveData.postValue(0);
                }
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
                checkVersionLatestLiveData.postValue(0);
            }
        });
    }

    //比较蓝牙升级结果
    public void checkUpgradeResult(String version , int update) {
        // An update value of 1 compares against the main firmware version; anything else compares
        // against the Bluetooth firmware version. For example, version "1.25" against a
        // versionNewNum of 1.25 posts 4. A mismatch posts a -1 package bean.
        if (update == 1) {
            if (versionNewNum == Double.valueOf(version)) {
                checkVersionLatestLiveData.postValue(4);
            } else {
                updateLiveData.postValue(new UpdatePackageBean(-1));
            }
        } else {
            if (versionNum == Double.valueOf(version)) {
                checkVersionLatestLiveData.postValue(4);
            } else {
                updateLiveData.postValue(new UpdatePackageBean(-1));
            }
        }
    }


    public void downloadFile(boolean realYourUpdateType , int fileId,boolean bol) {
        newFirmware =bol;
        // When the flag is true, a Wi-Fi connection is required, and status 3 is posted without
        // any request. Otherwise the download proceeds on any network.
        if (realYourUpdateType) {
            if (NetworkUtils.isWifiConnected()) {
                saveFileZip(fileId);
            } else {
                checkVersionLatestLiveData.postValue(3);
            }
        } else {
            saveFileZip(fileId);
        }
    }
    private void saveFileZip(int fileId) {
        String sn = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");
        RequestParams params = new RequestParams();
        params.addBodyParameter("businessId", fileId);
        params.addBodyParameter("businessType", 20);
        params.addBodyParameter("productType", 20);
        params.addBodyParameter("sn", sn);
        // The business type, product type and check flag are fixed values sent with every file URL
        // request.
        params.addBodyParameter("isCheckPoint", 1);

        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + "api/v1/user/deviceSoftOut/getFileUrl", params, new IResponseCallback() {
            @Override
            public void onResponse(String s) {
                JSONObject jsonObject = JSONObject.parseObject(s);
                int data2 = jsonObject.getIntValue("code");
                if (data2 == 2000) {
                    LLog.w("bcf", "获取软件下载地址：" + s);

                    // URLDecoder is used only for the log line. The raw url is what gets passed
                    // on.
                    String url = JSONObject.parseObject(s).getJSONObject("data").getString("url");
                    LLog.w("bcf", "获取软件下载地址  URL：" + URLDecoder.decode(url));
                    // The download starts on a new thread after a 500 ms pause. This keeps
                    // downloadSoft and everything it triggers, up to the first Bluetooth write,
                    // off the callback thread, which is why those paths use postValue.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(500);
                                downloadSoft(url);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else if (jsonObject.getIntValue("code") == 60312) {
                    // Code 60312 is passed to the UI unchanged as its own status value.
                    checkVersionLatestLiveData.postValue(60312);
                } else {
                    checkVersionLatestLiveData.postValue(1);
                }
            }

            @Override
            public void onFail(Exception e) {
                XLog.Log.d("bcf", "error: " + e.getMessage());
                e.printStackTrace();
                checkVersionLatestLiveData.postValue(1);
            }
        });

    }
    //下载软件包
    private void downloadSoft(String url) {
        RequestParams params = new RequestParams();
        // Auto-resume and a fixed save path let an interrupted download of the same alias continue
        // into the same file.
        params.setSaveFilePath(TBApp.getContext().getFilesDir().getAbsolutePath() + "/BTCore/" + aliasName + ".zip");
        params.setAutoResume(true);
        params.setExecutor(new PriorityExecutor(3, true));

        // This splits a URL of the form base?a=1&b=2&c=3 into the base URI plus three body
        // parameters. For example, "…/f.zip?k=1&t=2&s=3" gives URI "…/f.zip" and parameters k, t
        // and s. If there are fewer than three pairs, split1[2] throws and the whole URL is used
        // as given.
        try {
            String[] split = url.split("\\?");
            String[] split1 = split[1].split("&");
            String[] split2 = split1[0].split("=");
            String[] split3 = split1[1].split("=");
            String[] split4 = split1[2].split("=");
            params.addBodyParameter(split2[0], split2[1]);
            params.addBodyParameter(split3[0], split3[1]);
            params.addBodyParameter(split4[0], split4[1]);
            params.setUri(split[0]);
        } catch (Exception e) {
            params.setUri(url);
        }

        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
                LLog.w("bcf", "onWaiting...");
                sendProcessLiveData.postValue(0);
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean b) {
                long progress = total > 0 ? current * 100 / total : 0;
            }

            @Override
            public void onSuccess(File file) {
                // Unzipping and sending the package header both happen from this success callback,
                // with no further thread switch.
                unzipFile(file.getPath());
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                throwable.printStackTrace();
                XLog.Log.d("bcf", "onError " + throwable.getMessage());
                sendProcessLiveData.postValue(-1);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                e.printStackTrace();
                XLog.Log.d("bcf", "onCancelled " + e.getMessage());
                sendProcessLiveData.postValue(-1);
            }

            @Override
            public void onFinished() {
            }
        });
    }


    private void unzipFile(String filePath) {
        // The target folder is BTCore/<aliasName> under the top activity's files directory. The
        // zip itself sits next to it as BTCore/<aliasName>.zip.
        String targetPath = ActivityUtils.getTopActivity().getFilesDir().getAbsolutePath() + "/BTCore" + File.separator + aliasName;
        try {
            ZipUtils.unZip2Folder(filePath, targetPath);
            requestPackage(targetPath);
        } catch (Exception e) {
            e.printStackTrace();
            XLog.Log.d("vvv", e.toString());
            updateLiveData.postValue(new UpdatePackageBean(-1));
        }
    }

    /**
     * Holds the whole .bin, header included. requestPackage fills it and every updatePackage call
     * reads from it.
     */
    byte[] fileByte = null;
    FileInputStream in =null;

    //开始请求升級
    private void requestPackage(String targetPath) {
        // The chunk cursor and packet counter are reset here, so each new package restarts at the
        // first payload byte with packet number 0.
        startIndex = 45;
        count = 0;
        // The version shown in the device name is formatted from a double, so 1.25 becomes "1.25"
        // and a whole number like 2 becomes "2.0".
        String name = "DORRITRO V" + versionNum;
        if (newFirmware) {
            name = "DORRITRO V" + versionNewNum;
        }
        File dir = new File(targetPath);
        File[] files = dir.listFiles();
        // If several .bin files are present, the last one that listListFiles returns is used.
        for (int i = 0; i < files.length; i++) {
            if (files[i].getName().contains(".bin") || files[i].getName().contains(".BIN")) {
                targetPath = files[i].getAbsolutePath();
            }
        }
        // If no .bin file was found, targetPath is still the folder path and fails this test.
        if (!targetPath.contains(".bin") && !targetPath.contains(".BIN")) {
            updateLiveData.postValue(new UpdatePackageBean(-1));

            return;
        }
        fileByte = readFileToByteArray(targetPath);
        byte[] pkgNameBytes = new byte[10];
        System.arraycopy(fileByte, 13, pkgNameBytes, 0, 10);
        String pkgName = new String(pkgNameBytes);
        if (!pkgName.equals(upgradeSKU)) {
            updateLiveData.postValue(new UpdatePackageBean(-1));
            return;
        }
        byte[] pkgTargetVerNumBytes = new byte[4];
        // Bytes 6 to 9 hold the target version as four ASCII characters, such as "1.25". They are
        // parsed as a double and must equal the version chosen in checkVersion.
        System.arraycopy(fileByte, 6, pkgTargetVerNumBytes, 0, 4);
        String pkgTargetVerNum = new String(pkgTargetVerNumBytes);
        if (newFirmware){
            if (versionNewNum != Double.valueOf(pkgTargetVerNum)) {
                updateLiveData.postValue(new UpdatePackageBean(-1));
                return;
            }
        }else {
            if (versionNum != Double.valueOf(pkgTargetVerNum)) {
                updateLiveData.postValue(new UpdatePackageBean(-1));
                return;
            }
        }

        // The length sent to the device counts only the payload, after the 45-byte header. For
        // example, a 10045-byte file announces 10000.
        byte[] timeBytes = ByteUtil.intToByteArray2(fileByte.length - 45);
        // The info block is the payload length, then the name bytes, then four zero bytes. The
        // *_NEW_* or plain command wraps it, depending on newFirmware.
        byte[] pkgInfoBytes = ByteUtil.byteMerger(timeBytes, name.getBytes(), new byte[]{0x00, 0x00, 0x00, 0x00});
        if (newFirmware){
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_NEW_UPDATE(pkgInfoBytes));
        }else {
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_UPDATE(pkgInfoBytes));
        }
    }

    //开始写入文件
    public void updatePackage() {
        // For example, a 301-byte file has a 256-byte payload. The calls send bytes 45 to 172 and
        // 173 to 300, and the third call sees startIndex 301 and sends completion.
        if (startIndex >= fileByte.length) {
            // The completion CRC covers the whole payload. Its two bytes are sent reversed
            // relative to the output of short2byte, the same as the per-packet CRC.
            byte[] bytes1 = byteSub(fileByte, 45, fileByte.length - 45);
            byte[] bytes = ByteUtil.short2byte(CRCTool.caculate(bytes1));
            byte[] bytes2 = new byte[]{bytes[1], bytes[0]};
            sendProcessLiveData.postValue(100);
            if (newFirmware){
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.UPGRADE_NEW_COMPLETE(bytes2));
            }else {
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.UPGRADE_COMPLETE(bytes2));
            }
        } else {
            byte[] sendByte = byteSub(fileByte, startIndex, readSize);
            startIndex = startIndex + readSize;
            byte[] countByte = ByteUtil.intToByteArray2(count);
            byte[] bytes = ByteUtil.short2byte(CRCTool.caculate(sendByte));
            byte[] crcTbs = new byte[]{bytes[1], bytes[0]};

            // Each packet is the packet number, then the chunk, then the chunk's CRC.
            byte[] sendByte2 = ByteUtil.byteMerger(countByte, sendByte, crcTbs);
            if (newFirmware){
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.UPGRADE_NEW_PACKAGE(sendByte2));
            }else {
                BluetoothManager.getInstance().writeBuletoothData(CmdUtil.UPGRADE_PACKAGE(sendByte2));
            }
            // Progress is computed from the packet number before it is incremented. With a
            // 10000-byte payload, packet 10 reports 10*128*100/10000 = 12. The integer math is
            // done in int arithmetic.
            int process = count * readSize * 100 / (fileByte.length - 45);
            count++;
            sendProcessLiveData.postValue(process);
        }
    }

    /**
     * Returns up to step bytes starting at from. Near the end, the array is shortened to what
     * remains: with 100 bytes, from 90 and step 128, it returns 10 bytes.
     */
    private byte[] byteSub(byte[] data, int from, int step) {
        byte[] tmp = new byte[step];
        if (from + step > data.length) {
            tmp = new byte[data.length - from];
        }
        for (int i = 0; i < step; i++) {
            if (from + i < data.length) {
                tmp[i] = data[from + i];
            } else {
                break;
            }
        }
        return tmp;
    }

    //从文件路径读取byte
    private byte[] readFileToByteArray(String filePath) {
        File sourceFile = new File(filePath);
        if (!sourceFile.exists()) {
            XLog.Log.d("bcf", "File doesn't exist!");
            return null;
        } else {
            byte[] dataBuffer;
            try {
                in = new FileInputStream(sourceFile);
                long size = in.getChannel().size();
                if (size == 0) {
                    XLog.Log.d("bcf", "The FileInputStream has no content!");
                } else {
                    // available() is used as the buffer size, and a single read call fills it.
                    dataBuffer = new byte[in.available()];
                    in.read(dataBuffer);
                    return dataBuffer;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    in.close();
                } catch (IOException e) {
                    return null;
                }
            }
            return null;
        }
    }
}
