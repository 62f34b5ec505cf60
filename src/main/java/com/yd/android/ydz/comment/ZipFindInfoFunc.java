/*
 * Combines the trend detail with the first page of comments into one Pair for
 * CommentListPresenter's zipWith. The detail is first and the flattened comment list second.
 */
package com.yd.android.ydz.comment;

import android.support.v4.util.Pair;

import com.yd.android.ydz.framework.cloudapi.result.CommentListResult;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoResult;

import rx.functions.Func2;

final class ZipFindInfoFunc implements Func2<FindInfoResult, CommentListResult, Pair<FindInfoResult, CommentListResult>> {

    /**
     * Holds no state, so one shared instance is reused for every page-1 load.
     */
    private static final ZipFindInfoFunc INSTANCE = new ZipFindInfoFunc();

    private ZipFindInfoFunc() {
    }

    public static Func2<FindInfoResult, CommentListResult, Pair<FindInfoResult, CommentListResult>> getInstance() {
        return INSTANCE;
    }

    @Override
    public Pair<FindInfoResult, CommentListResult> call(FindInfoResult findInfoResult, CommentListResult commentListResult) {
        return Pair.create(findInfoResult, commentListResult);
    }

}
