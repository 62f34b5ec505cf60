/*
 * Forwards the zipped banner list and first page of find-info items to
 * FindPresenter.onBannerAndFindInfoLoaded, which shows the banners, rebuilds the extra items and
 * fills the first page.
 */
package com.yd.android.ydz.comment;

import android.support.v4.util.Pair;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.BannerListResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

final class FindPairCallback implements DataFetcher.ResultCallback<Pair<BannerListResult, FindInfoListResult>> {

    private final FindPresenter presenter;

    private FindPairCallback(FindPresenter presenter) {
        this.presenter = presenter;
    }

    static DataFetcher.ResultCallback<Pair<BannerListResult, FindInfoListResult>> create(FindPresenter presenter) {
        return new FindPairCallback(presenter);
    }

    @Override
    public void onResult(Pair<BannerListResult, FindInfoListResult> result) {
        // Passed on as is, null included.
        presenter.onBannerAndFindInfoLoaded(result);
    }

}
