/*
 * Shared state links the two halves of the flow: width and height are stored when a gallery pick
 * or a photo starts and are read only when handleResult builds the crop request. The same instance
 * must therefore live across both calls, or the values must go through saveState and restoreState
 * when the activity is recreated. Every camera photo goes to one fixed file, so each capture
 * overwrites the last. Many public methods are plain aliases forwarding to pickImage,
 * handleResult, saveState, restoreState or saveToGallery, and the static helpers need no instance.
 */
package com.yd.android.ydz.framework.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;

import com.yd.android.common.AppContext;
import com.yd.android.ydz.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets a page take a photo or pick one from the gallery, then crop it. The page starts a pick with
 * its own request code; when that result comes back it hands the Uri to handleResult, which opens
 * {@link CropImageActivity}; the cropped file then arrives as the page's result with request code
 * 3.
 */
public class PickImageHelper {

    /**
     * The crop result comes back under this code, so a caller's own pick request codes should
     * differ from 3 to tell the two results apart.
     */
    private static final int REQUEST_CROP = 3;
    /**
     * Bundle keys under which saveState and restoreState keep the crop size.
     */
    private static final String KEY_WIDTH = "pick_image_width";
    private static final String KEY_HEIGHT = "pick_image_height";
    private static final String CAMERA_FILE_NAME = "camera.jpg";

    /**
     * Set by setCacheDir and shared by every instance; while null, getCameraOutput falls back to
     * the app's internal cache directory.
     */
    private static String sCacheDir;

    private final Activity mActivity;
    /**
     * Crop size of the last pick; 0 until a pick starts or state is restored, and that 0 is what
     * handleResult then passes on.
     */
    private int mWidth;
    private int mHeight;

    public PickImageHelper(Activity activity) {
        mActivity = activity;
    }

    public static void setCacheDir(String dir) {
        sCacheDir = dir;
    }

    /**
     * The file a photo taken through takePhoto is written to.
     */
    public static String getCameraOutput() {
        // With setCacheDir("/data/tmp") the result is "/data/tmp/camera.jpg"; without it,
        // camera.jpg sits in the app cache directory.
        String dir = sCacheDir != null ? sCacheDir : AppContext.getContext().getCacheDir().getPath();
        return dir + File.separator + CAMERA_FILE_NAME;
    }

    /**
     * Nothing is stored when the dialog opens; if the user dismisses it, the earlier crop size
     * stays in place.
     */
    public void pickImage(Fragment fragment, int requestCode, String title, int width, int height) {
        showPickDialog(fragment, requestCode, title, width, height, null);
    }

    /**
     * chooseImage and startPick behave exactly like pickImage.
     */
    public void chooseImage(Fragment fragment, int requestCode, String title, int width, int height) {
        pickImage(fragment, requestCode, title, width, height);
    }

    public void startPick(Fragment fragment, int requestCode, String title, int width, int height) {
        pickImage(fragment, requestCode, title, width, height);
    }

    public void showPickDialog(Fragment fragment, int requestCode, String title, int width, int height) {
        showPickDialog(fragment, requestCode, title, width, height, null);
    }

    /**
     * Asks whether to take a photo or pick one; onCameraChosen runs before the camera starts.
     */
    public void showPickDialog(final Fragment fragment, final int requestCode, final String title,
                               final int width, final int height, final View.OnClickListener onCameraChosen) {
        String[] items = {mActivity.getString(R.string.action_take_photo),
                mActivity.getString(R.string.action_select_gallery)};
        new AlertDialog.Builder(mActivity).setTitle(title).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Item 0 is the camera and item 1 the gallery, matching the order of items above.
                if (which == 0) {
                    if (onCameraChosen != null) {
                        // Called with a null view, so the listener must not rely on its argument;
                        // it runs before the camera intent starts.
                        onCameraChosen.onClick(null);
                    }
                    takePhoto(fragment, title, requestCode, width, height);
                } else {
                    // Stored only on the gallery branch because takePhoto stores the size itself.
                    mWidth = width;
                    mHeight = height;
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // If no gallery app is installed, start swallows the failure and no result
                    // ever arrives.
                    start(fragment, intent, requestCode);
                }
            }
        }).show();
    }

    public void takePhoto(Fragment fragment, String title, int requestCode, int width, int height) {
        mWidth = width;
        mHeight = height;
        File output = new File(getCameraOutput());
        // Creates the directory when setCacheDir named one that does not exist yet, so the camera
        // app can write to it.
        output.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT the camera app writes the full photo to this file, which handleResult
        // later reads when given a null uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        start(fragment, intent, requestCode);
    }

    /**
     * Catches ActivityNotFoundException when no app handles the intent: the stack trace is
     * printed, the caller is not told, and no result comes back.
     */
    private void start(Fragment fragment, Intent intent, int requestCode) {
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Crops the picked image (uri), or the photo just taken when uri is null, into outputPath at
     * the size the pick asked for.
     */
    public void handleResult(Fragment fragment, Uri uri, String outputPath) {
        // The caller passes null for the camera case, and the fixed camera file is cropped
        // instead.
        Uri input = uri != null ? uri : Uri.fromFile(new File(getCameraOutput()));
        Intent intent = new Intent(mActivity, CropImageActivity.class);
        intent.putExtra(CropImageActivity.EXTRA_INPUT, input);
        intent.putExtra(CropImageActivity.EXTRA_OUTPUT, outputPath);
        // Sizes come from the last pick or from restoreState; an instance that did neither sends 0
        // x 0.
        intent.putExtra(CropImageActivity.EXTRA_WIDTH, mWidth);
        intent.putExtra(CropImageActivity.EXTRA_HEIGHT, mHeight);
        // Started from the fragment so the crop result returns to that fragment's
        // onActivityResult.
        fragment.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * This and the four methods below are aliases of handleResult with identical behaviour.
     */
    public void cropImage(Fragment fragment, Uri uri, String outputPath) {
        handleResult(fragment, uri, outputPath);
    }

    public void handleCaptureResult(Fragment fragment, Uri uri, String outputPath) {
        handleResult(fragment, uri, outputPath);
    }

    public void handleImage(Fragment fragment, Uri uri, String outputPath) {
        handleResult(fragment, uri, outputPath);
    }

    public void handlePickedImage(Fragment fragment, Uri uri, String outputPath) {
        handleResult(fragment, uri, outputPath);
    }

    public void processPickedImage(Fragment fragment, Uri uri, String outputPath) {
        handleResult(fragment, uri, outputPath);
    }

    /**
     * The file behind a picked image, or the photo just taken when uri is null.
     */
    public String getImagePath(Uri uri) {
        // Resolves in three ways: null gives the camera file, a file Uri gives its path directly,
        // and any other Uri is looked up in the content resolver's DATA column.
        if (uri == null) {
            return getCameraOutput();
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Only the first row's DATA column is read; a null cursor, an empty result or any
            // exception from the query all end in null.
            cursor = mActivity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally so the cursor is released on every path, including the early
            // return.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Call from onSaveInstanceState; without it a recreated activity loses the crop size between
     * the pick and the crop.
     */
    public void saveState(Bundle outState) {
        outState.putInt(KEY_WIDTH, mWidth);
        outState.putInt(KEY_HEIGHT, mHeight);
    }

    public void saveInstanceState(Bundle outState) {
        saveState(outState);
    }

    public void restoreState(Bundle savedState) {
        // The current values serve as defaults, so a bundle without the keys leaves them
        // unchanged; savedState itself must not be null.
        mWidth = savedState.getInt(KEY_WIDTH, mWidth);
        mHeight = savedState.getInt(KEY_HEIGHT, mHeight);
    }

    public void restoreInstanceState(Bundle savedState) {
        restoreState(savedState);
    }

    /**
     * Copies an image file into the public pictures folder under the given name and has the media
     * scanner list it; returns whether the copy succeeded.
     */
    public static boolean saveToGallery(String filePath, String fileName) {
        // The bytes are copied unchanged, so the file keeps its format; the given name is used as
        // is and an existing file of that name is overwritten.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File target = new File(dir, fileName);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(filePath);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int n;
            // Copies 8 KB at a time until read reports no more bytes.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any read or write failure, including a missing source file, returns false; finally
            // still closes both streams, and a partly written target stays on disk.
            return false;
        } finally {
            close(in);
            close(out);
        }
        Context context = AppContext.getContext();
        // The scan request is sent only after a successful copy, so the gallery lists the new
        // picture.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(target)));
        return true;
    }

    public static boolean saveImageToGallery(String filePath, String fileName) {
        return saveToGallery(filePath, fileName);
    }

    /**
     * Prints rather than throws a close failure, so one stream failing to close cannot stop the
     * other from closing.
     */
    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
