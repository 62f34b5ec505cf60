package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.SearchDataResult;


/**
 * Callback for the journey-choice reload; start travels with the result so the handler knows which
 * request it answers, e.g. 0 against 20.
 */
final class ChooseJourneyResultCallback implements DataFetcher.ResultCallback {
    private final ChooseJourneyListFragment fragment;
    private final int start;

    private ChooseJourneyResultCallback(ChooseJourneyListFragment chooseJourneyListFragment, int i) {
        this.fragment = chooseJourneyListFragment;
        this.start = i;
    }

    public static DataFetcher.ResultCallback of(ChooseJourneyListFragment chooseJourneyListFragment, int i) {
        return new ChooseJourneyResultCallback(chooseJourneyListFragment, i);
    }

    private static DataFetcher.ResultCallback create(ChooseJourneyListFragment chooseJourneyListFragment, int i) {
        return new ChooseJourneyResultCallback(chooseJourneyListFragment, i);
    }

    @Override
    public void onResult(Object obj) {
        // The result must be a SearchDataResult or null; any other type throws ClassCastException
        // here.
        this.fragment.onSearchResult(this.start, (SearchDataResult) obj);
    }
}
