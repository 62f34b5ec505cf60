/*
 * Helpers that turn photo picker results into local file paths and hand them to the upload
 * pipeline. They show a progress message, then post upload commands on the event bus. Multi-photo
 * results arrive as a serialized list of photo items. Single results arrive as a URI, which is
 * resolved to a file path. refTableId and refTableType pass through to the command unchanged.
 */
package com.yd.android.ydz.component;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.yd.android.common.loading.PopupsUtils;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.ListUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.R;
import com.yd.android.ydz.component.photoselector.model.PhotoItem;
import com.yd.android.ydz.component.photoselector.ui.PhotoSelectorActivity;
import com.yd.android.ydz.framework.base.BaseFragment;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.constant.RequestType;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传照片的服务，包括处理数据、上传请求等
 *
 */
public class PhotoUploader {

    private static final String TAG = "UploadPhoto";

    /**
     * Expects the result extras to hold a serializable list of photo items under "photos"; a null
     * extras bundle throws.
     */
    public static ArrayList<String> getPhotoPaths(Intent data) {
        Bundle extras = data.getExtras();
        List<PhotoItem> photos = (List<PhotoItem>) extras.getSerializable("photos");
        return toPathList(photos);
    }
    /**
     * Null input gives an empty list; the paths keep the order of the photo list.
     */
    public static ArrayList<String> toPathList(List<PhotoItem> photos) {
        ArrayList<String> paths = new ArrayList<String>();
        if (photos != null) {
            for (PhotoItem item : photos) {
                paths.add(item.getPath());
            }
        }
        return paths;
    }

    public static void uploadPhotos(Activity activity, Intent data, long refTableId, int refTableType) {
        ArrayList<String> paths = getPhotoPaths(data);
        // When no paths were selected, nothing is shown or posted.
        if (ListUtils.isNotEmpty(paths)) {
            PopupsUtils.showMessage(activity, "正在上传图片...");
            EventBus2.getInstance().post(new CommandRequest(RequestType.UPLOAD_MULTI_PHOTO, paths, refTableId, refTableType));
        }
    }

    /**
     * key_max tells the selector how many photos may be picked; the result returns to the fragment
     * under requestCode.
     */
    public static void openPhotoSelector(BaseFragment fragment, int requestCode, int count) {
        Intent intent = new Intent(fragment.getActivity(), PhotoSelectorActivity.class);
        intent.putExtra("key_max", count);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void uploadPhoto(
            Activity activity,
            String file,
            long refTableId, int refTableType) {

        // A null activity aborts without any message.
        if (activity == null) {
            return;
        }

        if (!FileUtils.isFileExists(file)) {
            ToastUtils.showText(activity, activity.getString(R.string.can_not_open_image) + " 文件不存在");
            return;
        }

        Logger.debug(TAG, "uploadPhoto file=%s", file);
        if (file == null || !FileUtils.isFileExists(file)) {
            ToastUtils.showText(activity, "图片文件不存在");
            return;
        }
        PopupsUtils.showMessage(activity, "正在上传图片...");
        EventBus2.getInstance().post(new CommandRequest(RequestType.UPLOAD_PHOTO, file, refTableId, refTableType));
    }
    public static void uploadPhotoFromIntent(Activity activity, Intent data, long refTableId, int refTableType) {
        if (activity == null) {
            return;
        }
        if (data == null) {
            ToastUtils.showText(activity, activity.getString(R.string.can_not_open_image) + " result data==null");
            return;
        }
        Uri uri = data.getData();

        String file = null;
        // content URIs are resolved through the content resolver; any other URI uses its path
        // directly, so a file URI yields its file path.
        if (uri != null && "content".equals(uri.getScheme())) {
            file = getFilePathFromUri(activity, uri);
        } else if (uri != null) {
            file = uri.getPath();
        }
        Logger.debug(TAG, "uploadPhoto file=%s", file);
        // A URI that could not be resolved, or one that points to a missing file, ends with a
        // toast instead of an upload.
        if (file == null || !FileUtils.isFileExists(file)) {
            ToastUtils.showText(activity, "图片文件不存在");
            return;
        }
        PopupsUtils.showMessage(activity, "正在上传图片...");
        EventBus2.getInstance().post(new CommandRequest(RequestType.UPLOAD_PHOTO, file, refTableId, refTableType));
    }

    /**
     * Reads the image data column of the first row. Any failure, such as a null or empty cursor or
     * a missing column, is printed and yields null. The cursor is closed in every case.
     */
    private static String getFilePathFromUri(Activity activity, Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = activity.getContentResolver();
            cursor = contentResolver.query(uri, null, null, null, null);
            cursor.moveToFirst();
            int columnID = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnID);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

}
