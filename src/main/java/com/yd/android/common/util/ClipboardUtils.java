/*
 * Copies text to the system clipboard, choosing the clipboard API by platform level.
 */
package com.yd.android.common.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * 与剪贴板相关的实用工具类。
 */
public final class ClipboardUtils {

    /**
     * 把文本复制到剪贴板。
     *
     * @param context 与应用相关的各种上下文环境，比如应用相关资源访问，显示UI，启动其他组件等等。
     * @param text    要复制到剪贴板的文本
     */
    @SuppressLint("NewApi")
    public static void copyText(final Context context, final CharSequence text) {

        // From Honeycomb on, the content ClipboardManager with a ClipData is used; older devices
        // use the text ClipboardManager.
        if (DeviceUtils.isHoneycombOrLater()) {
            final ClipboardManager cm = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // "ydz" is the label of the clip, not part of the copied text.
            final ClipData clip = ClipData.newPlainText("ydz", text);
            cm.setPrimaryClip(clip);
        } else {
            final android.text.ClipboardManager cm = (android.text.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            // The older API takes the CharSequence directly.
            cm.setText(text);
        }
    }

}
