package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards the clicked view to onViewClick on the captured fragment. While a view holds this
 * listener, that fragment stays reachable.
 */
final class TuanOrderNewClickListener implements View.OnClickListener
{
    private final JourneyMakeTuanOrderFragment arg$1;

    private TuanOrderNewClickListener( final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment )
    {
        this.arg$1 = journeyMakeTuanOrderFragment;
    }

    public static View.OnClickListener lambdaFactory$(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderNewClickListener(journeyMakeTuanOrderFragment);
    }

    private static View.OnClickListener create(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderNewClickListener(journeyMakeTuanOrderFragment);
    }

    @Override
    public void onClick(final View view) {
        this.arg$1.onViewClick(view);
    }
}
