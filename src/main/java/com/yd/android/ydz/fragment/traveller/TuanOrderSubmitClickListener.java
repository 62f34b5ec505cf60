/*
 * Turns View clicks into calls to openSafePlanInfo on the JourneyMakeTuanOrderFragment captured at
 * construction.
 */
package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards clicks to openSafePlanInfo. TuanOrderContentClickListener targets openPreSaleAgreement,
 * so registering the wrong one runs the other handler.
 */
final class TuanOrderSubmitClickListener implements View.OnClickListener
{
    /**
     * Strong reference: any view holding this listener keeps the fragment reachable.
     */
    private final JourneyMakeTuanOrderFragment fragment;

    private TuanOrderSubmitClickListener( final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment )
    {
        this.fragment = journeyMakeTuanOrderFragment;
    }

    /**
     * Builds a new listener each time; since a View holds one click listener, attaching it
     * replaces whatever was set before.
     */
    public static View.OnClickListener lambdaFactory$(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderSubmitClickListener(journeyMakeTuanOrderFragment);
    }

    private static View.OnClickListener create(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderSubmitClickListener(journeyMakeTuanOrderFragment);
    }

    @Override
    public void onClick(final View view) {
        this.fragment.openSafePlanInfo(view);
    }
}
