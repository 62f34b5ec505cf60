package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;


/**
 * Supplier for the journey-choice reload, fixed to the fragment and page given to of().
 */
final class ChooseJourneyReloadSupplier implements DataFetcher.ResultSupplier {
    private final ChooseJourneyListFragment fragment;
    private final int page;

    private ChooseJourneyReloadSupplier(ChooseJourneyListFragment chooseJourneyListFragment, int page) {
        this.fragment = chooseJourneyListFragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier of(ChooseJourneyListFragment chooseJourneyListFragment, int page) {
        return new ChooseJourneyReloadSupplier(chooseJourneyListFragment, page);
    }

    private static DataFetcher.ResultSupplier create(ChooseJourneyListFragment chooseJourneyListFragment, int page) {
        return new ChooseJourneyReloadSupplier(chooseJourneyListFragment, page);
    }

    @Override
    public Object produce() {
        // The same page is also given to the matching result callback, so both sides of one
        // reload agree on it.
        return this.fragment.searchJourneys(this.page);
    }
}
