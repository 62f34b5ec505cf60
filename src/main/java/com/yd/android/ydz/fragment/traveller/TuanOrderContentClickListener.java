/*
 * Adapts View clicks to openPreSaleAgreement on the JourneyMakeTuanOrderFragment passed to
 * lambdaFactory$, kept in a final field.
 */
package com.yd.android.ydz.fragment.traveller;

import android.view.View;

/**
 * Forwards clicks to openPreSaleAgreement. TuanOrderSubmitClickListener targets openSafePlanInfo
 * instead, so mixing up the two listeners mixes up the handlers.
 */
final class TuanOrderContentClickListener implements View.OnClickListener
{
    /**
     * Held strongly, so the fragment stays reachable while any view keeps this listener.
     */
    private final JourneyMakeTuanOrderFragment fragment;

    private TuanOrderContentClickListener( final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment )
    {
        this.fragment = journeyMakeTuanOrderFragment;
    }

    /**
     * A new listener per call; an Android view keeps a single click listener, so setting this one
     * replaces the previous one.
     */
    public static View.OnClickListener lambdaFactory$(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderContentClickListener(journeyMakeTuanOrderFragment);
    }

    private static View.OnClickListener create(final JourneyMakeTuanOrderFragment journeyMakeTuanOrderFragment) {
        return new TuanOrderContentClickListener(journeyMakeTuanOrderFragment);
    }

    @Override
    public void onClick(final View view) {
        // The clicked view is passed on unchanged, letting the handler tell which view fired.
        this.fragment.openPreSaleAgreement(view);
    }
}
