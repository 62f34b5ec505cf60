package com.yd.android.ydz.fragment.user;

import android.view.View;

import com.yd.android.common.widget.TagShowView;

/**
 * Passes the tag view, child view, position and tag text unchanged to bindTagItem on the fragment.
 */
final class FragmentTagClickCallback implements TagShowView.TagBinder {


    private final UserinfoFragment fragment;

    private FragmentTagClickCallback(UserinfoFragment fragment) {
        this.fragment = fragment;
    }

    public static TagShowView.TagBinder of(UserinfoFragment fragment) {
        return new FragmentTagClickCallback(fragment);
    }

    @Override
    public void bind(final TagShowView view1, View v, int position, String tag) {
        fragment.bindTagItem(view1, v, position, tag);
    }
}
