/*
 * Rewrites image URLs from one image host to its processing host and appends a width suffix chosen
 * by the size constants, so callers can request scaled copies.
 */
package com.yd.android.ydz.component;

public class ImageUrls {
    public static final int SIZE_720W = 1;
    public static final int SIZE_600W = 2;
    public static final int SIZE_480W = 3;
    public static final int SIZE_360W = 4;
    public static final int SIZE_180W = 5;

    public @interface ImageSize {
    }

    /**
     * 根据条件动态添加图片后缀
     */
    public static String appendSizeSuffixIf(String originUrl, @ImageSize int imageSize, boolean append) {
        return append ? appendSizeSuffix(originUrl, imageSize) : originUrl;
    }

    /**
     * 给图片地址添加后缀
     */
    public static String appendSizeSuffix(final String originUrl, @ImageSize int imageSize) {
        String partUrl;
        String url = originUrl;
        // Null URLs and URLs from other hosts are returned unchanged. For example, a matching URL
        // with SIZE_360W becomes the rewritten host URL followed by the 360w suffix.
        if (url != null && originUrl.contains("img.photohost.example")) {
            partUrl = originUrl.replace("img.photohost.example", "img.rule.photohost.example");
            switch (imageSize) {
                case SIZE_720W:
                    url = partUrl + "@0o_0l_200sh_720w.src";
                    break;
                case SIZE_600W:
                    url = partUrl + "@0o_0l_200sh_600w.src";
                    break;
                case SIZE_480W:
                    url = partUrl + "@0o_0l_200sh_480w.src";
                    break;
                case SIZE_360W:
                    url = partUrl + "@0o_0l_200sh_360w.src";
                    break;
                case SIZE_180W:
                    url = partUrl + "@0o_0l_200sh_180w.src";
                    break;
                // An unknown size still switches the host but adds no suffix.
                default:
                    url = partUrl;
                    break;
            }
        }
        return url;
    }
}
