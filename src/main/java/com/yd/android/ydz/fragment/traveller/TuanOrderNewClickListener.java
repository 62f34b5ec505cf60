package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards the clicked view to onViewClick on the captured fragment. While a view holds this
 * listener, that fragment stays reachable.
 */
final class TuanOrderNewClickListener implements View.OnClickListener
{
    private final JourneyMakeTuanOrderFragment fragment;

    private TuanOrderNewClickListener( final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment )
    {
        this.fragment = journeyMakeTuanOrderFragment;
    }

    public static View.OnClickListener lambdaFactory$(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderNewClickListener(journeyMakeTuanOrderFragment);
    }

    private static View.OnClickListener create(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderNewClickListener(journeyMakeTuanOrderFragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.onViewClick(view);
    }
}
