/*
 * Loads images by URL into ImageViews, plain Views and IconTextViews through one shared cache
 * (memoryCache, which also keeps files in a directory) and a loader for direct loads. Both are
 * created by init(), which the first cache lookup runs if needed. Each display method first asks
 * the memory cache on the calling thread. On a hit it sets the bitmap at once. On a miss it mostly
 * shows a default resource, stores the URL in the view's tag and starts an asynchronous load,
 * whose callback sets the image only if the view's tag still equals the reported key. A view
 * rebound to another URL in the meantime therefore ignores the stale result. Files are named by
 * hashing the URL inside the cache directory, the rule shared by putBitmap, getCachedBitmap,
 * cacheImageToFile and getCachePath.
 */
package com.yd.android.ydz.framework.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.yd.android.common.TaskScheduler;
import com.yd.android.common.image.ImageUtils;
import com.yd.android.common.util.BitmapSaver;
import com.yd.android.common.util.FileUtils;
import com.yd.android.common.util.HashUtils;
import com.yd.android.common.util.StringUtils;
import com.yd.android.common.widget.IconTextView;
import com.yd.android.ydz.framework.AppDirectories;
import com.yd.android.ydz.framework.ResourceIds;
import com.yd.android.ydz.framework.base.BaseApplication;

import java.lang.ref.WeakReference;

/**
 * 图片缓存工具
 *
 */
public final class ImageCacheUtils {
    private static final String TAG = "ImageCacheUtils";
    /**
     * Shared cache; null until init() runs, which getBitmapFromCache and getCachePath trigger on
     * demand but the methods that call it directly do not.
     */
    private static ImageUtils memoryCache = null;
    /**
     * Loader for loads by URL, file path or tag that return the bitmap directly; set only by
     * init(), so it is null before then.
     */
    private static ImageLoader loader = null;

    /**
     * Hook that lets showImageProcessed and showIconImage change a bitmap each time before it is
     * shown; the transformed result is only displayed, never put back into the cache.
     */
    public interface BitmapTransform {
        /**
         * Transform bitmap from {@code src}
         *
         * @param src source bitmap.
         * @return result bitmap
         */
        Bitmap transform(Bitmap src);
    }

    /**
     * Calling this again replaces both the cache and the loader; the previous cache is not closed
     * here.
     */
    public static void init() {
        memoryCache = ImageUtils.create(0.05f, AppDirectories.getImageDir());
        loader = new ImageLoader();
    }

    public static ImageLoader getLoader() {
        return loader;
    }

    public static ImageUtils getMemoryCache() {
        return memoryCache;
    }

    /**
     * Closes the cache but leaves the field set, so later lookups do not run init() again.
     */
    public static void close() {
        if (null != memoryCache) {
            memoryCache.close();
        }
    }

    /**
     * Same as loadImageTagged with animation id 0, so no view animation is attached.
     */
    public static final void showImage(final ImageView imageView, final String url, final int width, int height,
                                       final int defaultResId) {
        loadImageTagged(imageView, url, width, height, defaultResId, 0);
    }

    /**
     * Same flow as loadImageTagged but without the keyed tag or weak reference; an empty url shows
     * the default and clears the tag.
     */
    public static final void showImageAnimated(final ImageView imageView, final String url, final int width,
                                               int height, final int defaultResId, final int animResId) {
        // 检测URL，若URL无效，则显示默认图片
        if (!StringUtils.isEmpty(url)) {

            // 是否有内存缓存
            final Bitmap bitmap = getBitmapFromCache(url, width, height, null);

            // The tag must be set before the load starts; the callback compares it with the loaded
            // key to drop results for a view since rebound to another URL.
            imageView.setTag(url);

            if (null == bitmap) {
                // Placeholder first, then an asynchronous load that also gets the view's scale
                // type; this callback holds the view strongly.
                setImageResourceSafe(imageView, defaultResId);

                // 无缓存，则加载远程图片
                memoryCache.load(url, width, height, imageView.getScaleType(), new ImageUtils.LoadCallback() {
                    @Override
                    public void onLoaded(String key, int imageWidth, int imageHeight, Bitmap bmp) {
                        // Here animResId goes to ImageLoader.applyEffect and
                        // setImageBitmapAnimated receives 0, so no view animation is attached.
                        if (!(null == imageView || imageView.getTag() == null || !imageView.getTag().equals(key))) {
                            // 设置图片
                            setImageBitmapAnimated(imageView, ImageLoader.applyEffect(bmp, animResId), 0);
                        }
                    }
                });
            } else {
                // 有缓存，设置缓存图片
                setImageBitmapAnimated(imageView, ImageLoader.applyEffect(bitmap, animResId), 0);
            }
        } else {
            // URL无效，显示默认图片
            imageView.setTag(null);
            // The tag was cleared just before, so any load still pending for this view finds no
            // match and drops its result.
            setImageResourceSafe(imageView, defaultResId);
        }
    }

    public static final void loadImageTagged(final ImageView imageView, final String url, final int width,
                                             final int height, final int defaultResId, final int animResId) {
        // The URL is kept under a separate keyed tag even when empty, while the plain tag set
        // below drives the stale-result check.
        imageView.setTag(ResourceIds.Id.tag_bind_image_url, url);
        // Only this weak reference is captured by the callback, so a pending load does not keep
        // the view alive; each ref.get() may return null once the view is collected.
        final WeakReference<ImageView> ref = new WeakReference<ImageView>(imageView);
        // 检测URL，若URL无效，则显示默认图片
        if (!StringUtils.isEmpty(url)) {

            // 是否有内存缓存
            final Bitmap bitmap = getBitmapFromCache(url, width, height, null);
            final ImageView img1 = ref.get();
            if (null != img1) {
                img1.setTag(url);
            }
            if (null == bitmap) {
                final ImageView img2 = ref.get();
                if (null != img2) {
                    setImageResourceSafe(img2, defaultResId);
                }

                // 无缓存，则加载远程图片
                final ImageView img3 = ref.get();
                if (null != img3) {
                    // The callback reads the reference again and sets the bitmap only if the view
                    // still exists and its tag equals the key.
                    memoryCache.load(url, width, height, img3.getScaleType(), new ImageUtils.LoadCallback() {
                        @Override
                        public void onLoaded(String key, int imageWidth, int imageHeight, Bitmap bmp) {
                            final ImageView imgx = ref.get();
                            if (!(imgx == null || imgx.getTag() == null || !imgx.getTag().equals(key))) {
                                // 设置图片
                                setImageBitmapAnimated(imgx, bmp, animResId);
                            }
                        }
                    });
                }
            } else {
                // 有缓存，设置缓存图片
                final ImageView imgy = ref.get();
                if (null != imgy) {
                    setImageBitmapAnimated(imgy, bitmap, animResId);
                }
            }
        } else {
            // URL无效，显示默认图片
            final ImageView imgz = ref.get();
            if (null != imgz) {
                imgz.setTag(null);
                setImageResourceSafe(imgz, defaultResId);
            }
        }
    }

    /**
     * Fetches url into the cache, then copies the cache file named by the URL hash to imageFile;
     * needs init() to have run, since memoryCache is used directly.
     */
    public static void cacheImageToFile(String url, String imageFile, int width, int height) {
        memoryCache.prefetch(url, width, height);
        FileUtils.copyFile(ImageUtils.buildPath(memoryCache.getDir(), HashUtils.Digest.hash(url)), imageFile);
    }

    /**
     * With loadOnly true only the memory cache is checked and null may come back; with false a
     * miss is loaded through the loader on the calling thread and stored in memory.
     */
    public static final Bitmap loadBitmap(final String url, int width, int height, boolean loadOnly) {

        // 是否有内存缓存
        Bitmap bitmap = getBitmapFromCache(url, width, height, null);

        if (null == bitmap && !loadOnly) {
            // The lookup above has already run init() if needed, so loader is set here.
            bitmap = loader.load(url, width, height);
            if (null != bitmap && null != memoryCache) {
                memoryCache.put(url, null, width, height, bitmap);
            }
        }

        return bitmap;
    }

    public static final void loadImage(final ImageView view, final String url, final int width, final int height,
                                       final int defaultResId) {
        // Clearing the tag first means a cache hit also voids any earlier pending load for this
        // view, because its callback then sees no match.
        view.setTag(null);

        // 是否有内存缓存
        Bitmap bitmap = getBitmapFromCache(url, width, height, null);

        if (null != bitmap) {
            // 有缓存，设置缓存图片
            setImageBitmapAnimated(view, bitmap, 0);
        } else {

            // Tag and placeholder are set before the asynchronous load; the callback holds only
            // the weak reference.
            final WeakReference<ImageView> ref = new WeakReference<ImageView>(view);
            view.setTag(url);
            setImageResourceSafe(view, defaultResId);

            // 加载远程图片
            memoryCache.load(url, width, height, new ImageUtils.LoadCallback() {
                @Override
                public void onLoaded(String key, int imageWidth, int imageHeight, Bitmap bitmap) {
                    ImageView imageView = ref.get();
                    if (imageView != null) {
                        if (imageView.getTag() != null && imageView.getTag().equals(key)) {
                            // 设置图片
                            setImageBitmapAnimated(imageView, bitmap, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Looks up three sources in order: the memory cache by url and key, the loader by key on the
     * calling thread, then an asynchronous load by url. An empty url leaves the view and its tag
     * untouched.
     */
    public static final void showImageByKey(final ImageView imageView, final String url, int width, int height,
                                            final String key) {
        // 检测URL，若URL无效，则不处理
        if (!StringUtils.isEmpty(url)) {
            final WeakReference<ImageView> ref = new WeakReference<ImageView>(imageView);
            // 是否有内存缓存
            final Bitmap bitmap = getBitmapFromCache(url, width, height, key);

            if (null != bitmap) {
                // 有缓存，设置缓存图片
                ImageView img1 = ref.get();
                if (null != img1) {
                    img1.setTag(url);
                    img1.setImageBitmap(bitmap);
                }
            } else {
                // On a memory miss, key rather than url is handed to the loader as its source.
                final Bitmap bmp = loader.load(key, width, height);
                if (null != bmp) {
                    ImageView img2 = ref.get();
                    if (null != img2) {
                        img2.setTag(url);
                        img2.setImageBitmap(bmp);
                    }
                } else {
                    ImageView img3 = ref.get();
                    if (null != img3) {
                        // No placeholder is set on this path, so the previous image stays until
                        // the load completes.
                        img3.setTag(url);
                    }
                    // 无缓存，则加载远程图片
                    memoryCache.load(url, width, height, new ImageUtils.LoadCallback() {
                        @Override
                        public void onLoaded(String key, int width, int height, Bitmap bitmap) {
                            ImageView imageView = ref.get();
                            if (!(imageView == null || imageView.getTag() == null || !imageView.getTag().equals(key))) {
                                // 设置图片
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Width and height 0 are passed through to the cache load; the caller's callback gets the
     * result with no view or tag check.
     */
    public static void requestImage(String url, ImageUtils.LoadCallback callback) {
        memoryCache.load(url, 0, 0, callback);
    }

    /**
     * Same tag rule as the ImageView methods, applied to a View background: the load uses FIT_XY,
     * and the callback holds the view strongly.
     */
    public static final void setBackgroundImage(View view, String url, int width, int height, int defaultResId) {
        if (!StringUtils.isEmpty(url)) {
            final Bitmap bitmap = getBitmapFromCache(url, width, height, null);
            view.setTag(url);
            if (null == bitmap) {
                view.setBackgroundResource(defaultResId);

                // 无缓存，则加载远程图片
                memoryCache.load(url, width, height, ImageView.ScaleType.FIT_XY, new ImageUtils.LoadCallback() {
                    @Override
                    public void onLoaded(String key, int width, int height, Bitmap bitmap) {
                        Object obj = view.getTag();
                        if (!(obj == null || !obj.equals(key))) {
                            // The BitmapDrawable is built with the application Resources so the
                            // bitmap is scaled for the screen density.
                            view.setBackgroundDrawable(new BitmapDrawable(BaseApplication.getInstance()
                                    .getResources(), bitmap));
                        }
                    }
                });
            } else {
                // 有缓存，设置缓存图片
                view.setBackgroundDrawable(new BitmapDrawable(BaseApplication.getInstance().getResources(), bitmap));
            }
        } else {
            view.setTag(null);
            view.setBackgroundResource(defaultResId);
        }
    }

    /**
     * Stores bitmap in memory under url and writes it to the hashed file path, where
     * getCachedBitmap and getCachePath will find it; needs init() first.
     */
    public static final void putBitmap(final String url, int width, int height, final Bitmap bitmap) {
        memoryCache.prefetch(url, width, height);
        memoryCache.put(url, null, width, height, bitmap);
        final String fileName = ImageUtils.buildPath(memoryCache.getDir(), HashUtils.Digest.hash(url));
        ImageLoader.save(fileName, bitmap);
    }

    /**
     * Reads without any network load: memory first, then the file at the hashed path decoded by
     * the loader and put back into memory; null if neither holds the image.
     */
    public static final Bitmap getCachedBitmap(final String url, int width, int height) {
        // 内存
        final Bitmap bitmap = getBitmapFromCache(url, width, height, null);

        if (null == bitmap) {
            // memoryCache is non-null here because getBitmapFromCache ran init() if needed.
            final String fileName = ImageUtils.buildPath(memoryCache.getDir(), HashUtils.Digest.hash(url));
            final Bitmap bmp = loader.load(fileName, width, height);
            if (null != bmp && null != memoryCache) {
                memoryCache.put(url, null, width, height, bmp);
            }
            return bmp;
        }

        return bitmap;
    }

    /**
     * Does nothing before init(), unlike the lookup methods, which initialise on demand.
     */
    public static final void preloadImage(String url, int width, int height) {
        if (memoryCache != null) {
            memoryCache.prefetch(url, width, height);
        }
    }

    /**
     * Resource id 0 clears the drawable; any error from setImageResource is swallowed so the
     * caller carries on.
     */
    private static void setImageResourceSafe(ImageView imageView, int defaultResId) {
        if (defaultResId == 0) {
            imageView.setImageDrawable(null);
        } else {
            try {
                imageView.setImageResource(defaultResId);
            } catch (Throwable th) {
                // 忽略资源加载异常
            }
        }
    }

    @SuppressWarnings("unused")
    private static void setBackgroundResourceSafe(View view, int resId) {
        // Any error from setBackgroundResource is printed and not rethrown.
        try {
            view.setBackgroundResource(resId);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * animResId 0 means no animation; otherwise the loaded animation is attached just before the
     * bitmap is set.
     */
    private static void setImageBitmapAnimated(final ImageView imageView, Bitmap bitmap, int animResId) {
        if (animResId != 0) {
            imageView.setAnimation(AnimationUtils.loadAnimation(imageView.getContext(), animResId));
        }
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Every bitmap this shows goes through setRoundedBitmap, which blurs it on the task scheduler
     * with roundPixels as the radius. A cache miss starts a load without showing a placeholder.
     */
    public static final void showImageRounded(ImageView imageView, final String url, int width, int height,
                                              final int defaultResId, final int roundPixels) {
        if (!StringUtils.isEmpty(url)) {
            // 是否有内存缓存
            final Bitmap bitmap = getBitmapFromCache(url, width, height, null);
            final WeakReference<ImageView> ref = new WeakReference<ImageView>(imageView);
            ImageView img1 = ref.get();
            if (null != img1) {
                img1.setTag(url);
            }
            if (null == bitmap) {
                memoryCache.load(url, width, height, new ImageUtils.LoadCallback() {
                    @Override
                    public void onLoaded(String key, int imageWidth, int imageHeight, Bitmap bmp) {
                        ImageView imageView = ref.get();
                        if (!(null == imageView || imageView.getTag() == null || !imageView.getTag().equals(key))) {
                            setRoundedBitmap(imageView, bmp, roundPixels);
                            // The unblurred loaded bitmap is also put into memory under the
                            // callback's key and reported size.
                            memoryCache.put(key, null, imageWidth, imageHeight, bmp);
                        }
                    }
                });
            } else {
                // 有缓存，显示圆角图标
                ImageView img2 = ref.get();
                if (null != img2) {
                    setRoundedBitmap(img2, bitmap, roundPixels);
                }
            }
        } else {
            // URL无效，显示默认图片
            ImageView img3 = new WeakReference<ImageView>(imageView).get();
            if (null != img3) {
                img3.setTag(null);
                // With no URL, defaultResId is decoded at width by height and passed through the
                // same blur.
                showImageFromResource(img3, width, height, defaultResId, roundPixels);
            }
        }
    }

    /**
     * tag serves both as the second cache key and as the loader source on a miss; transform runs
     * each time a bitmap is shown, including in the asynchronous callback.
     */
    public static final void showImageProcessed(final ImageView view, final String url, final int width,
                                                final int height, String tag, final BitmapTransform transform) {
        // 检测URL，若URL无效，则不处理
        if (!StringUtils.isEmpty(url)) {
            // 是否有内存缓存
            final Bitmap bitmap = getBitmapFromCache(url, width, height, tag);
            view.setTag(url);
            // 有缓存，设置缓存图片
            if (null != bitmap) {
                view.setImageBitmap(applyTransform(bitmap, transform));
            } else {
                Bitmap bitmap1 = loader.load(tag, width, height);
                if (null != bitmap1) {
                    view.setImageBitmap(applyTransform(bitmap1, transform));
                } else {
                    view.setTag(url);
                    // 无缓存，则加载远程图片
                    memoryCache.load(url, width, height, new ImageUtils.LoadCallback() {
                        @Override
                        public void onLoaded(String loadedUrl, int x, int y, Bitmap bitmap) {
                            // The tag is cast to String, so it must be a String or null when the
                            // load completes.
                            if (StringUtils.isEqual((String) view.getTag(), loadedUrl)) {
                                view.setImageBitmap(applyTransform(bitmap, transform));
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * A null transform returns src itself.
     */
    private static Bitmap applyTransform(Bitmap src, BitmapTransform transform) {
        if (null != transform) {
            return transform.transform(src);
        }
        return src;
    }

    /**
     * Decode or blur errors are printed and swallowed, leaving the view as it was.
     */
    private static void showImageFromResource(ImageView imageView, int width, int height, int defaultResId,
                                              int roundPixels) {
        try {
            final Resources res = BaseApplication.getInstance().getResources();
            // 显示默认图标
            setRoundedBitmap(imageView, BitmapSaver.decodeResource(res, defaultResId, width, height), roundPixels);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * A null view or bitmap schedules nothing. Otherwise BitmapSupplier blurs on the scheduler and
     * ImageViewSetter sets the result, with no check that the view's tag still matches.
     */
    private static void setRoundedBitmap(ImageView imageView, Bitmap bitmap, int roundPixels) {
        if (null != imageView && null != bitmap) {
            TaskScheduler.schedule(BitmapSupplier.create(bitmap, roundPixels), ImageViewSetter.create(imageView));
        }
    }

    /**
     * Returns null instead of throwing when the blur runs out of memory.
     */
    static Bitmap blurBitmap(final Bitmap input, int radius) {
        Bitmap out = null;
        try {
            out = ImageLoader.blur(BaseApplication.getInstance(), input, radius);
        } catch (OutOfMemoryError e) {
            out = null;
            e.printStackTrace();
        }
        return out;
    }

    /**
     * Same three-source lookup as showImageProcessed, for an IconTextView: it sets a
     * BitmapDrawable of the transformed bitmap and holds the view only through a weak reference.
     */
    public static final void showIconImage(final IconTextView view, final String url, final int width,
                                           final int height, String tag, final BitmapTransform transform) {
        // 检测URL，若URL无效，则不处理
        if (!StringUtils.isEmpty(url)) {
            final WeakReference<IconTextView> ref = new WeakReference<IconTextView>(view);
            // 是否有内存缓存
            final Bitmap bitmap = getBitmapFromCache(url, width, height, tag);
            // 有缓存，设置缓存图片
            if (null != bitmap) {
                IconTextView view2 = ref.get();
                if (null != view2) {
                    view2.setTag(url);
                    view2.setImageDrawable(transformDrawable(bitmap, transform));
                }
            } else {
                Bitmap bitmap1 = loader.load(tag, width, height);
                if (null != bitmap1) {
                    IconTextView view3 = ref.get();
                    if (null != view3) {
                        view3.setTag(url);
                        view3.setImageDrawable(transformDrawable(bitmap1, transform));
                    }
                } else {
                    IconTextView view1 = ref.get();
                    if (null != view1) {
                        view1.setTag(url);
                    }
                    // 无缓存，则加载远程图片
                    memoryCache.load(url, width, height, new ImageUtils.LoadCallback() {
                        @Override
                        public void onLoaded(String loadedUrl, int x, int y, Bitmap bitmap) {
                            IconTextView view2 = ref.get();
                            if (!(view2 == null || view2.getTag() == null || !view2.getTag().equals(loadedUrl))) {
                                view2.setImageDrawable(transformDrawable(bitmap, transform));
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Runs init() on first use so the lookup never meets a null cache; tag is passed as the
     * cache's second key.
     */
    private static Bitmap getBitmapFromCache(String url, int width, int height, String tag) {
        if (null == memoryCache) {
            init();
        }
        return memoryCache.get(url, tag, width, height);
    }

    private static BitmapDrawable transformDrawable(Bitmap bitmap, BitmapTransform transform) {
        bitmap = applyTransform(bitmap, transform);
        return new BitmapDrawable(BaseApplication.getInstance().getResources(), bitmap);
    }

    /**
     * Returns the file path the cache uses for cacheName, namely its hash inside the cache
     * directory, the same rule putBitmap writes with.
     */
    public static String getCachePath(String cacheName) {

        if (null == memoryCache) {
            init();
        }
        return ImageUtils.buildPath(memoryCache.getDir(), HashUtils.Digest.hash(cacheName));
    }


}
