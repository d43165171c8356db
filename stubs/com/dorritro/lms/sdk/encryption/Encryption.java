// Stand-in for the account/cloud SDK: the database key.
package com.dorritro.lms.sdk.encryption;

import com.dorritro.lms.sdk.LMS;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encryption {

    /** Key of the encrypted database: the first 32 hex digits of SHA-256 over the app's package name. */
    public static String greendaoKey() {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256")
                    .digest(LMS.getInstance().getContext().getPackageName().getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 16; i++) {
                sb.append(String.format("%02x", d[i]));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
