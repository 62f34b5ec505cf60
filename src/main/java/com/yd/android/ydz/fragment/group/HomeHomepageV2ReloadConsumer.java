/*
 * Bridges DataFetcher results to one HomeHomepageV2Fragment; each create call builds a new
 * callback bound to the fragment passed in, and onResult casts the raw result before handing it
 * on.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.FoundRecommendListV2Result;

/**
 * Sends each reload result to the fragment's onRecommendLoaded.
 */
final class HomeHomepageV2ReloadConsumer implements DataFetcher.ResultCallback {
    public static DataFetcher.ResultCallback create(HomeHomepageV2Fragment fragment) {
        return new HomeHomepageV2ReloadConsumer(fragment);
    }

    private static DataFetcher.ResultCallback wrap(HomeHomepageV2Fragment fragment) {
        return new HomeHomepageV2ReloadConsumer(fragment);
    }

    private final HomeHomepageV2Fragment fragment;

    private HomeHomepageV2ReloadConsumer(HomeHomepageV2Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A result that is not a FoundRecommendListV2Result throws ClassCastException here; a null
        // result passes through to the fragment.
        this.fragment.onRecommendLoaded((FoundRecommendListV2Result) result);
    }
}
