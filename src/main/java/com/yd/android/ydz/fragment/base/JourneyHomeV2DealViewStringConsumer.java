/*
 * Implements DialogHelper.TagSelectListener for JourneyHomeV2Fragment, passing the selected string
 * unchanged to onTitleEdited.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.dialog.DialogHelper;

final class JourneyHomeV2DealViewStringConsumer implements DialogHelper.TagSelectListener {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2DealViewStringConsumer(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        this.fragment = journeyHomeV2Fragment;
    }

    /**
     * Each call returns a fresh listener bound to the given fragment.
     */
    public static DialogHelper.TagSelectListener lambdaFactory$(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2DealViewStringConsumer(journeyHomeV2Fragment);
    }

    private static DialogHelper.TagSelectListener create(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2DealViewStringConsumer(journeyHomeV2Fragment);
    }

    @Override
    public void onTagSelected(String newTitle) {
        // No null or empty check happens here, and the string is passed on as received.
        this.fragment.onTitleEdited(newTitle);
    }
}
