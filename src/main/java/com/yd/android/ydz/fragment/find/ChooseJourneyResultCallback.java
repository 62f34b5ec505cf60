package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;


/**
 * Callback for the journey-choice reload; page travels with the result so the handler knows which
 * request it answers, e.g. page 1 against page 2.
 */
final class ChooseJourneyResultCallback implements DataFetcher.ResultCallback {
    private final ChooseJourneyListFragment fragment;
    private final int page;

    private ChooseJourneyResultCallback(ChooseJourneyListFragment chooseJourneyListFragment, int page) {
        this.fragment = chooseJourneyListFragment;
        this.page = page;
    }

    public static DataFetcher.ResultCallback of(ChooseJourneyListFragment chooseJourneyListFragment, int page) {
        return new ChooseJourneyResultCallback(chooseJourneyListFragment, page);
    }

    private static DataFetcher.ResultCallback create(ChooseJourneyListFragment chooseJourneyListFragment, int page) {
        return new ChooseJourneyResultCallback(chooseJourneyListFragment, page);
    }

    @Override
    public void onResult(Object obj) {
        // The result must be a SearchDataResult or null; any other type throws ClassCastException
        // here.
        this.fragment.onSearchResult(this.page, (SearchDataResult) obj);
    }
}
