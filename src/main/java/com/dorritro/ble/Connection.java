/*
 * Drives one GATT link to a device, with its state work run through a main-thread handler.
 * connect() opens the link and arms a connect timeout. handleConnectionStateChange starts service
 * discovery once the link is up, and handleServicesDiscovered cancels that timeout and resets the
 * retry count. System callbacks arrive on the system's callback thread: they are first handed
 * unchanged to the optional originCallback, then posted to the handler, so request and link state
 * change in posted code. Every lost link, timeout or failed connectGatt goes through linkDown,
 * which closes the GATT, drops queued requests and chooses between an immediate reconnect and an
 * onConnectFailed report. Requests run one at a time: executeNext starts the head of the queue,
 * and a matching callback or the request timeout ends it through completeRequest, which then
 * starts the next.
 */
package com.dorritro.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;

import com.dorritro.ble.callback.MtuChangeCallback;
import com.dorritro.ble.callback.NotificationChangeCallback;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;
import java.util.UUID;
import java.util.function.Consumer;

/**
 * 与一个设备的 GATT 连接，由 EasyBLE.connect 创建。
 * 连接上后自动发现服务；发现服务前超时则断开，并按配置立即重连。
 * 请求排队依次执行，每个请求等到回调或超时后才执行下一个。
 * GATT 回调先原样转给 setBluetoothGattCallback 设置的回调（在系统回调的线程上），
 * 再转到主线程处理并通知观察者。
 */
public class Connection {
    /** 超时时还未连接上 */
    public static final int TIMEOUT_TYPE_CANNOT_CONNECT = 0;
    /** 超时时已连接但未发现服务 */
    public static final int TIMEOUT_TYPE_CANNOT_DISCOVER_SERVICES = 1;
    /** 连接未成功，且已不再重连（未开自动重连或重连次数用完） */
    public static final int CONNECT_FAIL_TYPE_NO_MORE_RETRIES = 1;

    /**
     * UUID of the descriptor written to switch notifications on a characteristic; it is also used
     * to match onDescriptorWrite callbacks to the current SET_NOTIFICATION request.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final EasyBLE easyBLE;
    private final Device device;
    private final ConnectionConfiguration configuration;
    /**
     * Main-looper handler through which the GATT callbacks, request queue and both timeouts are
     * run.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Requests not yet started; cleared whenever the link goes down or the connection is released,
     * without any failure callback to those requests.
     */
    private final Queue<Request> requests = new ArrayDeque<>();
    /**
     * Held as fixed Runnable instances so removeCallbacks can cancel exactly the timeout that was
     * posted.
     */
    private final Runnable connectTimeoutRunnable = this::onConnectTimeout;
    /**
     * A request timeout fails whatever request is current with FAIL_TYPE_TIMEOUT, and
     * completeRequest then moves on to the next one.
     */
    private final Runnable requestTimeoutRunnable = () -> failRequest(Request.FAIL_TYPE_TIMEOUT, null);
    /**
     * The started request awaiting its callback or timeout; null means nothing is in flight, which
     * execute checks before starting one.
     */
    private Request currentRequest;
    /**
     * Replaced on every connect and set to null by linkDown and release; callbacks carrying any
     * other BluetoothGatt object are ignored by comparing against it.
     */
    private BluetoothGatt gatt;
    /**
     * Volatile because it is read on the system callback thread but may be set from any thread.
     */
    private volatile BluetoothGattCallback originCallback;
    /**
     * Immediate reconnects made since the last successful service discovery; compared with
     * reconnectImmediatelyMaxTimes in linkDown.
     */
    private int reconnectTimes;
    /**
     * Set by disconnect and never cleared, so once set this object no longer reconnects or reports
     * onConnectFailed.
     */
    private boolean disconnectedByUser;
    /**
     * Set by release; like disconnectedByUser, it stops linkDown from reconnecting.
     */
    private boolean released;

    /**
     * Does not connect by itself; EasyBLE.connect calls connect() right after creating it.
     */
    Connection(EasyBLE easyBLE, Device device, ConnectionConfiguration configuration) {
        this.easyBLE = easyBLE;
        this.device = device;
        this.configuration = configuration;
    }

    public Device getDevice() {
        return device;
    }

    /**
     * 当前的 BluetoothGatt，未连接时为 null
     */
    public BluetoothGatt getGatt() {
        return gatt;
    }

    /**
     * 额外接收所有原始的 GATT 回调
     */
    public void setBluetoothGattCallback(BluetoothGattCallback callback) {
        originCallback = callback;
    }

    /**
     * 已发现的服务中的特征，找不到时为 null
     */
    public BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristic) {
        if (gatt == null) {
            return null;
        }
        BluetoothGattService gattService = gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(characteristic);
    }

    /**
     * 特征的 CCCD 描述符当前的值是否为开启通知或指示
     */
    public boolean isNotificationOrIndicationEnabled(UUID service, UUID characteristic) {
        BluetoothGattCharacteristic gattCharacteristic = getCharacteristic(service, characteristic);
        if (gattCharacteristic == null) {
            return false;
        }
        BluetoothGattDescriptor descriptor = gattCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            return false;
        }
        // A descriptor never written or read here has a null cached value, which matches neither
        // array, so the result is false; no read request goes to the device.
        byte[] value = descriptor.getValue();
        return Arrays.equals(value, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                || Arrays.equals(value, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE);
    }

    /**
     * 把请求排入队列，按顺序执行
     */
    public void execute(Request request) {
        // Posted so that the queue and currentRequest are only touched on the main thread; the
        // request starts at once only when none is in flight, otherwise completeRequest reaches it
        // later.
        handler.post(() -> {
            requests.add(request);
            if (currentRequest == null) {
                executeNext();
            }
        });
    }

    void connect() {
        // Cancels any timeout left from an earlier attempt, because linkDown calls connect again
        // for immediate reconnects.
        handler.removeCallbacks(connectTimeoutRunnable);
        setState(ConnectionState.CONNECTING);
        // autoConnect is false and the LE transport is forced; all system callbacks for this link
        // go to gattCallback.
        gatt = device.getOriginDevice().connectGatt(easyBLE.context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        // A null result is handled like a failed link, so linkDown may retry or report
        // onConnectFailed.
        if (gatt == null) {
            linkDown();
            return;
        }
        // One timeout spans both connecting and service discovery; only handleServicesDiscovered
        // and linkDown cancel it.
        handler.postDelayed(connectTimeoutRunnable, configuration.connectTimeoutMillis);
    }

    /**
     * 主动断开，之后不再重连。已连接时断开的结果由系统回调报告。
     */
    void disconnect() {
        // Set first so that linkDown, reached now or from the later disconnect callback, neither
        // reconnects nor reports a failure.
        disconnectedByUser = true;
        handler.removeCallbacks(connectTimeoutRunnable);
        // While connected, DISCONNECTED is set later by handleConnectionStateChange through
        // linkDown; otherwise the link is torn down here at once.
        if (gatt != null && device.isConnected()) {
            gatt.disconnect();
        } else {
            linkDown();
        }
    }

    /**
     * 释放连接：关闭 BluetoothGatt，丢弃未执行的请求，不再通知观察者
     */
    void release() {
        released = true;
        // Removes every pending runnable on this handler: both timeouts, execute posts not yet run
        // and GATT callbacks not yet handled.
        handler.removeCallbacksAndMessages(null);
        requests.clear();
        currentRequest = null;
        if (gatt != null) {
            // gatt is cleared before closing so that any callback still delivered for the old
            // object fails the g != gatt checks.
            BluetoothGatt closing = gatt;
            gatt = null;
            closing.disconnect();
            closing.close();
        }
        // Set directly rather than through setState, so observers get no event for a released
        // connection.
        device.setConnectionState(ConnectionState.DISCONNECTED);
    }

    /**
     * State changes that observers should see go through here; linkDown and release set the state
     * directly when they must stay silent.
     */
    private void setState(ConnectionState state) {
        device.setConnectionState(state);
        EasyBLE.log(device.getAddress() + " " + state);
        easyBLE.notifyObservers(observer -> observer.onConnectionStateChanged(device));
    }

    private void onConnectTimeout() {
        // The phase that timed out is taken from device.isConnected(): CONNECTED without services
        // gives CANNOT_DISCOVER_SERVICES, no link gives CANNOT_CONNECT.
        int type = device.isConnected() ? TIMEOUT_TYPE_CANNOT_DISCOVER_SERVICES : TIMEOUT_TYPE_CANNOT_CONNECT;
        EasyBLE.log(device.getAddress() + " connect timeout " + type);
        easyBLE.notifyObservers(observer -> observer.onConnectTimeout(device, type));
        // Handled as a lost link, so the usual reconnect rules apply.
        linkDown();
    }

    /**
     * 链路断开（或连接失败）：关闭 BluetoothGatt、报告链路断开的 DISCONNECTED，非主动断开时按配置重连
     */
    private void linkDown() {
        // Captured before teardown: a link that had found services and then dropped gets a
        // DISCONNECTED event but never onConnectFailed.
        boolean wasReady = device.getConnectionState() == ConnectionState.SERVICE_DISCOVERED;
        // 连接尝试失败不报告 DISCONNECTED（应用收到它会重新发起连接）：按配置重连，
        // 最后一次失败由 onConnectFailed 报告，之后状态才不经通知回到 DISCONNECTED
        boolean attempt = (device.getConnectionState() == ConnectionState.CONNECTING
                || device.getConnectionState() == ConnectionState.CONNECTED) && !disconnectedByUser && !released;
        // Both timeouts are cancelled and all queued requests, the current one included, are
        // dropped without callbacks.
        handler.removeCallbacks(connectTimeoutRunnable);
        handler.removeCallbacks(requestTimeoutRunnable);
        requests.clear();
        currentRequest = null;
        // close releases the GATT client; with gatt set to null, late callbacks from it are
        // ignored.
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        // Example: a timeout while CONNECTING with retries left sends no DISCONNECTED and goes
        // straight to connect(); a drop from SERVICE_DISCOVERED sends DISCONNECTED first and then
        // reconnects.
        if (device.getConnectionState() != ConnectionState.DISCONNECTED && !attempt) {
            setState(ConnectionState.DISCONNECTED);
        }
        if (disconnectedByUser || released) {
            return;
        }
        // With the default limit of 3, a device that keeps failing gets the first attempt plus
        // three reconnects (counts 1, 2, 3); the fourth failure finds 3 < 3 false and reaches the
        // else branch.
        if (configuration.autoReconnect && reconnectTimes < configuration.reconnectImmediatelyMaxTimes) {
            reconnectTimes++;
            EasyBLE.log(device.getAddress() + " reconnect " + reconnectTimes);
            connect();
        } else if (!wasReady) {
            easyBLE.notifyObservers(observer -> observer.onConnectFailed(device, CONNECT_FAIL_TYPE_NO_MORE_RETRIES));
            // Set after notifying, so onConnectFailed observers still see the last attempt's
            // state; no state-change event follows.
            device.setConnectionState(ConnectionState.DISCONNECTED);
        }
    }

    /**
     * Called when idle from execute and after every finished request; a request that cannot start
     * fails at once and the next is tried in the same call chain, until one starts or the queue is
     * empty.
     */
    private void executeNext() {
        currentRequest = requests.poll();
        if (currentRequest == null) {
            return;
        }
        Request request = currentRequest;
        boolean started = false;
        if (gatt != null) {
            // Every type other than CHANGE_MTU is handled as a notification switch.
            if (request.type == RequestType.CHANGE_MTU) {
                started = gatt.requestMtu(request.value);
            } else {
                boolean enable = request.value == 1;
                BluetoothGattCharacteristic characteristic = getCharacteristic(request.service, request.characteristic);
                // setCharacteristicNotification only turns on local delivery; the descriptor write
                // tells the device, and that write's callback is what completes the request.
                if (characteristic != null && gatt.setCharacteristicNotification(characteristic, enable)) {
                    BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                    if (descriptor != null) {
                        // Enabling always writes the notification value, never the indication
                        // value.
                        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                        started = gatt.writeDescriptor(descriptor);
                    }
                }
            }
        }
        if (started) {
            // The timeout is armed only once the system accepted the call; a refused call fails
            // right away with FAIL_TYPE_REQUEST_FAILED.
            handler.postDelayed(requestTimeoutRunnable, configuration.requestTimeoutMillis);
        } else {
            failRequest(Request.FAIL_TYPE_REQUEST_FAILED, null);
        }
    }

    /**
     * 结束当前请求：取消超时，报告结果，再执行下一个
     */
    private void completeRequest(Consumer<Request> report) {
        Request request = currentRequest;
        handler.removeCallbacks(requestTimeoutRunnable);
        // Cleared before the report, and executeNext comes last, so the next request starts only
        // after the finished one has been reported.
        currentRequest = null;
        report.accept(request);
        executeNext();
    }

    /**
     * value carries the GATT status for FAIL_TYPE_GATT_ERROR and is null for the other fail types.
     */
    private void failRequest(int failType, Object value) {
        EasyBLE.log(device.getAddress() + " request " + currentRequest.type + " failed " + failType);
        completeRequest(request -> {
            if (request.callback != null) {
                request.callback.onRequestFailed(request, failType, value);
            }
        });
    }

    private void handleConnectionStateChange(BluetoothGatt g, int status, int newState) {
        // Callbacks for a GATT object that has since been closed or replaced are dropped.
        if (g != gatt) {
            return;
        }
        // Success plus connected moves to CONNECTED and starts discovery; the connect timeout
        // keeps running until services are found.
        if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
            setState(ConnectionState.CONNECTED);
            if (g == gatt) {
                gatt.discoverServices();
            }
        } else if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Any error status, or a clean disconnect, counts as a lost link; linkDown decides
            // about reconnecting.
            linkDown();
        }
    }

    private void handleServicesDiscovered(BluetoothGatt g, int status) {
        // A failed discovery is ignored here; the connect timeout, still armed, later reports
        // TIMEOUT_TYPE_CANNOT_DISCOVER_SERVICES and tears the link down.
        if (g != gatt || status != BluetoothGatt.GATT_SUCCESS) {
            return;
        }
        handler.removeCallbacks(connectTimeoutRunnable);
        // Reaching SERVICE_DISCOVERED counts as success, so the immediate-reconnect budget starts
        // over.
        reconnectTimes = 0;
        setState(ConnectionState.SERVICE_DISCOVERED);
    }

    private void handleMtuChanged(BluetoothGatt g, int mtu, int status) {
        // MTU callbacks complete something only while a CHANGE_MTU request is current; other MTU
        // changes are ignored.
        if (g != gatt || currentRequest == null || currentRequest.type != RequestType.CHANGE_MTU) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            failRequest(Request.FAIL_TYPE_GATT_ERROR, status);
            return;
        }
        // The callback is cast to MtuChangeCallback, so a CHANGE_MTU request must carry a callback
        // of that type or null.
        completeRequest(request -> {
            if (request.callback != null) {
                ((MtuChangeCallback) request.callback).onMtuChanged(request, mtu);
            }
        });
    }

    private void handleDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
        // The write must target the CCCD of a characteristic with the current request's UUID; the
        // service UUID is not compared.
        if (g != gatt || currentRequest == null || currentRequest.type != RequestType.SET_NOTIFICATION
                || !descriptor.getUuid().equals(CLIENT_CHARACTERISTIC_CONFIG)
                || !descriptor.getCharacteristic().getUuid().equals(currentRequest.characteristic)) {
            return;
        }
        if (status != BluetoothGatt.GATT_SUCCESS) {
            failRequest(Request.FAIL_TYPE_GATT_ERROR, status);
            return;
        }
        // The request's own callback is told first, then every observer, using the requested value
        // rather than one read back from the device.
        completeRequest(request -> {
            boolean enabled = request.value == 1;
            if (request.callback != null) {
                ((NotificationChangeCallback) request.callback).onNotificationChanged(request, enabled);
            }
            easyBLE.notifyObservers(observer -> observer.onNotificationChanged(request, enabled));
        });
    }

    private void handleCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (g != gatt) {
            return;
        }
        // The service UUID comes from the characteristic's parent service, so observers can tell
        // apart equal characteristic UUIDs in different services.
        UUID service = characteristic.getService().getUuid();
        easyBLE.notifyObservers(observer -> observer.onCharacteristicChanged(device, service, characteristic.getUuid(), value));
    }

    /**
     * 每个回调先原样转给 originCallback，再交给主线程处理
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Read once into a local so a concurrent setBluetoothGattCallback cannot null it
            // between the check and the call.
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onConnectionStateChange(g, status, newState);
            }
            // g is passed along so the main-thread handler can tell a stale GATT object from the
            // current one.
            handler.post(() -> handleConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onServicesDiscovered(g, status);
            }
            handler.post(() -> handleServicesDiscovered(g, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onMtuChanged(g, mtu, status);
            }
            handler.post(() -> handleMtuChanged(g, mtu, status));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onDescriptorWrite(g, descriptor, status);
            }
            handler.post(() -> handleDescriptorWrite(g, descriptor, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onCharacteristicChanged(g, characteristic);
            }
            // In this form the value lives in the characteristic object, which later notifications
            // overwrite, so it is copied before the handoff to the main thread.
            byte[] value = characteristic.getValue().clone();
            handler.post(() -> handleCharacteristicChanged(g, characteristic, value));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onCharacteristicChanged(g, characteristic, value);
            }
            handler.post(() -> handleCharacteristicChanged(g, characteristic, value));
        }

        // From here on, callbacks are only forwarded to originCallback; no request type in this
        // class waits for them.
        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onCharacteristicWrite(g, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onCharacteristicRead(g, characteristic, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onCharacteristicRead(g, characteristic, value, status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onDescriptorRead(g, descriptor, status);
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onDescriptorRead(g, descriptor, status, value);
            }
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onReliableWriteCompleted(g, status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onReadRemoteRssi(g, rssi, status);
            }
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onPhyUpdate(g, txPhy, rxPhy, status);
            }
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onPhyRead(g, txPhy, rxPhy, status);
            }
        }

        @Override
        public void onServiceChanged(BluetoothGatt g) {
            BluetoothGattCallback origin = originCallback;
            if (origin != null) {
                origin.onServiceChanged(g);
            }
        }
    };
}
