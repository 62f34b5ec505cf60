package com.yd.android.ydz.fragment.base;

import android.view.View;


/**
 * Sends header title clicks to onMemberAvatarClick. It keeps a reference to the fragment while the
 * view holds this listener.
 */
final class JourneyHomeV2HeaderClickListener implements View.OnClickListener {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2HeaderClickListener(JourneyHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2HeaderClickListener(fragment);
    }

    private static View.OnClickListener newInstance(JourneyHomeV2Fragment fragment) {
        return new JourneyHomeV2HeaderClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        this.fragment.onMemberAvatarClick(view);
    }
}
