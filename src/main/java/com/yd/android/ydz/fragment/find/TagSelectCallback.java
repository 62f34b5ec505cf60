package com.yd.android.ydz.fragment.find;

import com.yd.android.common.widget.TagShowView;
import com.yd.android.common.dialog.DialogHelper;

/**
 * Keeps the tag view with the fragment, so the selected keyword reaches
 * FindTagChooseFragment.onTagAdded along with the view it was picked for.
 */
final class TagSelectCallback implements DialogHelper.TagSelectListener {

    private final FindTagChooseFragment fragment;
    private final TagShowView tagView;

    private TagSelectCallback(FindTagChooseFragment fragment, TagShowView tagView) {
        this.fragment = fragment;
        this.tagView = tagView;
    }

    public static DialogHelper.TagSelectListener of(FindTagChooseFragment fragment, TagShowView tagView) {
        return new TagSelectCallback(fragment, tagView);
    }

    private static DialogHelper.TagSelectListener create(FindTagChooseFragment fragment, TagShowView tagView) {
        return new TagSelectCallback(fragment, tagView);
    }

    @Override
    public void onTagSelected(String keyword) {
        fragment.onTagAdded(tagView, keyword);
    }
}
