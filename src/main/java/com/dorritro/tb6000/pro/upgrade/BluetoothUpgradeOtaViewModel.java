/*
 * Runs an over-the-air firmware update for a Bluetooth device: it binds the device, asks the
 * server for the newest firmware, downloads and unzips it, checks the .bin file, and then streams
 * it to the device in 128-byte packets. The steps follow one another through network callbacks:
 * bindDevice → checkVersion → loadDetail, then downloadFile → getSoftUrl → downloadSoft →
 * unzipFile → requestPackage, after which the caller invokes updatePackage repeatedly. State
 * shared across steps lives in fields: recordsBean and versionNum from checkVersion, aliasName
 * from loadDetail, and fileByte, startIndex and count for the transfer. Results reach the UI only
 * through the LiveData fields, mostly as integer status codes.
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
import com.dorritro.tb6000.pro.utils.Constants;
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

public class BluetoothUpgradeOtaViewModel extends ViewModel {

    /**
     * Receives an UpdatePackageBean built with -1 whenever unzipping, file validation or the
     * post-upgrade version check fails.
     */
    MutableLiveData<UpdatePackageBean> updateLiveData = new MutableLiveData<>();
    /**
     * Carries integer status codes. 0 means up to date or no usable server answer, 1 means a
     * network failure, 3 means not on Wi-Fi, 4 means the version matches after the upgrade, 5
     * means a server error in checkVersion, and 60312 is forwarded from getSoftUrl.
     */
    MutableLiveData<Integer> checkVersionLatestLiveData = new MutableLiveData<>();
    /**
     * Carries download and transfer progress: 0 while the download waits, -1 when the download
     * fails or is cancelled, then a 0–100 percentage from updatePackage.
     */
    MutableLiveData<Integer> sendProcessLiveData = new MutableLiveData<>();
    MutableLiveData<UpdateInfoBean> checkVersionLiveData = new MutableLiveData<>();

    /**
     * 最新版本号
     */
    private double versionNum = 0;
    /**
     * 版本更新说明信息
     */
    private String information = "";
    private String fileId = "";
    private String aliasName = "";


    private String sn = "BC004S11000001";
    private String upgradeSKU = "TDBC004S11";
    /**
     * The offset in fileByte of the next packet to send. The first 45 bytes of the file are never
     * sent as packet data.
     */
    private int startIndex = 45;
    /**
     * The index of the next packet, written into each packet and used for the progress percentage.
     */
    int count = 0;//第几包
    /**
     * The progress formula in updatePackage multiplies by the literal 128, the same value as
     * readSize, so the two must change together.
     */
    private int readSize = 128;

    /**
     * The first server record with a positive maxVersionSoftId, set in checkVersion. getSoftUrl
     * reads it, so it must be set before a download starts.
     */
    VehicleSoftBean.Records recordsBean = null;

    byte[] fileByte = null;
    /**
     * The stream opened by readFileToByteArray and closed in its finally block.
     */
    FileInputStream in = null;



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



    @Override
    protected void onCleared() {
        super.onCleared();
    }


    /**
     * 绑定设备后检查版本
     */
    public void bindDevice(final String softVersion) {
        // Both values are read from stored preferences through the top activity, so a foreground
        // activity must exist when this runs.
        String randomNum = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_REFUSEDP");
        String sn1 = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");

        RequestParams params1 = new RequestParams();
        params1.addBodyParameter("sn", sn1);
        params1.addBodyParameter("randomNum", randomNum);

        HttpRequest.getInstance().post1(UrlConstant.BASE_URL + "api/v1/user/userDeviceApi/bind", params1, new IRequestCallback() {

            @Override
            public void onResponse(String response) {
                JSONObject jsonObject = JSONObject.parseObject(response);
                int code = jsonObject.getInteger("code");
                // Codes 2000 and 15109 both go on to checkVersion. Any other code in a successful
                // response ends the flow without posting a status.
                if(code == 2000){
                    checkVersion(softVersion);
                } else if(code == 15109){
                    checkVersion(softVersion);
                }
            }

            @Override
            public void onFail(Exception e) {
                checkVersionLatestLiveData.postValue(1);
            }

            @Override
            public void onError(String errorInfo) {
                checkVersionLatestLiveData.postValue(1);
            }
        });

    }



    /**
     * 检查是否需要更新
     *
     * @param softVersion 本机版本号
     */
    public void checkVersion(String softVersion) {

        // The query time is formatted with an English locale and an explicitly set time zone, so
        // the string does not depend on the phone's locale or zone settings.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Etc/GMT0:00"));
        String queryTime = dateFormat.format(System.currentTimeMillis());
        List<Integer> softTypeList = new ArrayList<>();
        softTypeList.add(1);


        RequestParams params = new RequestParams();
        params.addBodyParameter("sn", PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN"));
        params.addBodyParameter("queryTime", queryTime);
        params.addBodyParameter("downloadPlatformId", 2);
        params.addBodyParameter("downloadLanguageId", LanguageIDUtil.getLanguageID());
        params.addBodyParameter("softTypeList", softTypeList);
        // The software code sent depends on Constants.isNewBoard: the configured softwareCoding on
        // new boards, or the fixed literal otherwise.
        if (Constants.isNewBoard) {
            params.addBodyParameter("softCode", Constants.softwareCoding);
        } else {
            params.addBodyParameter("softCode", "TB6000Pro_BT_FirmwareSW");
        }
        HttpRequest.getInstance().post(UrlConstant.BASE_URL + "api/v1/user/deviceSoftOut/page", params, new IRequestCallback() {

            @Override
            public void onError(String errorInfo) {
                checkVersionLatestLiveData.postValue(5);
            }

            @Override
            public void onFail(Exception e) {
                checkVersionLatestLiveData.postValue(1);
            }

            @Override
            public void onResponse(String response) {
                JSONObject j1 = JSONObject.parseObject(response);
                // Compares the code as a string first. The 106400 branch and the final else both
                // post 0, so any code other than 2000 reports the same status to the UI.
                boolean check = j1.getString("code").equals("2000");
                if (check) {
                    VehicleSoftBean mBean = JSONObject.parseObject(response, VehicleSoftBean.class);
                    List<VehicleSoftBean.Records> records;
                    records = new ArrayList<>();
                    //只保留有最新版本软件ID的记录
                    List<VehicleSoftBean.Records> list = mBean.getData().getRecords();
                    // Keeps only records with a positive maxVersionSoftId, keeping their order.
                    // Only the first kept record is used.
                    for (VehicleSoftBean.Records bean : list) {
                        if (bean.getMaxVersionSoftId() > 0) {
                            records.add(bean);
                        }
                    }
                    if (records.size() > 0) {
                        recordsBean = records.get(0);
                        // The server version has a leading "V", so the local version must be given
                        // without it. For example, local "1.25" matches server "V1.25", and then 0
                        // is posted.
                        if(records.get(0).getMaxVersion().equals("V"+softVersion)){
                            checkVersionLatestLiveData.postValue(0);
                        } else {
                            // Drops the leading "V" and parses the rest, so "V1.25" gives
                            // versionNum 1.25. requestPackage later checks the firmware file
                            // against this value.
                            versionNum = Double.valueOf(records.get(0).getMaxVersion().substring(1, records.get(0).getMaxVersion().length()));
                            loadDetail(records.get(0));
                        }
                    } else {
                        checkVersionLatestLiveData.postValue(0);
                    }
                } else if (j1.getInteger("code") == 106400) {
                    checkVersionLatestLiveData.postValue(0);
                } else {
                    checkVersionLatestLiveData.postValue(0);
                }
            }
        });
    }


    private void loadDetail(final VehicleSoftBean.Records records) {
        RequestParams params = new RequestParams();
        // Looks up details for maxVersionSoftId, while getSoftUrl later asks for the file of
        // maxUpdateVersionSoftId, so the two ids come from the same record but are different
        // fields.
        params.addQueryStringParameter("id", records.getMaxVersionSoftId());
        params.addQueryStringParameter("languageId", LanguageIDUtil.getLanguageID());
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + "api/v1/user/deviceSoftOut/detail", params, new IResponseCallback() {

            @Override
            public void onResponse(String response) {
                int code = JSONObject.parseObject(response).getIntValue("code");
                if (code == 2000) {
                    LLog.w("bcf", "request detail s: " + response);
                    JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                    if (data != null) {
                        JSONArray otherEx = data.getJSONArray("otherExplain");

                        if (otherEx != null) {
                            // When several entries have valueType 3, the last one's text wins. If
                            // none has it, information keeps its earlier value.
                            for (int j = 0; j < otherEx.size(); j++) {
                                JSONObject o1 = otherEx.getJSONObject(j);
                                if (o1.getInteger("valueType") == 3) {
                                    information = o1.getString("textDescription");
                                }
                            }
                            // aliasName is set here and later names both the downloaded zip and
                            // the unzip folder. The update info is posted only when otherExplain
                            // is present; otherwise nothing is posted.
                            aliasName = "TB6000Pro";
                            checkVersionLiveData.postValue(new UpdateInfoBean(aliasName, information, records.getMaxVersion(), "", 0));
                        }

                    }
                } else {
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



    /**
     * Compares the version the device reports after flashing with versionNum as doubles. For
     * example, "1.25" against 1.25 posts 4, and any mismatch posts -1 on updateLiveData.
     */
    public void checkUpgradeResult(String version){
        if(versionNum == Double.valueOf(version)) {
            checkVersionLatestLiveData.postValue(4);
        } else {
            updateLiveData.postValue(new UpdatePackageBean(-1));
        }

    }

    /**
     * When isHave is true the download starts only on Wi-Fi, and otherwise 3 is posted so the UI
     * can ask the user. When isHave is false it downloads on any network.
     */
    public void downloadFile(boolean isHave) {
        if (isHave) {
            //判读网络，是否是wifi
            if (NetworkUtils.isWifiConnected()) {
                saveFileZip();
            } else {
                //非wifi时通知界面
                checkVersionLatestLiveData.postValue(3);
            }
        } else {
            saveFileZip();

        }
    }

    /**
     * 下载文件
     */
    private void saveFileZip() {
        getSoftUrl();
    }

    private void getSoftUrl() {
        String sn1 = PreUtil.getInstance(ActivityUtils.getTopActivity()).get("DEVICE_SN");

        RequestParams params = new RequestParams();
        // Depends on recordsBean having been set by a successful checkVersion. Without it there is
        // no record to take the id from.
        params.addBodyParameter("businessId", recordsBean.getMaxUpdateVersionSoftId());
        params.addBodyParameter("businessType", 20);
        params.addBodyParameter("productType", 20);
        params.addBodyParameter("sn", sn1);
        params.addBodyParameter("isCheckPoint", 1);
        HttpProxy.Companion.getInstant().post(UrlConstant.BASE_URL + "api/v1/user/deviceSoftOut/getFileUrl", params, new IResponseCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject js = JSONObject.parseObject(response);
                int code = js.getIntValue("code");
                if (code == 2000) {
                    LLog.w("bcf", "获取软件下载地址：" + response);
                    JSONObject data = JSONObject.parseObject(response).getJSONObject("data");
                    String url = data.getString("url");
                    LLog.w("bcf", "获取软件下载地址  URL：" + URLDecoder.decode(url));
                    // The download is started on a new thread after a 500 ms pause instead of
                    // inside the response callback. An interrupt during the pause skips the
                    // download and posts no status.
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
                } else if (code == 60312) {
                    // This server code is passed to the UI unchanged, as the status value itself.
                    checkVersionLatestLiveData.postValue(60312);
                } else {
                    //下载地址获取失败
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

    private void downloadSoft(String url) {
        RequestParams params = new RequestParams();
        // Saves as BTCore/<aliasName>.zip in the app's files directory. Auto-resume lets an
        // interrupted download continue from the partial file.
        params.setSaveFilePath(TBApp.getContext().getFilesDir().getAbsolutePath() + "/BTCore" + "/" + aliasName + ".zip");
        params.setAutoResume(true);
        params.setExecutor(new PriorityExecutor(3, true));
        try {
            // Splits a URL of the form base?a=1&b=2&c=3 into the URI base and three body
            // parameters a, b and c. If there is no '?' or there are fewer than three pairs, the
            // array access throws and the whole URL is used as the URI.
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
                // Reports 0 while the request waits in the executor queue. onLoading posts
                // nothing, so the UI sees no download percentage.
                sendProcessLiveData.postValue(0);
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                long laji = current > 0 ? total / current : 0;
            }

            @Override
            public void onSuccess(File result) {
                // Only a completed download goes on to unzipping and the device transfer.
                // Cancellation and errors post -1 on the progress stream instead.
                unzipFile(result.getPath());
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

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                XLog.Log.d("bcf", "onError " + ex.getMessage());
                sendProcessLiveData.postValue(-1);
            }
        });
    }

    private void unzipFile(String zipFilePath){
        // Unzips into BTCore/<aliasName>, a folder beside the zip. Any exception, from unzipping
        // or from requestPackage, posts -1.
        String saveFilePath = ActivityUtils.getTopActivity().getFilesDir().getAbsolutePath() + "/BTCore" + File.separator + aliasName;
        try {
            ZipUtils.unZip2Folder(zipFilePath, saveFilePath);
            requestPackage(saveFilePath);
        } catch (Exception ex) {
            ex.printStackTrace();
            XLog.Log.d("vvv",ex.toString());
            updateLiveData.postValue(new UpdatePackageBean(-1));
        }
    }

    private void requestPackage(String path){
        // Resets the packet offset and counter so that every new transfer starts at the first
        // packet.
        startIndex = 45;
        count = 0;
        String v = "DORRITRO V" + versionNum;

        File f = new File(path);
        File[] fs = f.listFiles();
        // If the folder holds several .bin or .BIN files, the last one in listFiles order is used.
        for (int i = 0; i < fs.length; i++) {
            if (fs[i].getName().contains(".bin") || fs[i].getName().contains(".BIN")) {
                path = fs[i].getAbsolutePath();
            }
        }

        // When no .bin file was found, path is still the folder path, which fails this test and
        // posts -1.
        if(!(path.contains(".bin") || path.contains(".BIN"))){
            updateLiveData.postValue(new UpdatePackageBean(-1));
            return;
        }
        fileByte = readFileToByteArray(path);

        byte[] by = new byte[10];
        // Bytes 13–22 must equal Constants.firmwareCoding, or the file is rejected.
        System.arraycopy(fileByte, 13, by, 0, 10);
        String softSka = new String(by);
        if (!softSka.equals(Constants.firmwareCoding)) {
            updateLiveData.postValue(new UpdatePackageBean(-1));
            return;
        }

        byte[] by1 = new byte[4];
        // Bytes 6–9, read as text and parsed as a double, must equal the versionNum from the
        // server. For example, "1.25" passes when versionNum is 1.25.
        System.arraycopy(fileByte, 6, by1, 0, 4);
        String ver = new String(by1);
        if(versionNum != Double.valueOf(ver)){
            updateLiveData.postValue(new UpdatePackageBean(-1));
            return;
        }
        byte[] filelength = ByteUtil.intToByteArray2(fileByte.length - 45);
        byte[] vv = v.getBytes();
        // The start command carries the length of the data after the first 45 bytes, the version
        // text, and four zero bytes. After this, the caller drives updatePackage for each packet.
        byte[] result = ByteUtil.byteMerger(filelength, vv, new byte[]{0, 0, 0, 0});
        BluetoothManager.getInstance().writeBuletoothData(CmdUtil.SET_UPDATE(result));
    }

    public void updatePackage() {

        // Each call sends one packet, or the final checksum once every byte has been sent. For
        // example, a 301-byte file sends bytes 45–172 and then 173–300, and the third call finds
        // startIndex 301 ≥ 301 and sends the completion.
        if (startIndex >= fileByte.length) {

            // byteSub is given fileByte.length as the count, so it trims this to everything after
            // byte 45. The CRC therefore covers exactly the data that was sent.
            byte[] a = ByteUtil.short2byte(CRCTool.caculate(byteSub(fileByte, 45, fileByte.length)));

            // The two CRC bytes from short2byte are sent in reverse order, both here and in every
            // packet.
            byte[] l = new byte[]{a[1], a[0]};

            sendProcessLiveData.postValue(100);
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.UPGRADE_COMPLETE(l));
        } else {
            // The last packet can be shorter than readSize, because byteSub trims it at the end of
            // the file.
            byte[] dst = byteSub(fileByte, startIndex, readSize);
            startIndex += readSize;
            byte[] bt = ByteUtil.intToByteArray2(count);
            byte[] b2 = ByteUtil.short2byte(CRCTool.caculate(dst));
            byte[] detail = ByteUtil.byteMerger(bt, dst, new byte[]{b2[1], b2[0]});
            BluetoothManager.getInstance().writeBuletoothData(CmdUtil.UPGRADE_PACKAGE(detail));
            // Progress uses count from before the increment, so it reports the data sent before
            // this packet. For example, with count 3 and 1000 data bytes, 384*100/1000 gives 38,
            // and 100 is posted only on completion.
            double d = count * 128;
            count++;
            int result = 0;
            result = ((int) d * 100 / (fileByte.length - 45));
            sendProcessLiveData.postValue(result);
        }


    }

    /**
     * 截取字节组
     */
    private byte[] byteSub(byte[] arr, int start, int num) {
        byte[] arr1 = new byte[num];
        if (start + num > arr.length) {
            // Shrinks the result when the requested range goes past the end, so the caller never
            // gets trailing zero bytes.
            arr1 = new byte[arr.length - start];
        }
        for (int i = 0; i < num; i++) {
            if (start + i < arr.length) {
                arr1[i] = arr[start + i];
            } else {
                break;
            }
        }
        return arr1;
    }

    /**
     * 读取文件内容为字节数组
     */
    private byte[] readFileToByteArray(String filePath) {


        // Returns null if the file does not exist, is empty, or fails to open or read.
        File file = new File(filePath);
        byte[] ret = null;
        if (!file.exists()) {
            XLog.Log.d("bcf", "File doesn't exist!");
            return null;
        }
        try {
            in = new FileInputStream(file);
            // 得到输入流的字节总数
            if (in.getChannel().size() == 0) {
                XLog.Log.d("bcf", "The FileInputStream has no content!");
                return null;
            }
            // 将文件内容读取到数据
            ret = new byte[in.available()];
            in.read(ret);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                return null;
            }
        }

        return ret;
    }



}
