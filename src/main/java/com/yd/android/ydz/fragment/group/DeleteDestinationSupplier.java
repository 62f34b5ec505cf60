/*
 * Wraps one pending destination deletion as a DataFetcher.ResultSupplier. create binds the
 * fragment and the view holder, and produce later passes both to the fragment's deleteDestination
 * and returns its value unchanged as the fetch result.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

/**
 * Supplier that deletes the destination of the view holder captured at creation through
 * AdjustDateDestinationFragment.deleteDestination.
 */
final class DeleteDestinationSupplier implements DataFetcher.ResultSupplier {
    private final AdjustDateDestinationFragment owner;
    private final AdjustDateDestinationFragment.DestinationViewHolder holder;

    private DeleteDestinationSupplier(AdjustDateDestinationFragment owner, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    /**
     * Both arguments are stored as given, with no null checks, so a null owner only fails when
     * produce runs, with a NullPointerException.
     */
    public static DataFetcher.ResultSupplier create(AdjustDateDestinationFragment owner, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        return  new DeleteDestinationSupplier(owner, holder);
    }

    private static DataFetcher.ResultSupplier newInstance(AdjustDateDestinationFragment owner, AdjustDateDestinationFragment.DestinationViewHolder holder) {
        return  new DeleteDestinationSupplier(owner, holder);
    }

    @Override
    public Object produce() {
        // The holder is the reference captured at creation. Its contents are read when produce()
        // runs, not when this object was made.
        return this.owner.deleteDestination(this.holder);
    }
}
