/*
 * View.OnClickListener that passes every click and its View to
 * JourneyHomeV3Fragment.openRefundDescription.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class JourneyHomeV3FlushExpandClickListener implements View.OnClickListener {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3FlushExpandClickListener(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Each call builds a new listener, and its only state is the fragment, fixed at construction.
     */
    public static View.OnClickListener lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3FlushExpandClickListener(journeyHomeV3Fragment);
    }

    private static View.OnClickListener create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3FlushExpandClickListener(journeyHomeV3Fragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked View is passed on as received, with no checks.
        this.fragment.openRefundDescription(view);
    }
}
