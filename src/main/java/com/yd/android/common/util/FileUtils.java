package com.yd.android.common.util;

/**
 * Files and paths on the device.
 */
public class FileUtils {

    /**
     * Encodes a url or a path for a request, keeping its separators: "/a b/c" gives "/a%20b/c".
     */
    public static String encodeUrl(String source) {
        return StringUtils.urlEncode(source).replace("+", "%20").replace("%2F", "/")
                .replace("%3A", ":").replace("%3F", "?").replace("%3D", "=").replace("%26", "&");
    }
}
