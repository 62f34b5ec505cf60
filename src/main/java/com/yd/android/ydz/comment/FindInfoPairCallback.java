/*
 * Delivers the zipped trend detail and first comment page to
 * CommentListPresenter.onCommentListLoaded. That method updates the view's find info from the
 * first element and its list from the second.
 */
package com.yd.android.ydz.comment;

import android.support.v4.util.Pair;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoResult;

final class FindInfoPairCallback implements DataFetcher.ResultCallback<Pair<FindInfoResult, CommentListResult>> {

    private final CommentListPresenter presenter;

    private FindInfoPairCallback(CommentListPresenter presenter) {
        this.presenter = presenter;
    }

    static DataFetcher.ResultCallback<Pair<FindInfoResult, CommentListResult>> create(CommentListPresenter presenter) {
        return new FindInfoPairCallback(presenter);
    }

    @Override
    public void onResult(Pair<FindInfoResult, CommentListResult> result) {
        // A null pair is passed on as is; the presenter handles it.
        presenter.onCommentListLoaded(result);
    }
}
