package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards header clicks to onSafeHelpClick on the captured fragment. While a view
 * holds this listener, that fragment stays reachable.
 */
final class NormalOrderHeaderClickListener implements View.OnClickListener
{
    private final JourneyNormalOrderFragment arg$1;

    private NormalOrderHeaderClickListener( final JourneyNormalOrderFragment journeyNormalOrderFragment )
    {
        this.arg$1 = journeyNormalOrderFragment;
    }

    public static View.OnClickListener lambdaFactory$(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderHeaderClickListener(journeyNormalOrderFragment);
    }

    private static View.OnClickListener create(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderHeaderClickListener(journeyNormalOrderFragment);
    }

    @Override
    public void onClick(final View view) {
        this.arg$1.onSafeHelpClick(view);
    }
}
