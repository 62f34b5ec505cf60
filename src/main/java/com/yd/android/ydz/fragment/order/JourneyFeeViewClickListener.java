/*
 * Forwards any click to the fragment's onSafeHelpClick with the clicked view. The fragment
 * reference is fixed when the static of factory builds the instance.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;

final class JourneyFeeViewClickListener implements View.OnClickListener {
    private final JourneyFeeDetailFragment fragment;

    private JourneyFeeViewClickListener(final JourneyFeeDetailFragment fragment){
        this.fragment = fragment;
    }

    public static View.OnClickListener of(final JourneyFeeDetailFragment fragment){
        return new JourneyFeeViewClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onSafeHelpClick(view);
    }
}
