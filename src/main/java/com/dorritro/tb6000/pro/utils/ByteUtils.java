package com.dorritro.tb6000.pro.utils;

/**
 * Byte helpers for reading BLE frames.
 */
public class ByteUtils {

    /**
     * Upper-case hex bytes separated by single spaces: {0xFE, 0x02} gives "FE 02".
     */
    public static String toHexString(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", data[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * Unsigned big-endian value of two bytes: {0x04, 0xEC} gives 1260.
     */
    public static int bytesToInt(byte[] twoBytes) {
        return ((twoBytes[0] & 0xFF) << 8) | (twoBytes[1] & 0xFF);
    }
}
