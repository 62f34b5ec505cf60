/*
 * A callback tied to one OtherBaseUserIntroFragment. It receives the find-post pages that
 * onReloadData requests for page numbers above one, and appends each page to the list through
 * updateDataListWithResult.
 */
package com.yd.android.ydz.fragment.userintro;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

/**
 * 处理 {@link com.yd.android.ydz.framework.cloudapi.observables.FindInfoListFetcher#fetchFindInfoList} 的结果
 */
final class FindInfoListConsumer implements DataFetcher.ResultCallback {

    private final OtherBaseUserIntroFragment fragment;

    private FindInfoListConsumer(OtherBaseUserIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(OtherBaseUserIntroFragment fragment) {
        return new FindInfoListConsumer(fragment);
    }

    private static DataFetcher.ResultCallback createInternal(OtherBaseUserIntroFragment fragment) {
        return new FindInfoListConsumer(fragment);
    }

    @Override
    public void onResult(Object data) {
        // The cast requires a FindInfoListResult; anything else throws ClassCastException here
        // rather than reaching the list.
        fragment.updateDataListWithResult((FindInfoListResult) data);
    }
}
