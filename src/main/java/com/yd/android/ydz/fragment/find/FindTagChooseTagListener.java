/*
 * Lets a TagShowView ask FindTagChooseFragment to fill in each tag's view, which keeps the binding
 * logic in the fragment. Instances come only from newInstance, which calls the private factory and
 * constructor.
 */
package com.yd.android.ydz.fragment.find;

import android.view.View;

import com.yd.android.common.widget.TagShowView;

final class FindTagChooseTagListener implements TagShowView.TagBinder {
    private final FindTagChooseFragment fragment;

    private FindTagChooseTagListener(FindTagChooseFragment fragment) {
        this.fragment = fragment;
    }

    private static TagShowView.TagBinder createInstance(FindTagChooseFragment fragment) {
        return new FindTagChooseTagListener(fragment);
    }

    public static TagShowView.TagBinder newInstance(FindTagChooseFragment fragment) {
        return createInstance(fragment);
    }

    @Override
    public void bind(TagShowView tagShowView, View view, int position, String tag) {
        // Passes the owning TagShowView, the tag view, its position and the tag text straight to
        // the fragment.
        fragment.bindTagView(tagShowView, view, position, tag);
    }
}
