package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;


/**
 * Supplier for the journey-choice reload, fixed to the fragment and start value given to of().
 */
final class ChooseJourneyReloadSupplier implements DataFetcher.ResultSupplier {
    private final ChooseJourneyListFragment fragment;
    private final int start;

    private ChooseJourneyReloadSupplier(ChooseJourneyListFragment chooseJourneyListFragment, int i) {
        this.fragment = chooseJourneyListFragment;
        this.start = i;
    }

    public static DataFetcher.ResultSupplier of(ChooseJourneyListFragment chooseJourneyListFragment, int i) {
        return new ChooseJourneyReloadSupplier(chooseJourneyListFragment, i);
    }

    private static DataFetcher.ResultSupplier create(ChooseJourneyListFragment chooseJourneyListFragment, int i) {
        return new ChooseJourneyReloadSupplier(chooseJourneyListFragment, i);
    }

    @Override
    public Object produce() {
        // The same start is also given to the matching result callback, so both sides of one
        // reload agree on it.
        return this.fragment.searchJourneys(this.start);
    }
}
