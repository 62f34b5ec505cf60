/*
 * Receives the result of a trend deletion fetched through DataFetcher and passes it to the
 * detail-comment fragment's onDeleteTrendResult.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;


final class DeleteTrendCallback implements DataFetcher.ResultCallback {
    private final FindDetailCommentFragment fragment;

    private DeleteTrendCallback(FindDetailCommentFragment findDetailCommentFragment) {
        this.fragment = findDetailCommentFragment;
    }

    public static DataFetcher.ResultCallback of(FindDetailCommentFragment findDetailCommentFragment) {
        return new DeleteTrendCallback(findDetailCommentFragment);
    }

    private static DataFetcher.ResultCallback create(FindDetailCommentFragment findDetailCommentFragment) {
        return new DeleteTrendCallback(findDetailCommentFragment);
    }

    @Override
    public void onResult(Object obj) {
        // The cast to BaseResult throws ClassCastException if the produced object is another type,
        // so whatever supplies this fetch must return a BaseResult.
        this.fragment.onDeleteTrendResult((BaseResult) obj);
    }
}
