// Stand-in for the com.dorritro.framework library: byte helpers for the BLE protocol. All
// multi-byte numbers are big-endian, as the frame length (bytes 2-3) is.
package com.dorritro.framework;

import java.io.ByteArrayOutputStream;

public class ByteUtil {

    /**
     * The command type of a frame: bytes 6 and 7 as upper-case hex, e.g. "FE03".
     */
    public static String getCmdType(byte[] frame) {
        return HexUtil.byteToHex(frame[6]) + HexUtil.byteToHex(frame[7]);
    }

    /**
     * Unsigned big-endian number from one, two or four bytes: (0x04, 0xEC) gives 1260.
     */
    public static float byteToFloat(byte... b) {
        long v = 0;
        for (byte x : b) {
            v = (v << 8) | (x & 0xFF);
        }
        return v;
    }

    /**
     * Big-endian int from the bytes, e.g. four bytes of epoch seconds.
     */
    public static int byteArrayToInt(byte[] b) {
        int v = 0;
        for (byte x : b) {
            v = (v << 8) | (x & 0xFF);
        }
        return v;
    }

    /**
     * The low 32 bits of v as four big-endian bytes (epoch seconds, durations in seconds).
     */
    public static byte[] LongToBytes(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /**
     * v as four big-endian bytes.
     */
    public static byte[] intToByteArray(int v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    /**
     * The low 16 bits of v as two big-endian bytes (OTA lengths and packet numbers).
     */
    public static byte[] intToByteArray2(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    /**
     * s as two big-endian bytes.
     */
    public static byte[] short2byte(short s) {
        return new byte[]{(byte) (s >> 8), (byte) s};
    }

    /**
     * The arrays joined in order.
     */
    public static byte[] byteMerger(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    /**
     * head followed by each hex string's bytes ("1f4" gives 01 F4).
     */
    public static byte[] byteMerger(byte[] head, String... hex) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head, 0, head.length);
        for (String h : hex) {
            byte[] b = HexUtil.toBytes(h, 2);
            out.write(b, 0, b.length);
        }
        return out.toByteArray();
    }

    /**
     * head followed by each value in as few big-endian bytes as hold it: 1 gives 01, 1400 gives
     * 05 78.
     */
    public static byte[] byteMerger(byte[] head, int... values) {
        String[] hex = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            hex[i] = Integer.toHexString(values[i]);
        }
        return byteMerger(head, hex);
    }
}
