/*
 * Shows toast messages through one shared Toast that is created on first use and reused by every
 * later call, so a new message replaces the one on screen. The first call records the toast's own
 * view, gravity and offsets, and later plain-text calls restore them after a call that used a
 * custom view. The other methods build the text from a resource, a format or a request result, and
 * pass it to showToast.
 */
package com.yd.android.common.util;

import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.yd.android.common.AppContext;
import com.yd.android.common.request.BaseResult;

public class ToastUtils {
    private static final int DEFAULT_DURATION = Toast.LENGTH_SHORT;
  
    /**
     * Shared across calls and never reset; it is built on the application context, not the
     * caller's.
     */
    private static Toast toast;
    private static int toastGravity;
    private static Point toastOffset;
    private static View toastView;

    public static void showToast(Context ctx, CharSequence content, int duration, View customView, int offsetX, int offsetY){
        if(ctx==null){
            ctx = AppContext.getContext();
        }
        if(duration==0){
            duration = DEFAULT_DURATION;
        }
        if(toast==null){
            toast = Toast.makeText(ctx.getApplicationContext(), content, duration);
            toastView = toast.getView();
            toastGravity = toast.getGravity();
            toastOffset = new Point(toast.getXOffset(), toast.getYOffset());
        }

        if(customView!=null){
            // customView must be a ViewGroup. Only its direct TextView children get the text;
            // nested ones are left as they are.
            ViewGroup vg = (ViewGroup)customView;
            for(int i = 0;i<vg.getChildCount();i++){
                View v = vg.getChildAt(i);
                if(v instanceof TextView){
                    ((TextView)v).setText(content);
                }
            }
            
            // Custom views sit at the top centre, shifted by offsetX and offsetY.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL,offsetX,offsetY);
            toast.setView(customView);
        }else{
            // The recorded default view goes back before setText, because Toast.setText needs the
            // message view that makeText created and fails on a custom one.
            toast.setView(toastView);
            toast.setGravity(toastGravity, toastOffset.x, toastOffset.y);
            toast.setText(content);
        }
        toast.setDuration(duration);
        toast.show();
    }
    
    public static void showResId(Context ctx, int resId){
        // A null ctx shows nothing here, unlike showText, which falls back to AppContext.
        if(ctx!=null){
            String msg = ctx.getResources().getString(resId);
            showToast(ctx, msg, DEFAULT_DURATION, null, 0, 0);
        }
    }
    
    public static void showFormatted(Context ctx, String format, Object... args){
        String msg = String.format(format, args);
        showText(ctx, msg);
    }
    
    public static void showText(Context ctx, CharSequence msg){
        showToast(ctx, msg, DEFAULT_DURATION, null, 0, 0);
    }
    
    public static void showTextNoContext(CharSequence msg){
        showToast(null, msg, DEFAULT_DURATION, null, 0, 0);
    }
    
    public static void showResult(Context ctx, BaseResult result){
        // Success shows nothing. Failure shows "操作失败", plus ":" and the result's message when
        // there is a result.
        if(result == null || !result.isSuccess()){
            String msg = "操作失败";
            if(result!=null){
                msg += ":"+result.getMessage();
            }
            showText(ctx, msg);
        }
    }
    
  /**
   * 处理请求错误
   */
   public static void showResultOrDefault(String defaultMessage, BaseResult errorInfo) {
    // The result's message replaces defaultMessage only when it is not blank. No context is
    // passed, so the AppContext fallback is used.
    if (errorInfo == null || !errorInfo.isSuccess()) {
      String message = defaultMessage;
      if (errorInfo != null && StringUtils.isNotEmpty(errorInfo.getMessage())) {
        message = errorInfo.getMessage();
      }
      showTextNoContext(message);
    }
  }

    /**
     * These overloads and the ones below only delegate, so they behave exactly like the methods
     * they call.
     */
    public static void show(Context ctx, CharSequence msg) {
        showText(ctx, msg);
    }

    public static void show(Context ctx, int resId) {
        showResId(ctx, resId);
    }

    public static void show(Context ctx, BaseResult result) {
        showResult(ctx, result);
    }

    public static void showToast(Context ctx, CharSequence msg) {
        showText(ctx, msg);
    }

    public static void showTextRes(Context ctx, int resId) {
        showResId(ctx, resId);
    }

    public static void showResultToast(Context ctx, BaseResult result) {
        showResult(ctx, result);
    }

    public static void showResultError(Context ctx, BaseResult result) {
        showResult(ctx, result);
    }
}
