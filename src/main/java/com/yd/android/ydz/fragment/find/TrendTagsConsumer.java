/*
 * Result callback that hands a fetched tag list to updateTrendTags on the FindTagChooseFragment
 * captured by of.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.TagListResult;

final class TrendTagsConsumer implements DataFetcher.ResultCallback {

    private final FindTagChooseFragment fragment;

    private TrendTagsConsumer(FindTagChooseFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(FindTagChooseFragment fragment) {
        return new TrendTagsConsumer(fragment);
    }

    private static DataFetcher.ResultCallback create(FindTagChooseFragment fragment) {
        return new TrendTagsConsumer(fragment);
    }

    @Override
    public void onResult(Object data) {
        // Casts to TagListResult; a null passes through, and any other type throws
        // ClassCastException.
        fragment.updateTrendTags((TagListResult) data);
    }
}
