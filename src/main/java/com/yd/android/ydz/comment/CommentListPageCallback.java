/*
 * Hands a later page of comments, already flattened by FlattenRepliesFunc, directly to the
 * find-info view. CommentListPresenter uses it for every page other than the first.
 */
package com.yd.android.ydz.comment;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.view.FindInfoView;

final class CommentListPageCallback implements DataFetcher.ResultCallback<CommentListResult> {

    private final FindInfoView view;

    private CommentListPageCallback(FindInfoView view) {
        this.view = view;
    }

    static DataFetcher.ResultCallback<CommentListResult> create(FindInfoView view) {
        return new CommentListPageCallback(view);
    }

    @Override
    public void onResult(CommentListResult result) {
        // Unlike the first page, no trend detail comes with this result.
        view.updateDataListWithResult(result);
    }
}
