/*
 * Keeps a single BLE connection through EasyBLE and runs a request–reply exchange with the device
 * over it. connect registers this object as observer. When services are discovered, setMTUValue
 * asks for an MTU of 247, and on success setReadCallback turns on notifications for a
 * characteristic chosen by device name. writeBuletoothData refuses a write while isSending is set,
 * queues the command, starts a timeout and writes the bytes. Notifications go through
 * onCharacteristicChanged and getValue, which match them against the queue head; cancelTime then
 * stops the timer, clears isSending and posts the bytes on EventBus. If the timer runs out,
 * writeMsg resends the queue head until the resend limit is reached, then drops it and posts
 * TIMEOUT.
 */
package com.dorritro.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.CountDownTimer;
import android.os.HandlerThread;
import android.util.Log;

import com.elvishew.xlog.XLog;
import com.dorritro.ble.callback.MtuChangeCallback;
import com.dorritro.ble.callback.NotificationChangeCallback;
import com.dorritro.commons.observer.Observe;
import com.dorritro.commons.poster.RunOn;
import com.dorritro.commons.poster.Tag;
import com.dorritro.commons.poster.ThreadMode;
import com.dorritro.commons.util.StringUtils;
import com.dorritro.framework.ByteUtil;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙连接类
 */

public class BluetoothManager implements EventObserver {

    /**
     * Cleared when services are discovered; nothing in this class sets it to true.
     */
    public static boolean iSReset = false;//是否是初始化蓝牙
    public static boolean  isReceiveBleData = false;//标注是否有收到ble发送过来的数据
    /**
     * Length of the current reply timer in milliseconds; each write replaces it based on the
     * command type.
     */
    private int  timeout = 7000;  //定时器的时间
    /**
     * Counts timer expiries for the queue head; cancelTime, a successful MTU change and a
     * disconnect reset it to zero.
     */
    private int  circularTransmission = 0;  //超时重发计数
    private Device mDevice;
    private Connection connection;
    private static BluetoothManager listener;
    /**
     * Acts as a one-at-a-time gate: it is set when a write starts and cleared when a reply is
     * accepted, when a timer expiry triggers a resend, or when a timed-out command is given up
     * while still connected.
     */
    public static boolean isSending = false;//标注是否正在发送数据
    private byte[] sendEawData = null; //发送的数据
    /**
     * While true, getValue drops incoming BF12 notifications.
     */
    public static boolean isClickStopCharging = false;
    /**
     * The head is the command still waiting for its reply; it is peeked for resends and matching,
     * and polled only when a reply matches or the command is given up.
     */
    private LinkedBlockingQueue<byte[]> msgQueue = new LinkedBlockingQueue<byte[]>();
    /**
     * Resend limit checked in onFinish; writeBuletoothData resets it to 3, or to 12 for CF
     * commands, and writeMsg leaves it as it is.
     */
    private int frequency=3; //发送次数

    /**
     * Creates the instance lazily on first call and returns that same instance afterwards.
     */
    public static BluetoothManager getInstance() {
        if (listener == null) {
            listener = new BluetoothManager();
        }
        return listener;
    }

    public Device getDevice() {
        return mDevice;
    }

    /**
     * The body is empty, so the status strings passed in here have no effect inside this class.
     */
    public void setBleData(String text) {
    }

    /**
     * @Description 设置MTU值 247
     * @Param []
     * @return void
     */
    private void setMTUValue() {
        if (mDevice.isConnected()) {
            // Requests an MTU of 247; notifications are only turned on after this request
            // succeeds.
            Request request = new RequestBuilderFactory().getChangeMtuBuilder(247).setCallback(new MtuChangeCallback() {
                @Override
                public void onMtuChanged(Request request, int mtu) {
                    try {
                        // Pauses for 200 ms on the callback thread before the notification request
                        // is built.
                        Thread.sleep(200);
                        XLog.Log.d("bcf", "MTU修改成功，新值：" + mtu);
                        setBleData("连接设备成功");
                        circularTransmission = 0;
                        setReadCallback();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        XLog.Log.e("bcf", "MTU=" + e.toString());
                    }

                }

                @Override
                public void onRequestFailed(Request request, int i, Object o) {
                    XLog.Log.d("bcf", "MTU修改失败");
                }
            }).build();
            connection.execute(request);
        }

    }


    /**
     * @Description 设置读取回调
     * @Param []
     * @return void
     */
    private void setReadCallback() {
        if (mDevice.isConnected()) {
            isSending = false;
            if (mDevice != null) {

                Log.e("bletest", "==" + mDevice.getName() + "");
                RequestBuilder<NotificationChangeCallback> builder;
                // Chooses the service and characteristic UUID pair by device name;
                // writeBuletoothData and writeMsg use the same choice, so notifications and writes
                // go to the same characteristic.
                if (mDevice.getName().equals("TB6000Pro")){
                    connection.isNotificationOrIndicationEnabled(
                            UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb")
                    );
                    builder = new RequestBuilderFactory().getSetNotificationBuilder(
                            UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"),
                            true
                    );

                }else {
                    connection.isNotificationOrIndicationEnabled(
                            UUID.fromString("0000ff03-0405-0607-0809-0a0b0c0d1912"),
                            UUID.fromString("0000ff00-0405-0607-0809-0a0b0c0d2b12")
                    );
                    builder = new RequestBuilderFactory().getSetNotificationBuilder(
                            UUID.fromString("0000ff03-0405-0607-0809-0a0b0c0d1912"),
                            UUID.fromString("0000ff00-0405-0607-0809-0a0b0c0d2b12"),
                            true
                    );
                }
                // The result arrives in onNotificationChanged, which tells listeners that setup is
                // done.
                builder.build().execute(connection);
            }

        }
    }

    /**
     * @Description 取消监听
     * @Param []
     * @return void
     */
    public void setCancelListening() {
        // Unregisters this object only when EasyBLE has an observable.
        if (EasyBLE.getInstance().getObservable() != null) {
            EasyBLE.getInstance().unregisterObserver(this);
        }
    }

    /**
     * @Description  传入需要设置的byte数据
     * @Param [eawData]
     * @return void
     */
    public boolean writeBuletoothData(byte[] eawData) {
        setBleData("准备开始发送数据1----"+ isSending);
        // With no connected device, every EasyBLE connection is dropped and the write is refused.
        if (mDevice == null || !mDevice.isConnected()) {
            EasyBLE.getInstance().disconnectAllConnections();
            return false;
        }
        if (isSending) {
            return false;
        }
        // Data shorter than 7 bytes is refused without touching isSending.
        if (eawData.length < 7) {
            return false;
        }
        isSending=true;
        setBleData("准备开始发送数据2++++"+ isSending);
        frequency=3;
        // The command type decides the timer length and resend limit, and whether the data is
        // queued at all.
        String cmdType = ByteUtil.getCmdType(eawData);
        // Example: DE02 gets 10000 ms with frequency 3, so with no reply it is resent at 10 s, 20
        // s and 30 s and given up at 40 s.
        if (cmdType.equals("DE02") ||
                cmdType.equals("DE05") ||
                cmdType.equals("BF0B")
        ) {
            timeout = 10000;
            countDown(timeout);
            msgQueue.offer(eawData);
        } else if (cmdType.equals("DE03") ||
                cmdType.equals("DE06") ||
                cmdType.equals("DE07")
        ) {
            timeout = 30000;
            countDown(timeout);
            msgQueue.offer(eawData);
        } else if (cmdType.equals("DF01") ||
                cmdType.equals("BF11")
        ) {
            //不需要依赖命令
        } else if (cmdType.equals("CF01") ||
                cmdType.equals("CF02") ||
                cmdType.equals("CF03")
        ) {
            // CF commands use a 500 ms first wait and 12 resends; each resend goes through
            // writeMsg, which gives them its default 5000 ms.
            timeout = 500;
            frequency=12;
            countDown(timeout);
            msgQueue.offer(eawData);
        } else {
            timeout = 5000;
            countDown(timeout);
            msgQueue.offer(eawData);
        }

        if (mDevice != null) {
            if (mDevice.getName().equals("TB6000Pro")){
                writeCharact = connection.getCharacteristic(UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb"),
                        UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"));
            }else {
                writeCharact = connection.getCharacteristic(UUID.fromString("0000ff03-0405-0607-0809-0a0b0c0d1912"),
                        UUID.fromString("0000ff00-0405-0607-0809-0a0b0c0d2b12"));
            }


        }
        // Turns on local notification delivery for the characteristic before each write.
        connection.getGatt().setCharacteristicNotification(writeCharact, true);
        // Write type 1 is WRITE_TYPE_NO_RESPONSE, so the device's answer is expected as a
        // notification and not as a write acknowledgement.
        writeCharact.setWriteType(1);
        // While sendEawData is set, onCharacteristicChanged passes only BF13 notifications on.
        if (cmdType.equals("BF13")) {
            sendEawData = eawData;
        }

        writeCharact.setValue(eawData);
        // Returns whether the GATT write was started, not whether the device replied.
        return connection.getGatt().writeCharacteristic(writeCharact);
    }


    /**
     * @Description 发送数据
     * @Param []
     * @return boolean
     */
    private boolean writeMsg() {
        if (mDevice == null || !mDevice.isConnected()) {
            return false;
        }
        byte[] bytes = msgQueue.peek();//取队列中第一个元素，但不取出
        if (bytes == null) {
            return false;
        }

        String cmdType = ByteUtil.getCmdType(bytes);
        if (cmdType.equals("DE02") ||
                cmdType.equals("DE05") ||
                cmdType.equals("BF0B")
        ) {
            timeout = 10000;
            countDown(timeout);
        } else if (cmdType.equals("DE03") ||
                cmdType.equals("DE06") ||
                cmdType.equals("DE07")
        ) {
            timeout = 30000;
            countDown(timeout);
        } else if (cmdType.equals("FE04")){
            timeout = 1000;
            countDown(timeout);
        }else {
            timeout = 5000;
            countDown(timeout);
        }

        if (mDevice != null) {
            if (mDevice.getName().equals("TB6000Pro")){
                writeCharact = connection.getCharacteristic(UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb"),
                        UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb"));
            }else {
                writeCharact = connection.getCharacteristic(UUID.fromString("0000ff03-0405-0607-0809-0a0b0c0d1912"),
                        UUID.fromString("0000ff00-0405-0607-0809-0a0b0c0d2b12"));
            }


        }
        connection.getGatt().setCharacteristicNotification(writeCharact, true);
        writeCharact.setWriteType(1);

        if (cmdType.equals("BF13")) {
            sendEawData = bytes;
        }
        XLog.Log.d("bcf","测试"+ StringUtils.toHex(bytes));
        writeCharact.setValue(bytes);

        return connection.getGatt().writeCharacteristic(writeCharact);
    }


    /**
     * @param device 设备
     * @return void
     * @Description 连接设备
     * @Param
     */
    public void connect(Device device, boolean isShowLoading) {
        setBleData("开始连接设备" + device.name);
        mDevice = device;
        ConnectionConfiguration configuration = new ConnectionConfiguration();
        configuration.setConnectTimeoutMillis(10000);
        configuration.setRequestTimeoutMillis(7000);
        // Automatic reconnect follows the isShowLoading argument, with up to 10 immediate
        // reconnect attempts.
        configuration.setAutoReconnect(isShowLoading);
        configuration.setReconnectImmediatelyMaxTimes(10);
        // Passes this object as the observer, so the Observe-annotated methods below receive the
        // connection's events.
        connection = EasyBLE.getInstance().connect(device, configuration, this);
        // Only logs the status and bytes of each raw characteristic write.
        connection.setBluetoothGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                XLog.Log.d("bcf", "原始写入数据状态：status: " + status + "  内容：" + StringUtils.toHex(characteristic.getValue()));
                setBleData("原始写入数据状态：status: " + status + "  内容：" + StringUtils.toHex(characteristic.getValue()));
            }
        });
    }

    /**
     * @Description 释放所有BLE相关的连接，使设备恢复与连接之前的状态，越彻底越好。
     * @Param []
     * @return void
     */
    public void release() {
        XLog.Log.d("bcf", "释放所有BLE连接");
        // Drops every pending command before disconnecting, so no resend is attempted from the
        // queue afterwards.
        if (msgQueue != null) {
            msgQueue.clear();
        }
        msgQueue = new LinkedBlockingQueue<byte[]>();
        // Disconnects the current device, releases EasyBLE and then releases the device's
        // connection, in that order.
        EasyBLE.getInstance().disconnectConnection(mDevice);
        EasyBLE.getInstance().release();
        EasyBLE.getInstance().releaseConnection(mDevice);
    }

    /**
     * @Description 判断蓝牙是否连接成功
     * @Param []
     * @return boolean true连接成功 false未连接
     */
    public boolean isConnected() {
        if (mDevice == null) {
            return false;
        } else {
            return mDevice.isConnected();
        }
    }

    @Override
    @Observe
    @RunOn(ThreadMode.MAIN)
    @Tag("onConnectionStateChanged")
    public void onConnectionStateChanged(Device device) {
        if (device.getConnectionState() != ConnectionState.SERVICE_DISCOVERED
                || device.getConnectionState() != ConnectionState.DISCONNECTED) {
            // Forwards the new state on EventBus for other components to handle.
            EventBus.getDefault().post(device.getConnectionState());
            XLog.Log.d("bcf", "发送广播--" + device.getConnectionState());
        }
        XLog.Log.d("bcf", "MyObserver 连接状态：" + device.getConnectionState() + " 是否已连接： " + device.isConnected());
        switch (device.getConnectionState()) {
            case SERVICE_DISCOVERED:
                //服务发现后设置MTU
                iSReset = false;
                // MTU setup starts only after service discovery, which starts the whole setup
                // chain.
                setMTUValue();
                break;
            case DISCONNECTED:
                // On disconnect, the timer is stopped and the counter and queue are reset, so no
                // resend fires for a lost link.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                circularTransmission = 0;
                if (this.msgQueue != null) {
                    this.msgQueue.clear();
                }
                this.msgQueue = new LinkedBlockingQueue<byte[]>();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectFailed(Device device, int errorCode) {
        XLog.Log.d("bcf", "连接失败");
        EventBus.getDefault().post(device.getConnectionState());
    }

    @Override
    public void onConnectTimeout(Device device, int errorCode) {
        XLog.Log.d("bcf", "连接超时");
    }

    @Override
    @Observe
    public void onNotificationChanged(Request request, boolean result) {
        String info;
        if (request.getType() == RequestType.SET_NOTIFICATION) {
            // Only a notification request posts MTU_SUCCESS; an indication request just logs.
            EventBus.getDefault().post(ConnectionState.MTU_SUCCESS);
            info = "通知";
        } else {
            info = "Indication";
        }
        XLog.Log.d("bcf", "onNotificationChanged ：" + info + "：" + (result ? "开启" : "关闭"));
    }

    @Override
    @Observe
    public void onCharacteristicRead( Request request, byte[] value) {
        XLog.Log.d("bletest", "onCharacteristicRead:1111111111111 " + StringUtils.toHex(value));
    }

    @Observe
    @Override
    public void onCharacteristicChanged(Device device, UUID serviceUUID, UUID characterUUID, byte[] value) {
        Log.d("bcf", "onCharacteristicChanged: " + StringUtils.toHex(value)+"--"+value.length);
        String cmdType = ByteUtil.getCmdType(value);
        // While a BF13 write is outstanding, every other notification is ignored.
        if (sendEawData != null) {
            if (cmdType.equals("BF13")) {
                getValue(cmdType, value);
            }
        } else {
            getValue(cmdType, value);
        }

    }

    /**
     * @param cmdType 数据类型
     * @param value   数据值
     * @Description 接受到蓝牙信息
     * @Param
     * @return
     */
    private void getValue(String cmdType, byte value[]) {
        String fcontent = StringUtils.toHex(value);
        // F1F2 notifications are always ignored and never touch the queue or the timer.
        if (cmdType.equals("F1F2")) {
            return;
        }
        if (isClickStopCharging && cmdType.equals("BF12")) {
            return;
        }
        byte[] peek = msgQueue.peek();
        if (peek != null) {
            String queueCmdType = ByteUtil.getCmdType(peek);
            XLog.Log.d("bcf", queueCmdType+ "---");
            // A reply clears the queue head if it has the same command type, if the head is BF0E,
            // BF0F or BF0D whatever the reply type, or if the reply is BF00. A reply that matches
            // none of these is ignored and the timer keeps running.
            if (queueCmdType.equals(cmdType) || queueCmdType.equals("BF0E") || queueCmdType.equals("BF0F") || queueCmdType.equals("BF0D") || cmdType.equals("BF00")) {
                msgQueue.poll();
                cancelTime(cmdType, value, fcontent);
            }
        } else {
            // With nothing queued, only these unsolicited types and the replies to DF01 and BF11
            // (sent without queueing) reach listeners through cancelTime; any other reply is
            // dropped here.
            if (cmdType.equals("BF0F") || cmdType.equals("BF0E") || cmdType.equals("BF12") || cmdType.equals("BF00")
                    || cmdType.equals("DF01") || cmdType.equals("BF11")) {
                cancelTime(cmdType, value, fcontent);
            }

        }
    }

    /**
     * Completes the current exchange: it stops the timer, clears the BF13 filter, frees isSending,
     * resets the counter and posts the raw reply bytes on EventBus.
     */
    private void cancelTime(String cmdType, byte[] value, String fcontent) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (sendEawData != null) {
            sendEawData = null;
        }
        isSending=false;
        circularTransmission = 0;
        setBleData("onCharacteristicChanged: " + fcontent + "--" + value.length + "---- " + cmdType);
        EventBus.getDefault().post(value);

    }

    /**
     * Set inside the timer thread's onLooperPrepared, so it may still be null right after
     * countDown returns.
     */
    CountDownTimer countDownTimer = null;
    private HandlerThread countDownThread = null;

    /**
     * @param time 倒计时
     * @Description 倒计时
     * @Param
     * @return
     */
    private void countDown(int time) {
        // Each timer gets its own thread; the one before it has ended or been cancelled by now,
        // so its thread is quit.
        if (countDownThread != null) {
            countDownThread.quitSafely();
        }
        countDownThread = new HandlerThread("CountDownThread") {
            @Override
            protected void onLooperPrepared() {
                // Created after the looper is prepared, so onFinish runs on this HandlerThread;
                // the 100 ms ticks do nothing.
                countDownTimer = new CountDownTimer(time, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
	                
                    @Override
                    public void onFinish() {
                        // Example with frequency 3: expiries one to three resend, and the fourth
                        // finds a count of 4, greater than 3, so the command is given up.
                        circularTransmission+=1;
                        if (circularTransmission > frequency) {
                            if (sendEawData != null) {
                                sendEawData = null;
                            }
                            // writeCharact still holds the last bytes written, so the log shows
                            // the command that timed out.
                            setBleData("数据发送超时的内容：" + StringUtils.toHex(writeCharact.getValue()));
                            XLog.Log.e("bcf", "数据发送超时的内容：" + StringUtils.toHex(writeCharact.getValue()));
                            // Removes the timed-out command so the next queued one can become the
                            // head.
                            msgQueue.poll();
                            circularTransmission = 0;
                            // isSending is freed and TIMEOUT posted only while a device is still
                            // connected.
                            if (BluetoothManager.getInstance().isConnected()) {
                                isSending = false;
                                EventBus.getDefault().post(ConnectionState.TIMEOUT);
                            }
                        } else {
                            // Frees the gate before resending; writeMsg does not check it.
                            isSending=false;
                            writeMsg();
                        }

                    }
                };

                countDownTimer.start();
            }
        };
        countDownThread.start();
    }

    /**
     * Characteristic used by the last write; the timeout log reads its value.
     */
    BluetoothGattCharacteristic writeCharact = null;

    /**
     * Stops only the timer; isSending, the counter and the queue are left unchanged, so the
     * current command stays pending until a reply arrives.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
