/*
 * Converts between strings and byte arrays by hand for UTF-16 in both byte orders and for the one-
 * to three-byte forms of UTF-8. GBK goes through the platform charset. isUtf8 tests whether a byte
 * array looks like UTF-8 that is not pure ASCII. Each decoder reads len bytes starting at offset
 * in the caller's buffer.
 */
package com.yd.android.ydz.framework.image;

import java.io.UnsupportedEncodingException;

/**
 * 文本编解码工具
 *
 */
public class TextCodec {

    public static final String CHARSET_GBK = "GBK";
    public static final String CHARSET_UTF8 = "UTF-8";
    public static final String CHARSET_UTF16BE = "UTF-16BE";
    public static final String CHARSET_UTF16LE = "UTF-16LE";

    /**
     * UTF16-LE编码
     *
     * @param str    字符串内容
     * @param offset 偏移
     * @param len    长度
     * @return UTF16-LE编码字节数组
     */
    public static byte[] encodeUtf16Le(String str, int offset, int len) {
        // Two bytes per char, low byte first, reading len chars from offset: 'A' (0x0041) gives
        // 0x41, 0x00. A surrogate pair is written as its two chars.
        byte[] buffer = new byte[len << 1];
        for (int i = offset, j = 0, size = offset + len; i < size; i++) {
            char ch = str.charAt(i);
            buffer[j++] = (byte) ch;
            buffer[j++] = (byte) (ch >> 8);
        }
        return buffer;
    }

    /**
     * UTF-16LE解码
     *
     * @param buffer 字节数组
     * @param offset 偏移
     * @param len    长度
     * @return UTF16-LE字符串
     */
    public static String decodeUtf16Le(byte[] buffer, int offset, int len) {
        char[] chars = new char[len >> 1];
        // The loop stops before offset+len-1, so an odd trailing byte is ignored: len 5 yields 2
        // chars.
        for (int i = 0, j = offset, size = offset + len - 1; j < size; i++) {
            int b1 = buffer[j++] & 0xFF;
            // b2 is not masked; its sign bits land above bit 15 after the shift and the char cast
            // drops them. b1 is masked so it cannot set the high byte.
            int b2 = buffer[j++];
            chars[i] = (char) ((b2 << 8) | b1);
        }
        return new String(chars);
    }

    /**
     * UTF-16BE解码
     *
     * @param buffer 字节数组
     * @param offset 偏移
     * @param len    长度
     * @return UTF16-BE字符串
     */
    public static String decodeUtf16Be(byte[] buffer, int offset, int len) {
        char[] chars = new char[len >> 1];
        for (int i = 0, j = offset, size = offset + len - 1; j < size; i++) {
            // First byte high, second byte low and masked so a negative value cannot spill into
            // the high byte: 0x4E, 0x2D gives U+4E2D.
            int b1 = buffer[j++] << 8;
            int b2 = buffer[j++] & 0xFF;
            chars[i] = (char) (b1 | b2);
        }
        return new String(chars);
    }

    /**
     * UTF-8解码
     *
     * @param buffer 字节数组
     * @param offset 偏移
     * @param len    长度
     * @return UTF8字符串
     */
    public static String decodeUtf8(byte[] buffer, int offset, int len) {
        int size = offset + len;
        // Sized offset+len, which is at least the number of chars produced; i counts the real ones
        // and the string takes only those.
        char[] chars = new char[size];
        int i = 0;
        for (int j = offset; j < size; ) {
            int b1 = buffer[j++] & 0xFF;
            // Two-byte lead 110xxxxx with one more byte available; the continuation byte is not
            // checked for 10xxxxxx. Example: 0xC3 0xA9 gives (0x03<<6)|0x29 = U+00E9.
            if ((b1 >> 5) == 6 && j < size) {
                // 110x xxxx 10xx xxxx
                int b2 = buffer[j++];
                chars[i++] = (char) (((b1 & 0x1F) << 6) | (b2 & 0x3F));
            } else if ((b1 >> 4) == 14 && j < size - 1) {
                // 1110 xxxx 10xx xxxx 10xx xxxx
                int b2 = buffer[j++];
                int b3 = buffer[j++];
                // Taken only when two more bytes remain: 0xE4 0xB8 0xAD gives 0x4000|0xE00|0x2D =
                // U+4E2D. Four-byte leads and truncated sequences fall to the else branch and keep
                // their raw byte value.
                chars[i++] = (char) (((b1 & 0x0F) << 12) | ((b2 & 0x3F) << 6) | (b3 & 0x3F));
            } else {
                // 其他字节按原值保存
                chars[i++] = (char) b1;
            }
        }
        return new String(chars, 0, i);
    }

    /**
     * GBK解码
     *
     * @param buffer 字节数组
     * @param offset 偏移
     * @param len    长度
     * @return GBK字符串
     */
    public static String decodeGbk(byte[] buffer, int offset, int len) {
        try {
            return new String(buffer, offset, len, CHARSET_GBK);
        } catch (UnsupportedEncodingException e) {
            // Returns null when the platform does not support GBK.
            return null;
        }
    }

    /**
     * 判断字节数组是否为非纯ASCII的UTF-8编码
     */
    public static boolean isUtf8(byte[] buffer) {
        // sum is the number of bytes of the current sequence still expected, counting the current
        // byte; ascii stays true only if no byte has its top bit set.
        int sum = 0, v, len = buffer.length;
        boolean ascii = true;
        int i = 0;
        for (; i < len; i++) {
            v = (int) buffer[i] & 0xFF;
            if ((v & 0x80) != 0) {
                ascii = false;
            }
            if (sum == 0) {
                if (v < 0x80) {
                    continue;
                }
                // Lead-byte ranges give sequence lengths from 6 down to 2; a byte from 0x80 to
                // 0xBF where a lead is expected returns false.
                if (v >= 0xFC && v <= 0xFD) {
                    sum = 6;
                } else if (v >= 0xF8) {
                    sum = 5;
                } else if (v >= 0xF0) {
                    sum = 4;
                } else if (v >= 0xE0) {
                    sum = 3;
                } else if (v >= 0xC0) {
                    sum = 2;
                } else {
                    return false;
                }
            } else {
                // Inside a sequence, every byte must have the form 10xxxxxx.
                if ((v & 0xC0) != 0x80) {
                    return false;
                }
            }
            --sum;
        }
        // An all-ASCII array returns false, so true means some non-ASCII lead byte and its
        // following bytes passed the checks.
        if (sum > 0 && i < len || ascii) {
            return false;
        }
        return true;
    }

}
