/*
 * View.OnClickListener that passes every click, with the clicked View, to
 * JourneyHomeV3Fragment.onMemberAvatarClick.
 */
package com.yd.android.ydz.fragment.base;

import android.view.View;

final class JourneyHomeV3ConstructClickListener implements View.OnClickListener {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3ConstructClickListener(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * A new listener is built per call, so each view may get its own instance bound to one
     * fragment.
     */
    public static View.OnClickListener lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3ConstructClickListener(journeyHomeV3Fragment);
    }

    private static View.OnClickListener create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3ConstructClickListener(journeyHomeV3Fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onMemberAvatarClick(view);
    }
}
