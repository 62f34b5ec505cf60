/*
 * Looks a picture up by url and requested size in the inherited MemoryCache first. On a miss it
 * hands an ImageLoadTask to its ImageLoadManager; the task calls back decodeBitmap, which decodes
 * the file scaled to the size and keeps it in memory, and then onBitmapLoaded, which passes the
 * bitmap to the caller's LoadCallback. close stops the manager and empties memory, after which a
 * miss gets no answer at all.
 */
package com.yd.android.common.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yd.android.common.cache.MemoryCache;
import com.yd.android.common.util.BitmapSaver;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.HashUtils;

import java.io.File;

/**
 * Images by url: kept in memory, then in files under a directory, else downloaded there. Loads
 * run on two worker threads and answer on the thread that asked.
 */
public class ImageUtils extends MemoryCache implements ImageLoadTask.ImageListener {
    private final String dir;
    private final ImageLoadManager manager = new ImageLoadManager();

    private ImageUtils(float heapFraction, String dir) {
        super(heapFraction);
        this.dir = dir;
    }

    public static ImageUtils create(float heapFraction, String dir) {
        return new ImageUtils(heapFraction, dir);
    }

    public static String buildPath(String dir, String name) {
        return dir + File.separator + name;
    }

    /**
     * One key per url, file name and size: the same picture decoded at two sizes is kept twice.
     */
    public static String buildMemoryKey(String url, String fileName, int width, int height) {
        // With url "u", no file name and 100 by 80, the key is "u#null#100x80"; load always uses a
        // null file name.
        return url + "#" + fileName + "#" + width + "x" + height;
    }

    public String getDir() {
        return dir;
    }

    public Bitmap get(String url, String fileName, int width, int height) {
        return get(buildMemoryKey(url, fileName, width, height));
    }

    public void put(String url, String fileName, int width, int height, Bitmap bitmap) {
        put(buildMemoryKey(url, fileName, width, height), bitmap);
    }

    public void load(String url, int width, int height, LoadCallback callback) {
        load(url, width, height, null, callback);
    }

    /**
     * Answers at once from memory, else once the file is decoded (downloaded first if needed).
     */
    public void load(String url, int width, int height, ImageView.ScaleType scaleType, LoadCallback callback) {
        Bitmap bitmap = get(url, null, width, height);
        if (bitmap != null) {
            callback.onLoaded(url, width, height, bitmap);
        } else if (!manager.isClosed()) {
            manager.submit(new ImageLoadTask(new ImageRequest(url, dir, null, width, height, scaleType, callback), this));
        }
    }

    /**
     * Downloads the picture into the directory now, unless it is there already.
     */
    public void prefetch(String url, int width, int height) {
        String path = buildPath(dir, HashUtils.Digest.hash(url));
        // The file name is the hash of the url, so one url always maps to the same file. Urls not
        // starting with "http" are skipped, and so are files already there.
        if (url != null && url.startsWith("http") && !FileUtils.exists(path)) {
            ImageLoadTask.downloadToFile(url, path);
        }
    }

    public void close() {
        manager.close();
        clear();
    }

    @Override
    public Bitmap decodeBitmap(String key, String path, int width, int height, ImageView.ScaleType type) {
        // A missing file gives null, which put ignores, so nothing is cached for a failed decode.
        Bitmap bitmap = FileUtils.exists(path) ? BitmapSaver.decodeScaled(path, width, height) : null;
        put(key, bitmap);
        return bitmap;
    }

    @Override
    public void onBitmapLoaded(ImageRequest request) {
        request.getCallback().onLoaded(request.getUrl(), request.getWidth(), request.getHeight(), request.getBitmap());
    }

    public interface LoadCallback {
        void onLoaded(String url, int width, int height, Bitmap bitmap);
    }
}
