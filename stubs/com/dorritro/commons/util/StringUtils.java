// Stand-in for the com.dorritro.commons library: text helpers.
package com.dorritro.commons.util;

public class StringUtils {

    /**
     * Bytes as upper-case hex pairs separated by spaces, e.g. "55 AA 00 07".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }
}
