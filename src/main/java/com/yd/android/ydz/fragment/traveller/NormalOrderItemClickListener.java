/*
 * Relays AdapterView item clicks to onTravellerItemClick on the JourneyNormalOrderFragment
 * captured when lambdaFactory$ built the listener.
 */
package com.yd.android.ydz.fragment.traveller;

import android.view.View;
import android.widget.AdapterView;

final class NormalOrderItemClickListener implements AdapterView.OnItemClickListener
{
    /**
     * Held strongly, so an adapter view that keeps this listener also keeps the fragment
     * reachable.
     */
    private final JourneyNormalOrderFragment fragment;

    private NormalOrderItemClickListener( final JourneyNormalOrderFragment journeyNormalOrderFragment )
    {
        this.fragment = journeyNormalOrderFragment;
    }

    /**
     * Returns a fresh listener on each call; an AdapterView keeps a single item-click listener, so
     * registering this one replaces whatever listener it had before.
     */
    public static AdapterView.OnItemClickListener lambdaFactory$(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderItemClickListener(journeyNormalOrderFragment);
    }

    private static AdapterView.OnItemClickListener create(final JourneyNormalOrderFragment journeyNormalOrderFragment) {
        return new NormalOrderItemClickListener(journeyNormalOrderFragment);
    }

    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // All four arguments go through unchanged, so any adjustment to position or id must be
        // made in onTravellerItemClick, not here.
        this.fragment.onTravellerItemClick(adapterView, view, position, id);
    }
}
