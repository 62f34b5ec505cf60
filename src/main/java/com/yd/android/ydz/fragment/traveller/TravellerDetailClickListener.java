/*
 * Forwards clicks from the birthday and type views to TravellerDetailFragment.onFieldClick, which
 * dispatches on the clicked view's id. The fragment creates one instance and shares it between
 * both views.
 */
package com.yd.android.ydz.fragment.traveller;

import android.view.View;

final class TravellerDetailClickListener implements View.OnClickListener {

    private final TravellerDetailFragment fragment;

    private TravellerDetailClickListener(TravellerDetailFragment fragment) {
        this.fragment = fragment;
    }

    public static View.OnClickListener create(TravellerDetailFragment fragment) {
        return new TravellerDetailClickListener(fragment);
    }

    @Override
    public void onClick(View view) {
        fragment.onFieldClick(view);
    }

}
