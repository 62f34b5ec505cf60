/*
 * Routes a find-info list result for a later page to FindPresenter.onFindInfoLoaded, which mixes
 * extra items into it before the view sees it.
 */
package com.yd.android.ydz.comment;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

final class FindInfoListCallback implements DataFetcher.ResultCallback<FindInfoListResult> {

    /**
     * The presenter whose extras and rotation index the result is composed with.
     */
    private final FindPresenter presenter;

    private FindInfoListCallback(FindPresenter presenter) {
        this.presenter = presenter;
    }

    static DataFetcher.ResultCallback<FindInfoListResult> create(FindPresenter presenter) {
        return new FindInfoListCallback(presenter);
    }

    @Override
    public void onResult(FindInfoListResult result) {
        presenter.onFindInfoLoaded(result);
    }
}
