/*
 * Forwards any click to the fragment's onNextClick with the clicked view. The private constructor
 * means the static of factory is the only way to create one.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;

final class JourneyFeeCloseClickListener implements View.OnClickListener {
    private final JourneyFeeDetailFragment fragment;
    private JourneyFeeCloseClickListener(JourneyFeeDetailFragment fragment){
        this.fragment = fragment;
    }
    public static View.OnClickListener of(JourneyFeeDetailFragment fragment){
        return new JourneyFeeCloseClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onNextClick(view);
    }
}
