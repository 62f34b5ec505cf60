/*
 * Clickable text span that paints its text in a shared link color with no underline. The color is
 * static, so setLinkColor affects every span drawn afterwards, not just one instance.
 */
package com.yd.android.ydz.component;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class LinkSpan extends ClickableSpan {
    private static int linkColor = 0xffff8000;

    public static void setLinkColor(int color) {
        linkColor = color;
    }

    private int type;
    private Object data;

    public LinkSpan(Object data) {
        this.data = data;
    }

    public LinkSpan(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor);
        ds.setUnderlineText(false); // 去掉下划线
    }

    @Override
    public void onClick(View view) {
    }
}
