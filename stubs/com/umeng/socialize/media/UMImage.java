/*
 * Stand-in for the Umeng share SDK's image (com.umeng.socialize.media.UMImage), which no registry
 * serves: the picture a share carries, from a resource, a file or a URL, kept as it was given.
 */
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {

    /** The resource id (an Integer), the File or the URL. */
    private final Object source;

    public UMImage(Context context, int resId) {
        source = resId;
    }

    public UMImage(Context context, File file) {
        source = file;
    }

    public UMImage(Context context, String url) {
        source = url;
    }

    public Object getSource() {
        return source;
    }
}
