package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards header clicks to onSafeHelpClick on the captured fragment. While a view
 * holds this listener, that fragment stays reachable.
 */
final class NormalOrderHeaderClickListener implements View.OnClickListener
{
    private final JourneyNormalOrderFragment fragment;

    private NormalOrderHeaderClickListener( final JourneyNormalOrderFragment journeyNormalOrderFragment )
    {
        this.fragment = journeyNormalOrderFragment;
    }

    public static View.OnClickListener lambdaFactory$(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderHeaderClickListener(journeyNormalOrderFragment);
    }

    private static View.OnClickListener create(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderHeaderClickListener(journeyNormalOrderFragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.onSafeHelpClick(view);
    }
}
