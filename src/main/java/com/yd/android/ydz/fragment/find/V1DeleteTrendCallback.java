/*
 * Passes a trend deletion result to FindDetailCommentV1Fragment.onDeleteTrendResult, cast to
 * BaseResult. It mirrors DeleteTrendCallback for the V1 fragment.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;


final class V1DeleteTrendCallback implements DataFetcher.ResultCallback {
    private final FindDetailCommentV1Fragment fragment;

    private V1DeleteTrendCallback(FindDetailCommentV1Fragment findDetailCommentV1Fragment) {
        this.fragment = findDetailCommentV1Fragment;
    }

    public static DataFetcher.ResultCallback of(FindDetailCommentV1Fragment findDetailCommentV1Fragment) {
        return new V1DeleteTrendCallback(findDetailCommentV1Fragment);
    }

    private static DataFetcher.ResultCallback create(FindDetailCommentV1Fragment findDetailCommentV1Fragment) {
        return new V1DeleteTrendCallback(findDetailCommentV1Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Any produced object that is not a BaseResult throws ClassCastException here.
        this.fragment.onDeleteTrendResult((BaseResult) obj);
    }
}
