/*
 * DialogHelper.TagSelectListener that hands the selected string to
 * JourneyHomeV3Fragment.saveTitle, whereas the V2 listener of the same shape calls onTitleEdited.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.dialog.DialogHelper;

final class JourneyHomeV3DealViewStringConsumer implements DialogHelper.TagSelectListener {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3DealViewStringConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a new listener per call, and only the fragment is captured.
     */
    public static DialogHelper.TagSelectListener lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3DealViewStringConsumer(journeyHomeV3Fragment);
    }

    private static DialogHelper.TagSelectListener create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3DealViewStringConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onTagSelected(String newTitle) {
        // The string is passed on unchanged, without any null or empty check.
        this.fragment.saveTitle(newTitle);
    }
}
