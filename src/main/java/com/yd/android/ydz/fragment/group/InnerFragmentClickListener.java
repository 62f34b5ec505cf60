/*
 * Sends each click on the view it is attached to into
 * InnerMoreSimilarGroupFragment.onCreateGroupClick.
 */
package com.yd.android.ydz.fragment.group;

import android.view.View;

final class InnerFragmentClickListener implements View.OnClickListener {
    private final MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment;

    private InnerFragmentClickListener(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so callers use this factory to get the listener as a plain
     * View.OnClickListener.
     */
    public static View.OnClickListener create(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment) {
        return  new InnerFragmentClickListener(fragment);
    }

    private static View.OnClickListener newInstance(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment) {
        return  new InnerFragmentClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        // The clicked view is forwarded unchanged, so the handler can tell views apart if this
        // listener serves several.
        this.fragment.onCreateGroupClick(view);
    }
}
