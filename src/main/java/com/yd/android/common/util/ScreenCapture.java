/*
 * Captures an activity's top-level window as a bitmap. It walks up getParent to the root activity,
 * draws that activity's decor view into the drawing cache, and crops off the strip above the
 * visible display frame's top, taken as the status bar. saveScreen hands a non-null capture to
 * BitmapSaver.
 */
package com.yd.android.common.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class ScreenCapture {
    public static Bitmap captureScreen(Activity act) {
        Activity win = findRootActivity(act);
        
        // 状态栏高度
        int statusBarHeight = 0;
        Rect frame = new Rect();
        win.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // A negative top leaves the crop offset at 0.
        if (frame.top >= 0) {
            statusBarHeight = frame.top;
        }
        
        // 获取根View，截图不区分activity
        View view = win.getWindow().getDecorView();
        Bitmap bitmap = null;
        try {
            // 允许当前窗口更新缓存
            view.setDrawingCacheEnabled(true);

            // 通知更新
            view.buildDrawingCache();

            // 获取Bitmap
            Bitmap percentBitmap = view.getDrawingCache();

            // 不含状态栏
            bitmap = Bitmap.createBitmap(percentBitmap, 0, statusBarHeight, percentBitmap.getWidth(), percentBitmap.getHeight()
                    - statusBarHeight);
        } catch (Throwable e) {
            // Any failure, such as a null drawing cache, leaves bitmap null, which saveScreen
            // treats as nothing to save.
            e.printStackTrace();
        } finally {
            // Runs whether the capture succeeded or threw, so the cache built above is dropped
            // either way.
            if (view != null) {
                // 禁用缓存
                view.destroyDrawingCache();
            }
        }
        return bitmap;
    }
    
    public static void saveScreen(Activity win, String filename){
        Bitmap bitmap = captureScreen(win);
        if(bitmap!=null){
            BitmapSaver.saveBitmap(bitmap, filename);
        }
    }
    
    private static Activity findRootActivity(Activity activity){
        Activity cur = activity;
        while(cur.getParent()!=null){
            cur = cur.getParent();
        }
        return cur;
    }
}
