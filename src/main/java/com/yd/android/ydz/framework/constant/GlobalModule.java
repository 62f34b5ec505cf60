/*
 * Runs the app's shared requests for photos, places, tags, push registration and messages as the
 * GLOBAL module. registerMethods binds each RequestType to a public method found by reflection.
 * Each of those methods makes its network call on a background thread. All but install and
 * updateGps then post the result through EventBus2 as a CommandRequest with the matching UPDATE_
 * type, tagged with this module's type. Photo uploads go through compressPicAndUploadInBkg, which
 * shrinks large images into one shared temporary file before sending them, so it is serialised on
 * the class lock.
 */
package com.yd.android.ydz.framework.constant;

import android.graphics.Bitmap;

import com.yd.android.common.async.ThreadUtils;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.util.BitmapSaver;
import com.yd.android.common.util.ExifUtils;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ReflectUtils;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.base.BaseService2;
import com.yd.android.ydz.framework.base.event.CommandRequest;
import com.yd.android.ydz.framework.base.event.EventBus2;
import com.yd.android.ydz.framework.cloudapi.api.PictureApi;
import com.yd.android.ydz.framework.cloudapi.api.PoiApi;
import com.yd.android.ydz.framework.cloudapi.api.PushMessageApi;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;
import com.yd.android.ydz.framework.cloudapi.result.PhotoListResult;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

public class GlobalModule extends BaseService2 {

    private static final String TAG = GlobalModule.class.getSimpleName();

    /**
     * Size in bytes (512 × 1024 = 524288). A photo larger than this is re-encoded before upload,
     * and a first re-encoded copy larger than this is re-encoded again, smaller.
     */
    private static final int COMPRESS_THRESHOLD = 512 * 1024;

    /**
     * Passed as both size arguments to decodeScaled on the first compression pass.
     */
    private static final int COMPRESS_SIZE_LARGE = 800;

    /**
     * Size arguments for the second pass, used only when the first copy still exceeds the
     * threshold. It decodes from the original file again, not from the first copy.
     */
    private static final int COMPRESS_SIZE_SMALL = 600;

    @Override
    protected ModuleType getModuleType() {
        return ModuleType.GLOBAL;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onPreDestroy() {
        super.onPreDestroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Lookup is by method name and these exact parameter classes, using boxed types such as
     * Long.class, so changing a method's signature means changing its entry here as well. A
     * mismatch surfaces as the declared NoSuchMethodException.
     */
    @Override
    protected void registerMethods(Map<RequestType, Method> methods) throws NoSuchMethodException {
        Class<?> clazz = getClass();
        methods.put(RequestType.UPLOAD_PHOTO,
                ReflectUtils.getMethod(clazz, "uploadPhoto", String.class, Long.class, Integer.class));
        methods.put(RequestType.UPLOAD_MULTI_PHOTO,
                ReflectUtils.getMethod(clazz, "uploadMultiPhoto", List.class, Long.class, Integer.class));
        methods.put(RequestType.PRAISE,
                ReflectUtils.getMethod(clazz, "praise", Long.class, Integer.class, Boolean.class));
        methods.put(RequestType.LIST_PHOTO,
                ReflectUtils.getMethod(clazz, "listPhoto", Long.class, Integer.class, Integer.class, Integer.class));
        methods.put(RequestType.DELETE_PHOTO,
                ReflectUtils.getMethod(clazz, "deletePhoto", Long.class));
        methods.put(RequestType.UPDATE_GPS,
                ReflectUtils.getMethod(clazz, "updateGps", Double.class, Double.class));
        methods.put(RequestType.QUERY_CITY,
                ReflectUtils.getMethod(clazz, "queryCity", Long.class, Boolean.class, Boolean.class, Integer.class));
        methods.put(RequestType.SEARCH_CITY,
                ReflectUtils.getMethod(clazz, "searchCity", String.class, Integer.class));
        methods.put(RequestType.QUERY_COUNTRY,
                ReflectUtils.getMethod(clazz, "queryCountry", Boolean.class, Integer.class));
        methods.put(RequestType.INSTALL,
                ReflectUtils.getMethod(clazz, "install", String.class, Integer.class));
        methods.put(RequestType.QUERY_MESSAGE,
                ReflectUtils.getMethod(clazz, "queryMessage", Integer.class));
        methods.put(RequestType.GROUP_TAGS,
                ReflectUtils.getMethod(clazz, "groupTags"));
        methods.put(RequestType.DREAM_PLACE_TAGS,
                ReflectUtils.getMethod(clazz, "dreamPlaceTags"));
    }

    /**
     * Fetches group tags off the caller's thread and posts the raw result as UPDATE_GROUP_TAGS,
     * with no request arguments attached.
     */
    public void groupTags() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_GROUP_TAGS, PoiApi.groupTags().execute()),
                        getModuleType());
            }
        });
    }

    public void dreamPlaceTags() {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_DREAM_PLACE_TAGS, PoiApi.dreamPlaceTags().execute()),
                        getModuleType());
            }
        });
    }

    /**
     * Registers the device for push messages. No event is posted, so callers are not told the
     * outcome.
     */
    public void install(final String deviceId, final Integer type) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PushMessageApi.registerDevice(deviceId, type).execute();
            }
        });
    }

    public void queryMessage(final Integer page) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PushMessageApi.fetchMessageList(page).execute();

                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_QUERY_MESSAGE, result), getModuleType());
            }
        });
    }

    /**
     * countryId and usual travel in the event next to the result so subscribers can match a reply
     * to its query; like and page do not.
     */
    public void queryCity(final Long countryId, final Boolean usual, final Boolean like, final Integer page) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PoiApi.getCities(countryId, usual, like, page).execute();

                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_QUERY_CITY, countryId, usual, result), getModuleType());
            }
        });
    }

    /**
     * The search key is echoed in the event so a subscriber can tell which search a reply answers.
     */
    public void searchCity(final String key, final Integer page) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PoiApi.searchCity(key, page).execute();

                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_SEARCH_CITY, key, result), getModuleType());
            }
        });
    }

    public void queryCountry(final Boolean usual, final Integer page) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PoiApi.getCountries(usual, page).execute();

                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_QUERY_COUNTRY, result), getModuleType());
            }
        });
    }

    /**
     * id and type are echoed with the result; the praise flag itself is not.
     */
    public void praise(final Long id, final Integer type, final Boolean praise) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PoiApi.lovePeak(id, type, praise).execute();

                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_PRAISE, id, type, result), getModuleType());
            }
        });
    }

    /**
     * ownerId and typeId are echoed so subscribers can tell which owner's list arrived.
     */
    public void listPhoto(final Long ownerId, final Integer typeId, final Integer pageIndex, final Integer pageSize) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                PhotoListResult result = PictureApi.listPictures(ownerId, typeId, pageIndex, pageSize).execute();

                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_LIST_PHOTO, ownerId, typeId, result), getModuleType());
            }
        });
    }

    /**
     * Sends the position only; no result event follows.
     */
    public void updateGps(final Double latitude, final Double longitude) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                PoiApi.updateGps(latitude, longitude).execute();

            }
        });
    }

    /**
     * picId is echoed so the subscriber knows which photo the reply concerns.
     */
    public void deletePhoto(final Long picId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                BaseResult result = PictureApi.deletePicture(picId).execute();
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_DELETE_PHOTO, picId, result), getModuleType());
            }
        });
    }

    /**
     * Because the worker method is synchronized, this background task waits for any other upload
     * in progress before compressing its own file.
     */
    public void uploadPhoto(final String path, final Long ownerId, final Integer typeId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                IdUrlMsgResult result = compressPicAndUploadInBkg(path, ownerId, typeId);

                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_UPLOAD_PHOTO, ownerId, typeId, result), getModuleType());
            }
        });
    }

    /**
     * Synchronized on the class because every call writes the same .upload.jpg file, so
     * overlapping calls would overwrite each other's copy. Returns whatever uploadPicture returns.
     */
    public static synchronized IdUrlMsgResult compressPicAndUploadInBkg(final String path, final Long ownerId, final Integer typeId) {
        IdUrlMsgResult result;
        try {
            long oriSize = FileUtils.fileSize(path);
            Bitmap bitmap = null;
            // Fixed temporary path, reused by every call and overwritten on each pass.
            String newPath = AppDirectories.getImageDir() + File.separator + ".upload.jpg";
            int degree = 0;
            int count = 0;
            // cur stays 0 unless the first pass saved a copy, so the second pass can only follow a
            // first pass that succeeded.
            long cur = 0;
            // Example: a 300 KB file skips both passes (count 0, cur 0, bitmap null) and the
            // original is sent. A 2 MB file is decoded at 800; if that copy measures 600 KB, over
            // 524288 bytes, it is decoded again from the original at 600, making count 2.
            if (oriSize > COMPRESS_THRESHOLD) {
                degree = ExifUtils.getRotation(path);
                bitmap = BitmapSaver.decodeScaled(path, COMPRESS_SIZE_LARGE, COMPRESS_SIZE_LARGE);
                if (bitmap != null) {
                    ++count;
                    // Rotates the pixels by the EXIF angle read above, so the copy follows the
                    // orientation recorded in the original.
                    if (degree != 0) {
                        bitmap = ExifUtils.rotate(degree, bitmap);
                    }
                    BitmapSaver.save(bitmap, newPath);
                    // Recycled at once to free pixel memory. The variable still holds the non-null
                    // reference, and the choice of file to upload below relies on that.
                    bitmap.recycle();
                    cur = FileUtils.fileSize(newPath);
                }
            }
            if (cur > COMPRESS_THRESHOLD) {
                bitmap = BitmapSaver.decodeScaled(path, COMPRESS_SIZE_SMALL, COMPRESS_SIZE_SMALL);
                if (bitmap != null) {
                    ++count;
                    if (degree != 0) {
                        bitmap = ExifUtils.rotate(degree, bitmap);
                    }
                    BitmapSaver.save(bitmap, newPath);
                    bitmap.recycle();
                    cur = FileUtils.fileSize(newPath);
                }
            }
            Logger.debug(TAG, "lookCompress oriSize=%d compressCount=%d cur=%d",
                    oriSize, count, cur);
            // bitmap is non-null only when the last decode attempted succeeded, and then newPath
            // holds that copy. Otherwise the original file is sent.
            result = PictureApi.uploadPicture((bitmap == null) ? path : newPath, ownerId, typeId).execute();
        } catch (Throwable ex) {
            result = PictureApi.uploadPicture(path, ownerId, typeId).execute();
        }
        return result;
    }

    /**
     * Uploads the paths one at a time, in order, and stops at the first failure. Each element's
     * toString is used as its path.
     */
    public void uploadMultiPhoto(final List paths, final Long ownerId, final Integer typeId) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                int count = paths.size();
                int i;
                IdUrlMsgResult result = new IdUrlMsgResult();
                for (i = 0; i < count; ++i) {
                    IdUrlMsgResult idUrlMsgResult = compressPicAndUploadInBkg(paths.get(i).toString(), ownerId, typeId);
                    // A null result also counts as a failure. A message is copied only from a
                    // non-null failed result.
                    if (idUrlMsgResult != null && idUrlMsgResult.isSuccess()) {
                        continue;
                    }
                    if (idUrlMsgResult != null) {
                        result.setMessage(idUrlMsgResult.getMessage());
                    }
                    break;
                }
                // 1: all uploaded, -n: n uploaded before a failure, 0: none uploaded
                if (i >= count) {
                    // Example: with 5 paths and the third failing, i stops at 2, giving code -2.
                    // An empty list leaves i equal to count (0), so it reports 1.
                    result.setCode(1);
                } else if (i > 0) {
                    result.setCode(-i);
                } else {
                    result.setCode(0);
                }
                // The event carries the summary result built here, not the result of any single
                // upload.
                EventBus2.getInstance().post(new CommandRequest(RequestType.UPDATE_UPLOAD_MULTI_PHOTO, ownerId, typeId, result), getModuleType());
            }
        });
    }

}
