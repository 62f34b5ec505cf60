/*
 * Receives text chosen through DialogHelper's tag selection and passes it to addTagBeforeLast on
 * the TagShowView fixed at creation.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.widget.TagShowView;
import com.yd.android.common.dialog.DialogHelper;

final class TagViewCallback implements DialogHelper.TagSelectListener {


    private final TagShowView view;

    private TagViewCallback(TagShowView view) {
        this.view = view;
    }

    public static DialogHelper.TagSelectListener of(TagShowView view) {
        return new TagViewCallback(view);
    }

    @Override
    public void onTagSelected(String hint) {
        view.addTagBeforeLast(hint);
    }
}
