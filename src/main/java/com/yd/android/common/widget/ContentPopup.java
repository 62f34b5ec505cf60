/*
 * Wraps a content view in a focusable popup sized to that content.
 */
package com.yd.android.common.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 显示一个内容视图的弹出窗口；点击窗口外或返回键关闭它。
 */
public class ContentPopup extends PopupWindow {

    public ContentPopup(View contentView) {
        // The final true makes the window focusable, so it receives key events such as Back.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A window with a background is the one that closes on outside touches and Back.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
