/*
 * DataFetcher.ResultCallback that casts the fetched object to BaseResult and gives it to
 * JourneyHomeV2Fragment.updateFavorite.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class JourneyHomeV2FavoriteConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV2Fragment fragment;

    private JourneyHomeV2FavoriteConsumer(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        this.fragment = journeyHomeV2Fragment;
    }

    /**
     * Returns a new callback on each call, holding only the fragment reference.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2FavoriteConsumer(journeyHomeV2Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV2Fragment journeyHomeV2Fragment) {
        return new JourneyHomeV2FavoriteConsumer(journeyHomeV2Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // A result of another type throws ClassCastException before the fragment is reached, while
        // null is passed on.
        this.fragment.updateFavorite((BaseResult) obj);
    }
}
