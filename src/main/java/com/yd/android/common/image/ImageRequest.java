/*
 * Describes one image to load: its source, the cache directory and optional file name used to
 * store it, the target size, the scale type and the callback, plus the bitmap once loaded.
 * getLocalPath maps the source to a file path. Equality uses only url and fileName, so requests
 * for the same image at different sizes or with different callbacks compare equal.
 */
package com.yd.android.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yd.android.common.util.HashUtils;

final class ImageRequest {
    private static final String FILE_PREFIX = "file://";
    private String url; // network URL, file:// URI or local path
    private String fileName;
    private String cacheDir;
    private int width;
    private int height;
    private Bitmap bitmap;
    private ImageView.ScaleType scaleType;
    private ImageUtils.LoadCallback callback;

    /**
     * Only callback is checked; url, cacheDir and fileName may be null.
     */
    public ImageRequest(String url, String cacheDir, String fileName, int width, int height,
            ImageView.ScaleType scaleType, ImageUtils.LoadCallback callback) {
        // Callback is required.
        if (callback == null) {
            throw new IllegalArgumentException("Callback must not be null");
        }
        this.callback = callback;
        this.url = url;
        this.cacheDir = cacheDir;
        this.fileName = fileName;
        this.width = width;
        this.height = height;
        this.scaleType = scaleType;
    }

    public ImageUtils.LoadCallback getCallback() {
        return callback;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * A url that is null or starts with "http" (so https as well) is stored in cacheDir under
     * fileName, or under a hash of the url when fileName is null.
     */
    public String getLocalPath() {
        if (url == null || url.startsWith("http")) {
            String name_to_save = fileName;
            if (name_to_save == null) {
                name_to_save = HashUtils.Digest.hash(url);
            }
            return ImageUtils.buildPath(cacheDir, name_to_save);
        }
        if (url.startsWith(FILE_PREFIX)) {
            return url.substring(FILE_PREFIX.length());
        }
        return url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageView.ScaleType getScaleType() {
        return scaleType;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass())
            return false;

        ImageRequest that = (ImageRequest) o;

        if (url != null ? !url.equals(that.url) : that.url != null)
            return false;
        return fileName != null ? fileName.equals(that.fileName) : that.fileName == null;

    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, which keeps the two methods
        // consistent.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (fileName != null ? fileName.hashCode() : 0);
        return result;
    }
}
