/*
 * Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage), which no registry
 * serves: the picture a share carries, from a resource, a file or a URL.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    public UMImage(Context context, int resId) {
    }

    public UMImage(Context context, File file) {
    }

    public UMImage(Context context, String url) {
    }
}
