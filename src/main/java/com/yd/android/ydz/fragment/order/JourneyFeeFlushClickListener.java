/*
 * Forwards any click to the fragment's onSingleRoomClick with the clicked view. The private
 * constructor means the static of factory is the only way to create one.
 */
package com.yd.android.ydz.fragment.order;

import android.view.View;

final class JourneyFeeFlushClickListener implements View.OnClickListener {
    private final JourneyFeeDetailFragment fragment;
    private JourneyFeeFlushClickListener(JourneyFeeDetailFragment fragment){
        this.fragment = fragment;
    }
    public static View.OnClickListener of(JourneyFeeDetailFragment fragment){
        return new JourneyFeeFlushClickListener(fragment);
    }

    @Override
    public void onClick(final View view) {
        fragment.onSingleRoomClick(view);
    }
}
