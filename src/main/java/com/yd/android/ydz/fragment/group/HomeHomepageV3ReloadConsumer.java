/*
 * Bridges DataFetcher results to one HomeHomepageV3Fragment; each create call returns a new
 * callback bound to the given fragment, which it holds for its whole lifetime.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.FoundRecommendListV2Result;

/**
 * Sends each reload result to the fragment's handleRecommendResult.
 */
final class HomeHomepageV3ReloadConsumer implements DataFetcher.ResultCallback {
    public static DataFetcher.ResultCallback create(HomeHomepageV3Fragment fragment) {
        return new HomeHomepageV3ReloadConsumer(fragment);
    }

    private static DataFetcher.ResultCallback wrap(HomeHomepageV3Fragment fragment) {
        return new HomeHomepageV3ReloadConsumer(fragment);
    }

    private final HomeHomepageV3Fragment fragment;

    private HomeHomepageV3ReloadConsumer(HomeHomepageV3Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // The raw result is cast to FoundRecommendListV2Result, the same type the V2 consumer
        // expects. Any other type throws ClassCastException, while null passes through.
        this.fragment.handleRecommendResult((FoundRecommendListV2Result) result);
    }
}
