package com.dorritro.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

/**
 * Stand-in for the tester hardware (the BLE battery tester and charger). It lives on Robolectric's
 * Bluetooth shadows: it advertises in LE scans, accepts GATT connections, offers the service and
 * characteristic the app writes to, and answers every frame with a notification computed from its
 * own simulated state, which starts from tester.properties.
 */
public class StandInTester {
    public static final UUID SERVICE = UUID.fromString("0000fee7-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ff00-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public final Properties state = new Properties();
    /** Every frame the app wrote, oldest first. */
    public final List<byte[]> received = new ArrayList<>();
    /** Charging-history records: {epoch seconds, Wh x 1000}. */
    public final List<long[]> history = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothDevice device;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic characteristic;
    private long clockOffset;
    /** Battery open-circuit voltage (mV) and state of charge (%). */
    private double restMv;
    private double soc;
    /** Index of the next sample of a cranking run (4 ms each), -1 when no run is going on. */
    private int crankSample = -1;
    /** Charging session: schedule (epoch s, 0 = none), target, charged time (s), energy and charge. */
    private boolean session;
    private boolean paused;
    /** BF0B's second byte: 1 quick charge, 2 smart charge (after a battery test). */
    private int chargeType;
    private long scheduleStart;
    private long scheduleEnd;
    private double targetMv;
    private double targetMa;
    private double chargedS;
    private double wh;
    private double ah;
    private long lastTick;
    /** Firmware update: the payload so far, its announced length, the next packet. */
    private ByteArrayOutputStream upgrade;
    private int upgradeLength;
    private int nextPacket;
    private String pendingKey;
    private String pendingVersion;
    private long rebootUntil;
    /** Set by the reboot after a Bluetooth module update: the next FE04 answers 2. */
    private boolean askBf15;

    /** Loads the state, switches the adapter on and starts advertising. */
    public static StandInTester start(Context context) {
        StandInTester tester = new StandInTester();
        try (InputStream in = StandInTester.class.getResourceAsStream("/tester.properties")) {
            tester.state.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (String record : tester.state.getProperty("history", "").split(",")) {
            if (!record.isEmpty()) {
                String[] parts = record.split(":");
                tester.history.add(new long[]{Long.parseLong(parts[0]), Math.round(Double.parseDouble(parts[1]) * 1000)});
            }
        }
        tester.restMv = tester.num("voltageMv");
        tester.soc = tester.socAt(tester.restMv);
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        tester.device = adapter.getRemoteDevice(tester.state.getProperty("address"));
        shadowOf(tester.device).setName(tester.state.getProperty("name"));
        shadowOf(tester.device).setGattConnectionInterceptor(tester::onNewGattConnection);
        tester.advertise(adapter);
        return tester;
    }

    private void advertise(BluetoothAdapter adapter) {
        byte[] name = state.getProperty("name").getBytes(StandardCharsets.US_ASCII);
        byte[] record = new byte[3 + 2 + name.length];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = (byte) (name.length + 1);
        record[4] = 0x09;
        System.arraycopy(name, 0, record, 5, name.length);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(record), -55, System.nanoTime()));
    }

    /** Puts a battery with this open-circuit voltage (mV) on the clips instead of voltageMv's. */
    public void setBatteryMv(double mv) {
        restMv = mv;
        soc = socAt(mv);
    }

    public String address() {
        return device.getAddress();
    }

    private void onNewGattConnection(BluetoothGatt newGatt) {
        gatt = newGatt;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(characteristic);
        // After a reboot the link comes up only once the tester has started again; each step
        // handles the connection it was posted for, not a newer one made meanwhile.
        main.postAtTime(() -> {
            app = shadowOf(newGatt).getGattCallback();
            shadowOf(newGatt).setGattCallback(new Forwarder(app));
            shadowOf(newGatt).notifyConnection(device.getAddress());
        }, Math.max(rebootUntil, SystemClock.uptimeMillis()));
    }

    /** Drops the link, as the tester does when it reboots or is switched off. */
    public void disconnect() {
        if (gatt != null) {
            shadowOf(gatt).notifyDisconnection(device.getAddress());
        }
    }

    /** Passes every callback on to the app's and answers each written frame. */
    private class Forwarder extends BluetoothGattCallback {
        private final BluetoothGattCallback target;

        Forwarder(BluetoothGattCallback target) {
            this.target = target;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            target.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            target.onServicesDiscovered(g, status);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            target.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            target.onDescriptorWrite(g, descriptor, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            target.onCharacteristicChanged(g, c, value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            byte[] frame = c.getValue().clone();
            target.onCharacteristicWrite(g, c, status);
            received.add(frame);
            if (isFrame(frame)) {
                answer(frame);
            }
        }
    }

    /** True when the bytes are a whole frame: header, length and its complement, XOR check. */
    static boolean isFrame(byte[] f) {
        if (f.length < 9 || f[0] != 0x55 || f[1] != (byte) 0xaa || (f[3] & 0xff) != f.length - 2
                || (byte) (f[3] ^ f[5]) != (byte) 0xff) {
            return false;
        }
        byte check = 0;
        for (int i = 2; i < f.length - 1; i++) {
            check ^= f[i];
        }
        return check == f[f.length - 1];
    }

    /** Frames a reply: 55 AA LEN(2) FF ~LEN, the two command bytes, the data, the XOR check. */
    static byte[] frame(int c1, int c2, byte[] data) {
        byte[] f = new byte[data.length + 9];
        f[0] = 0x55;
        f[1] = (byte) 0xaa;
        f[2] = (byte) ((f.length - 2) >> 8);
        f[3] = (byte) (f.length - 2);
        f[4] = (byte) 0xff;
        f[5] = (byte) ~f[3];
        f[6] = (byte) c1;
        f[7] = (byte) c2;
        System.arraycopy(data, 0, f, 8, data.length);
        for (int i = 2; i < f.length - 1; i++) {
            f[f.length - 1] ^= f[i];
        }
        return f;
    }

    /** Sends a notification to the app on the main looper, as a real link would. */
    public void notifyApp(byte[] value) {
        main.post(() -> {
            characteristic.setValue(value);
            shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, value);
        });
    }

    /** A property "status.&lt;command&gt;" (hex) makes the tester fail that command with that status. */
    private void reply(byte[] request, byte[] data) {
        String fault = state.getProperty(String.format("status.%02X%02X", request[6], request[7]));
        if (fault != null) {
            data[0] = hex(fault);
        }
        notifyApp(frame(request[6] & 0xff, request[7] & 0xff, data));
    }

    private static byte hex(String value) {
        return (byte) Integer.parseInt(value, 16);
    }

    private long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    private static void putInt(byte[] b, int at, long value, int width) {
        for (int i = 0; i < width; i++) {
            b[at + i] = (byte) (value >> (8 * (width - 1 - i)));
        }
    }

    private static long getInt(byte[] b, int at, int width) {
        long value = 0;
        for (int i = 0; i < width; i++) {
            value = (value << 8) | (b[at + i] & 0xff);
        }
        return value;
    }

    /** Data after the status byte, with ASCII text placed at the given frame offset. */
    private static byte[] text(int frameOffset, String value, int total) {
        byte[] data = new byte[total];
        byte[] ascii = value.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(ascii, 0, data, frameOffset - 8, Math.min(ascii.length, total - frameOffset + 8));
        return data;
    }

    private double num(String key) {
        return Double.parseDouble(state.getProperty(key));
    }

    /** The status byte followed by a two-byte number. */
    private static byte[] word(double value) {
        byte[] data = new byte[3];
        putInt(data, 1, Math.round(value), 2);
        return data;
    }

    private void answer(byte[] f) {
        String cmd = String.format("%02X%02X", f[6], f[7]);
        switch (cmd) {
            case "FE04": {
                byte[] soft = state.getProperty("softCode").getBytes(StandardCharsets.US_ASCII);
                byte[] fw = state.getProperty("firmwareCode").getBytes(StandardCharsets.US_ASCII);
                byte[] data = new byte[3 + soft.length + fw.length];
                // In boot mode, and once after the Bluetooth module's update, the tester asks for BF15.
                data[0] = (byte) (bootMode() || askBf15 ? 2 : Integer.parseInt(state.getProperty("infoStatus")));
                askBf15 = false;
                data[1] = (byte) soft.length;
                System.arraycopy(soft, 0, data, 2, soft.length);
                data[2 + soft.length] = (byte) fw.length;
                System.arraycopy(fw, 0, data, 3 + soft.length, fw.length);
                reply(f, data);
                break;
            }
            case "BF15":
                reply(f, text(21, state.getProperty("btVersion"), 17));
                break;
            case "BF24":
                // AA: boot mode (the MCU firmware is erased), 00: the MCU firmware runs.
                reply(f, new byte[]{0, (byte) (bootMode() ? 0xaa : 0)});
                break;
            case "FF02":
                reply(f, text(9, state.getProperty("sn"), 15));
                break;
            case "FF04":
                reply(f, text(9, state.getProperty("boot"), 11));
                break;
            case "FF01":
                reply(f, text(18, state.getProperty("version"), 14));
                break;
            case "FF03":
                reply(f, text(9, state.getProperty("random"), 7));
                break;
            case "BF10":
                clockOffset = getInt(f, 8, 4) - System.currentTimeMillis() / 1000;
                reply(f, new byte[1]);
                break;
            case "BF0D":
                reply(f, new byte[1]);
                for (long[] record : history) {
                    byte[] data = new byte[8];
                    putInt(data, 0, record[0], 4);
                    putInt(data, 4, record[1], 4);
                    notifyApp(frame(0xBF, 0x0F, data));
                }
                notifyApp(frame(0xBF, 0x0E, new byte[1]));
                break;
            case "BF14":
                history.clear();
                reply(f, new byte[1]);
                break;
            case "BF00":
                tick(false);
                reply(f, variousState());
                break;
            case "FE02":
                reply(f, new byte[]{0, hex(state.getProperty("dcClip"))});
                break;
            case "FE03":
                reply(f, samples(f[8] & 0xff));
                break;
            case "EE01": {
                // Type and standard take one byte each, the rated capacity the rest (byteMerger).
                state.setProperty("batteryType", String.valueOf(f[8] & 0xff));
                state.setProperty("batteryStandard", String.valueOf(f[9] & 0xff));
                state.setProperty("ratedCapacity", String.valueOf(getInt(f, 10, f.length - 11)));
                reply(f, new byte[1]);
                break;
            }
            case "EE03":
                state.setProperty("testModel", String.valueOf(f[8] & 0xff));
                reply(f, new byte[1]);
                break;
            case "DE02":
                reply(f, batteryTest());
                break;
            case "DE05":
                reply(f, word(num("rippleMv")));
                break;
            case "DE07":
                reply(f, word(num("alternatorMv") / 10));
                break;
            case "DE06":
                reply(f, word((num("alternatorMv") - num("loadDropMv")) / 10));
                break;
            case "DE03": {
                // Old cranking test: 00 when the engine was seen to start, 0A when the user must say.
                byte[] data = new byte[7];
                data[0] = (byte) (Boolean.parseBoolean(state.getProperty("engineStarts")) ? 0 : 0x0a);
                putInt(data, 1, Math.round(num("crankMinMv") / 10), 2);
                putInt(data, 3, Math.round(num("crankMs")), 4);
                reply(f, data);
                break;
            }
            case "BF04":
                state.setProperty("function", String.valueOf(f[8] & 0xff));
                reply(f, new byte[1]);
                break;
            case "BF05": {
                // Preset 1..6 (quick charge) or DIY 1 lead-acid / 3 constant voltage / 5 lithium;
                // BF00 and BF12 report the mode as it was set.
                int m = f[8] & 0xff;
                String[] presets = state.getProperty("presets").split(",");
                boolean known = m >= 1 && m <= presets.length;
                if (known) {
                    state.setProperty("mode", String.format("%02X", m));
                    usePreset(presets[m - 1]);
                }
                reply(f, new byte[]{(byte) (known ? 0 : 3)});
                break;
            }
            case "BF06":
                scheduleStart = getInt(f, 8, 4);
                scheduleEnd = getInt(f, 12, 4);
                reply(f, new byte[1]);
                break;
            case "BF09":
                // Stage 2 maximum voltage leads the profile; the stage 5 current is at payload 24.
                targetMv = getInt(f, 8, 2) > 0 ? getInt(f, 8, 2) : targetMv;
                targetMa = getInt(f, 32, 2) > 0 ? getInt(f, 32, 2) : targetMa;
                reply(f, new byte[1]);
                break;
            case "BF0B": {
                // Charging needs the battery clips, except the supply mode (no battery).
                boolean clips = state.getProperty("dcClip").equals("00") || state.getProperty("mode").equals("03");
                if (clips) {
                    startSession(f[9] & 0xff);
                    state.setProperty("chargeState", scheduleStart > now() ? "01" : "02");
                }
                reply(f, new byte[]{(byte) (clips ? 0 : 8)});
                break;
            }
            case "BF11":
                tick(true);
                notifyApp(frame(0xBF, 0x12, liveData()));
                break;
            case "BF13":
                tick(false);
                reply(f, new byte[1]);
                break;
            case "BF0C":
                tick(false);
                if (f[9] == 0) {
                    endSession();
                } else {
                    paused = true;
                }
                reply(f, new byte[1]);
                break;
            case "BF08": {
                byte[] data = new byte[8];
                putInt(data, 0, now(), 4);
                putInt(data, 4, Long.parseLong(state.getProperty("lastErrorTime")), 4);
                reply(f, data);
                break;
            }
            case "BF07":
                tick(false);
                paused = false;
                reply(f, new byte[]{(byte) (session ? 0 : 0x0c)});
                break;
            case "CF01":
            case "BF21": {
                // Length (2) + "DORRITRO V<version>" + 00 00 00 00.
                upgradeLength = (int) getInt(f, 8, 2);
                upgrade = new ByteArrayOutputStream();
                nextPacket = 0;
                reply(f, new byte[1]);
                break;
            }
            case "CF02":
            case "BF22": {
                // Packet number (2) + data + CRC of the data, low byte first.
                int length = f.length - 13;
                boolean inOrder = upgrade != null && getInt(f, 8, 2) == nextPacket;
                boolean crcOk = crc16(f, 10, length) == ((f[f.length - 2] & 0xff) << 8 | (f[f.length - 3] & 0xff));
                if (inOrder && crcOk) {
                    upgrade.write(f, 10, length);
                    nextPacket++;
                }
                reply(f, new byte[]{(byte) (!inOrder ? 3 : crcOk ? 0 : 2)});
                break;
            }
            case "CF03":
            case "BF23": {
                byte[] payload = upgrade.toByteArray();
                boolean ok = payload.length == upgradeLength
                        && crc16(payload, 0, payload.length) == ((f[9] & 0xff) << 8 | (f[8] & 0xff));
                if (ok) {
                    // The MCU firmware (CF) shows in FF01, the Bluetooth module's (BF) in BF15; the
                    // version is the one the image's header names (bytes 6-9).
                    pendingKey = cmd.equals("CF03") ? "version" : "btVersion";
                    pendingVersion = new String(payload, 6, 4, StandardCharsets.US_ASCII);
                }
                reply(f, new byte[]{(byte) (ok ? 0 : 2)});
                break;
            }
            case "DF01":
                // Reboots into the new firmware: the link drops and comes back after rebootMs.
                if (pendingVersion != null) {
                    state.setProperty(pendingKey, pendingVersion);
                    askBf15 = pendingKey.equals("btVersion");
                    state.setProperty("bootMode", String.valueOf(bootMode() && askBf15));
                    pendingVersion = null;
                }
                rebootUntil = SystemClock.uptimeMillis() + Math.round(num("rebootMs"));
                main.post(this::disconnect);
                break;
            default:
                reply(f, new byte[1]);
                break;
        }
    }

    private boolean bootMode() {
        return Boolean.parseBoolean(state.getProperty("bootMode"));
    }

    /** BF00: plug, clip, charge state, mode, phase, error, time, voltage and the charging type. */
    private byte[] variousState() {
        String charge = state.getProperty("chargeState");
        byte[] data = new byte[14];
        data[1] = hex(state.getProperty("acClip"));
        data[2] = hex(state.getProperty("dcClip"));
        data[3] = hex(charge);
        data[4] = hex(state.getProperty("mode"));
        data[5] = (byte) (charge.equals("02") ? 2 : 0);
        data[6] = hex(state.getProperty("error"));
        // Charging: when it began (the app shows the charging time from it); waiting: the
        // scheduled start (the app counts down to it); otherwise the device clock.
        long time = charge.equals("02") ? now() - Math.round(chargedS) : charge.equals("01") ? scheduleStart : now();
        putInt(data, 7, time, 4);
        putInt(data, 11, Math.round(batteryMv()), 2);
        data[13] = (byte) (session ? chargeType : 0);
        return data;
    }

    /** State of charge (%) of a battery at rest, from its voltage: 11.8 V empty, 12.7 V full. */
    private double socAt(double mv) {
        double twelve = mv * 12 / num("batteryVolts");
        return Math.max(0, Math.min(100, (twelve - 11800) / 9));
    }

    private double restAt(double percent) {
        return (11800 + 9 * percent) * num("batteryVolts") / 12;
    }

    /** Voltage at the clips: the charger's output while charging, else the battery's. */
    private double batteryMv() {
        if (session && !paused && state.getProperty("chargeState").equals("02")) {
            return chargeMv();
        }
        return Boolean.parseBoolean(state.getProperty("engineRunning")) ? num("alternatorMv") : restMv;
    }

    /** FE03: the count, then n voltages in 0.01 V. Bursts of more than one sample follow a crank. */
    private byte[] samples(int n) {
        crankSample = n > 1 ? Math.max(crankSample, 0) : -1;
        byte[] data = new byte[2 + 2 * n];
        data[1] = (byte) n;
        for (int i = 0; i < n; i++) {
            double mv = crankSample < 0 ? batteryMv() : crankMv(crankSample++);
            putInt(data, 2 + 2 * i, Math.round(mv / 10), 2);
        }
        return data;
    }

    /** Sample i of a cranking run: rest, a dip to the minimum, cranking, then the engine runs. */
    private double crankMv(int i) {
        int start = (int) (num("crankDelayMs") / 4);
        int end = start + (int) (num("crankMs") / 4);
        if (i < start) {
            return restMv;
        } else if (i < start + 5) {
            return num("crankMinMv");
        } else if (i < end) {
            // The voltage swings by 0.15 V with each compression stroke (60 ms).
            return num("crankMv") + 150 * ((i - start) / 15 % 2);
        }
        if (!Boolean.parseBoolean(state.getProperty("engineStarts"))) {
            return restMv;
        }
        return restMv + (num("alternatorMv") - restMv) * Math.min(1, (i - end) / 50.0);
    }

    /**
     * DE02: verdict, voltage, CCA, internal resistance, SOH, SOC. The CCA follows from the
     * internal resistance, in the unit of the standard and for the battery type sent in EE01;
     * the SOH compares it with the rating sent there.
     */
    private byte[] batteryTest() {
        double resistance = num("resistanceMilliOhm");
        long cca = Math.round(CCA_MILLIOHM / resistance * factor("typeFactors", "batteryType")
                * factor("standardFactors", "batteryStandard"));
        long soh = Math.round(Math.min(100, 100 * cca / num("ratedCapacity")));
        long charge = Math.round(socAt(restMv));
        int verdict = restMv * 12 / num("batteryVolts") > 13000 ? 4 : charge < 40 ? 2 : soh < 60 ? 3 : charge < 80 ? 1 : 0;
        byte[] data = new byte[14];
        data[1] = (byte) verdict;
        putInt(data, 2, Math.round(restMv / 10), 2);
        putInt(data, 4, cca, 4);
        putInt(data, 8, Math.round(resistance * 10), 4);
        data[12] = (byte) soh;
        data[13] = (byte) charge;
        return data;
    }

    /** The entry of a comma-separated factor list at the index held by a state property. */
    private double factor(String list, String index) {
        return Double.parseDouble(state.getProperty(list).split(",")[Integer.parseInt(state.getProperty(index))]);
    }

    /** A 12 V lead-acid battery with 5 mOhm delivers about 600 A cold cranking current. */
    private static final double CCA_MILLIOHM = 3000;

    /** Charges towards a preset of tester.properties, "mV:mA". */
    private void usePreset(String preset) {
        targetMv = Double.parseDouble(preset.split(":")[0]);
        targetMa = Double.parseDouble(preset.split(":")[1]);
    }

    /** Starts a charging session of this type (BF0B's second byte, which BF12 reports) from now. */
    private void startSession(int type) {
        session = true;
        paused = false;
        chargedS = wh = ah = 0;
        chargeType = type;
        lastTick = SystemClock.elapsedRealtime();
    }

    /** Runs the charging session up to now (SystemClock, sped up); a BF11 poll is 2 s at least. */
    private void tick(boolean poll) {
        if (!session && state.getProperty("chargeState").equals("02")) {
            // Charging already when the app connected (chargeState=02 at start): a quick charge
            // in the mode's preset, as after BF05 and BF0B.
            usePreset(state.getProperty("presets").split(",")[hex(state.getProperty("mode")) - 1]);
            startSession(1);
        }
        long t = SystemClock.elapsedRealtime();
        double seconds = (t - lastTick) / 1000.0;
        lastTick = t;
        if (!session || paused) {
            return;
        }
        if (state.getProperty("chargeState").equals("01")) {
            if (now() >= scheduleStart) {
                state.setProperty("chargeState", "02");
            }
            return;
        }
        if (poll && seconds <= 0) {
            seconds = 2;
        }
        seconds *= num("chargeSpeedup");
        while (seconds > 0 && session) {
            double step = Math.min(10, seconds);
            seconds -= step;
            double volts = chargeMv() / 1000;
            double amps = chargeMa() / 1000;
            soc = Math.min(100, soc + amps * step / 36 / num("batteryAh"));
            restMv = restAt(soc);
            wh += volts * amps * step / 3600;
            ah += amps * step / 3600;
            chargedS += step;
            if (soc >= 100 || scheduleEnd != 0 && now() >= scheduleEnd) {
                endSession();
            }
        }
    }

    /** Bulk: constant current, the voltage climbing to the target at 80 %; then constant voltage. */
    private double chargeMv() {
        return soc < 80 ? restMv + (targetMv - restMv) * soc / 80 : targetMv;
    }

    private double chargeMa() {
        return soc < 80 ? targetMa : targetMa * Math.max(0.1, (100 - soc) / 20);
    }

    /** Ends the session and stores its energy as a history record. */
    private void endSession() {
        if (session) {
            session = false;
            paused = false;
            state.setProperty("chargeState", "00");
            history.add(new long[]{now(), Math.round(wh * 1000)});
        }
    }

    /** BF12: time, mode, stage (1 waiting, 4 bulk, 5 absorption, 0 ended), SOC, V, A, Wh, Ah. */
    private byte[] liveData() {
        boolean charging = session && !paused && state.getProperty("chargeState").equals("02");
        byte[] data = new byte[19];
        putInt(data, 0, now(), 4);
        data[4] = hex(state.getProperty("mode"));
        data[5] = (byte) (!session ? 0 : state.getProperty("chargeState").equals("01") ? 1 : soc < 80 ? 4 : 5);
        data[6] = (byte) Math.round(Math.floor(soc));
        putInt(data, 7, Math.round(batteryMv()), 2);
        putInt(data, 9, charging ? Math.round(chargeMa()) : 0, 2);
        putInt(data, 11, Math.round(wh * 1000), 4);
        putInt(data, 15, Math.round(ah * 1000), 4);
        return data;
    }

    /** CRC-16/CCITT-FALSE: polynomial 0x1021, start 0xFFFF, most significant bit first. */
    private static int crc16(byte[] b, int from, int length) {
        int crc = 0xffff;
        for (int i = from; i < from + length; i++) {
            crc ^= (b[i] & 0xff) << 8;
            for (int k = 0; k < 8; k++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1 ^ 0x1021) & 0xffff : crc << 1 & 0xffff;
            }
        }
        return crc;
    }
}
