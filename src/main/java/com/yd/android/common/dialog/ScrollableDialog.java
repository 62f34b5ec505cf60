/*
 * Dialog base whose body is a ScrollView that fills its parent and wraps the single view a
 * subclass returns from createContent. createBodyView is final, so subclasses change only that
 * inner content.
 */
package com.yd.android.common.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

public abstract class ScrollableDialog extends BaseDialog {

    public ScrollableDialog(Context context) {
        super(context);
    }

    @Override
    protected final View createBodyView(Context context, ViewGroup parent) {
        ScrollView scroller = new ScrollView(context);
        scroller.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        scroller.addView(createContent(context));
        return scroller;
    }

    protected abstract View createContent(Context context);
}
