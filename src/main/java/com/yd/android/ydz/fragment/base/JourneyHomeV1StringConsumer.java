package com.yd.android.ydz.fragment.base;

import com.yd.android.common.dialog.DialogHelper;


/**
 * Tag-selection listener. The selected tag goes unchanged to onTitleInput, so a null or
 * empty tag reaches the fragment as it is.
 */
final class JourneyHomeV1StringConsumer implements DialogHelper.TagSelectListener {
    private final JourneyHomeV1Fragment fragment;

    private JourneyHomeV1StringConsumer(JourneyHomeV1Fragment fragment) {
        this.fragment = fragment;
    }

    public static DialogHelper.TagSelectListener create(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1StringConsumer(fragment);
    }

    private static DialogHelper.TagSelectListener newInstance(JourneyHomeV1Fragment fragment) {
        return new JourneyHomeV1StringConsumer(fragment);
    }

    @Override
    public void onTagSelected(String tag) {
        this.fragment.onTitleInput(tag);
    }
}
