/*
 * Computes a bitwise CRC-16 over data with polynomial 0x1021 and start value 0xFFFF, reading each
 * byte most significant bit first, with no final XOR.
 */
package com.dorritro.tb6000.pro.utils;

public class CRCTool {
    public static short caculate(byte[] data) {
        short CRC = (short) 0xffff;
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                boolean bit1 = ((CRC >> 15) & 1) == 1;
                boolean bit2 = ((data[i]>>(7-j)) & 1)==1;
                CRC<<= 1;
                if (bit1 ^ bit2) CRC^=0x1021;
            }
        }
        return CRC;
    }
}
