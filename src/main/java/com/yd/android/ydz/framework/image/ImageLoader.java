/*
 * Pairs static pass-throughs to ImageCacheUtils and BitmapSaver with one instance method, load,
 * that turns a source string into a local file before decoding. display and its aliases hand a
 * view to the image cache. The rest work on files or bitmaps directly and return only when done:
 * load may download over the network first, and blur walks every pixel, so they belong off the
 * main thread.
 */
package com.yd.android.ydz.framework.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.yd.android.common.image.ImageLoadTask;
import com.yd.android.common.util.BitmapSaver;

import java.io.File;

/**
 * Loads pictures at the size they are shown: the pages' entry to the image cache, and the
 * cache's synchronous loader of local files and network pictures.
 */
public class ImageLoader {

    /**
     * Shows the picture at url in the view, the default picture until it has loaded.
     */
    public static void display(ImageView imageView, String url, int width, int height, int defaultResId) {
        ImageCacheUtils.showImage(imageView, url, width, height, defaultResId);
    }

    /**
     * loadImage and the static load are aliases of display.
     */
    public static void loadImage(ImageView imageView, String url, int width, int height, int defaultResId) {
        display(imageView, url, width, height, defaultResId);
    }

    public static void load(ImageView imageView, String url, int width, int height, int defaultResId) {
        display(imageView, url, width, height, defaultResId);
    }

    /**
     * Decodes a local file, or a network picture downloaded into the image cache first, at about
     * width x height; null when neither can be had.
     */
    public Bitmap load(String source, int width, int height) {
        if (source == null) {
            return null;
        }
        String path = source;
        // Only http and https sources are downloaded; an existing cache file is reused, so a
        // changed picture at the same URL is not fetched again.
        if (source.startsWith("http://") || source.startsWith("https://")) {
            path = ImageCacheUtils.getCachePath(source);
            if (!new File(path).exists() && !ImageLoadTask.downloadToFile(source, path)) {
                return null;
            }
        } else if (source.startsWith("file://")) {
            path = source.substring("file://".length());
        }
        // A missing file gives null without calling the decoder.
        return new File(path).exists() ? BitmapSaver.decodeScaled(path, width, height) : null;
    }

    /**
     * @param exact whether to scale the decoded picture to exactly width x height
     */
    public static Bitmap decodeBitmap(String path, int width, int height, boolean exact) {
        Bitmap bitmap = BitmapSaver.decodeScaled(path, width, height);
        // Rescales only when exact is asked and the decoded size differs; if the decode gives 200
        // x 150 and 100 x 100 is asked, the picture is stretched to 100 x 100 without keeping its
        // aspect ratio.
        if (exact && bitmap != null && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    /**
     * Rewrites the picture file at no more than about width x height, as JPEG.
     */
    public static boolean compressImageFile(String path, int width, int height) {
        // Reads and writes the same path, so the original file is replaced by the smaller copy.
        return BitmapSaver.save(BitmapSaver.decodeScaled(path, width, height), path);
    }

    public static boolean save(String fileName, Bitmap bitmap) {
        return BitmapSaver.save(bitmap, fileName);
    }

    /**
     * Animation resources act on views, not on pixels, so the bitmap is shown as it is.
     */
    public static Bitmap applyEffect(Bitmap bitmap, int animResId) {
        return bitmap;
    }

    /**
     * A copy of the picture blurred by a box of the given radius (two passes, rows then
     * columns).
     */
    public static Bitmap blur(Context context, Bitmap input, int radius) {
        // The input is only read; the result is always a new ARGB_8888 bitmap of the same size.
        int width = input.getWidth();
        int height = input.getHeight();
        int[] pixels = new int[width * height];
        input.getPixels(pixels, 0, width, 0, 0, width, height);
        // A radius of 0 or less skips both passes and returns an unblurred copy.
        if (radius > 0) {
            int[] buffer = new int[pixels.length];
            // The first pass runs along rows (neighbours 1 apart, rows width apart) into buffer,
            // and the second runs along columns (neighbours width apart, columns 1 apart) back
            // into pixels, so pixels ends holding the result.
            boxBlur(pixels, buffer, width, height, radius, 1, width);
            boxBlur(buffer, pixels, height, width, radius, width, 1);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }

    /**
     * Averages each line of the source over 2 * radius + 1 pixels into the target; step is the
     * distance between neighbours on a line, lineStep between lines.
     */
    private static void boxBlur(int[] src, int[] dst, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            // Where the line starts: row times width in the row pass, the column index in the
            // column pass.
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clamped to the line, so fewer pixels are averaged near the edges:
                // with radius 2, pixel 0 averages pixels 0 to 2, three values instead of five.
                // Each output sums up to 2 * radius + 1 values, so cost grows with the radius.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int p = src[base + k * step];
                    // The unsigned shift keeps alpha in 0 to 255; the colour channels are masked
                    // with 0xff instead.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                // Integer division truncates, e.g. red values 10, 20 and 31 give 61 / 3 = 20; n is
                // at least 1 because k = i always lies in the window.
                dst[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
