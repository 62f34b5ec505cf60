/*
 * Names files by the MD5 of their text in hex, falling back to the text's hashCode in decimal when
 * hashing throws.
 */
package com.yd.android.common.util;

import java.security.MessageDigest;

/**
 * Hashes that name cached files.
 */
public class HashUtils {

    public static class Digest {

        /**
         * The MD5 of the text's UTF-8 bytes in lower-case hex.
         */
        public static String hash(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // Masking makes the byte unsigned and %02x pads it: -1 gives ff, 10 gives 0a;
                    // 16 bytes make 32 characters.
                    hex.append(String.format("%02x", b & 0xff));
                }
                return hex.toString();
            } catch (Exception e) {
                return String.valueOf(text.hashCode());
            }
        }
    }
}
