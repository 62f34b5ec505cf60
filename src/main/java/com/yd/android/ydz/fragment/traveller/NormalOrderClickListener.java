package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards the clicked view to onNormalOrderClick on the captured fragment. While a view holds this
 * listener, that fragment stays reachable.
 */
final class NormalOrderClickListener implements View.OnClickListener
{
    private final JourneyNormalOrderFragment fragment;

    private NormalOrderClickListener( final JourneyNormalOrderFragment journeyNormalOrderFragment )
    {
        this.fragment = journeyNormalOrderFragment;
    }

    public static View.OnClickListener lambdaFactory$(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderClickListener(journeyNormalOrderFragment);
    }

    private static View.OnClickListener create(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderClickListener(journeyNormalOrderFragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.onNormalOrderClick(view);
    }
}
