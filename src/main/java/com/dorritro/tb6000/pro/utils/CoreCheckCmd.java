package com.dorritro.tb6000.pro.utils;

import com.elvishew.xlog.XLog;

/**
 * Parses the multi-sample voltage reply (FE03) of the tester.
 */
public class CoreCheckCmd {

    /**
     * Byte 9 is the sample count, followed by that many two-byte big-endian values from byte 10,
     * each in 0.01 V. A frame with a bad header or checksum, another command, a zero count or too
     * few bytes for the count gives an empty array.
     */
    public float[] checkReadMoreVol(byte[] b) {
        try {
            if (checkPkg(b) && b[6] == (byte) 0xFE && b[7] == 0x03 && (b[9] & 0xFF) > 0) {
                int count = b[9] & 0xFF;
                float[] vols = new float[count];
                for (int i = 0; i < count; i++) {
                    vols[i] = ByteUtils.bytesToInt(new byte[]{b[10 + i * 2], b[11 + i * 2]}) / 100f;
                }
                return vols;
            }
        } catch (Exception e) {
            XLog.w("解析多个电压异常: " + e.getMessage() + ", " + ByteUtils.toHexString(b));
        }
        return new float[0];
    }

    /**
     * A frame starts with 55 AA and ends with the XOR of bytes 2 through size-2.
     */
    private boolean checkPkg(byte[] data) {
        if (data.length <= 6 || data[0] != 0x55 || data[1] != (byte) 0xAA) {
            return false;
        }
        byte cal = data[2];
        for (int i = 3; i <= data.length - 2; i++) {
            cal ^= data[i];
        }
        return cal == data[data.length - 1];
    }
}
