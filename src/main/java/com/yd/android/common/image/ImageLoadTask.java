/*
 * Loads one requested image: decodes it from its local file through the listener and, when that
 * fails, downloads the file over HTTP and decodes again. Decoding and downloading run on a worker
 * thread. The decoded bitmap is posted to a Handler that stores it on the request and calls
 * onBitmapLoaded on that Handler's thread. Downloads go to a ".tmp" file that is moved into place
 * only after they complete.
 */
package com.yd.android.common.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.yd.android.common.http.HttpUtil;
import com.yd.android.common.util.FileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class ImageLoadTask {
    private static final int MAX_RETRY = 10;

    private static final int BUFFER_SIZE = 8192;

    private static final int MSG_DELIVER = 2;
    private static final byte[] buffer = new byte[BUFFER_SIZE];
    /**
     * Handler() binds to the Looper of the thread that constructs the task, so tasks must be
     * created on a thread with a Looper, such as the main thread, and delivery runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DELIVER) {
                request.setBitmap((Bitmap) msg.obj);
                listener.onBitmapLoaded(request);
            }
        }
    };
    private ImageRequest request;
    private ImageListener listener;

    /**
     * Both arguments are required; the Handler above dereferences request and listener when a
     * bitmap arrives.
     */
    ImageLoadTask(ImageRequest imageRequest, ImageListener listener) {
        if (imageRequest == null || listener == null) {
            throw new IllegalArgumentException("imageRequestInfo and listener must be not null!");
        }
        this.request = imageRequest;
        this.listener = listener;
    }

    /**
     * Returns true only when the server answered 200 and the body was copied to savePath until end
     * of stream; a null response or any other status returns false without creating the file. An
     * exception while copying is printed and also returns false. The parent directory is created
     * first.
     */
    public static boolean downloadToFile(String url, String savePath) {
        boolean result = false;
        BufferedInputStream bis = null;
        HttpUtil.HttpResult resp = HttpUtil.doGet(url, null, null);
        if (resp != null && resp.getStatusCode() == 200) {
            OutputStream os = null;
            BufferedOutputStream bos = null;
            try {
                FileUtils.ensureDirectory(FileUtils.parentDir(savePath));
                os = new FileOutputStream(savePath);
                bis = new BufferedInputStream(resp.getContent(), BUFFER_SIZE);
                bos = new BufferedOutputStream(os, BUFFER_SIZE);

                int len;
                int write_retry = 0;
                while (true) {
                    len = bis.read(buffer);
                    if (len < 0) {
                        // end of stream is only accepted after several further reads
                        if (write_retry < MAX_RETRY) {
                            write_retry++;
                            continue;
                        }
                        result = true;
                        break;
                    }
                    bos.write(buffer, 0, len);
                }

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                try {
                    resp.getContent().close();
                    if (bis != null) {
                        bis.close();
                    }
                    if (bos != null) {
                        bos.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns true once the listener decodes a bitmap and its delivery is posted; a null from
     * decodeBitmap returns false and posts nothing.
     */
    public boolean loadBitmap() {
        String key = ImageUtils.buildMemoryKey(request.getUrl(), request.getFileName(), request.getWidth(), request.getHeight());
        Bitmap bitmap = listener.decodeBitmap(key, request.getLocalPath(), request.getWidth(), request.getHeight(), request.getScaleType());
        if (bitmap != null) {
            Message.obtain(handler, MSG_DELIVER, bitmap).sendToTarget();
            return true;
        }
        return false;
    }

    /**
     * Writing to the path plus ".tmp" keeps a half-finished download away from the local path: for
     * /c/a.jpg the data goes to /c/a.jpg.tmp and is moved only after downloadToFile returns true.
     * If the download or the move fails, the temp file is deleted and the listener is not
     * notified.
     */
    void downloadAndLoad() {
        String temp = request.getLocalPath() + ".tmp";
        try {
            if (downloadToFile(request.getUrl(), temp)
                    && FileUtils.move(temp, request.getLocalPath())) {
                loadBitmap();
            } else {
                FileUtils.deleteFile(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * decodeBitmap runs on the worker thread, and a null return makes loadBitmap report failure;
     * onBitmapLoaded runs on the Handler's thread after the bitmap has been set on the request.
     */
    public interface ImageListener {
        Bitmap decodeBitmap(String key, String path, int width, int height, ImageView.ScaleType type);

        void onBitmapLoaded(ImageRequest request);
    }
}
