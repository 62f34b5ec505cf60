/*
 * DataFetcher.ResultCallback that casts the fetched object to BaseResult and passes it to
 * JourneyHomeV3Fragment.updateFavorite.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class JourneyHomeV3FavoriteConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3FavoriteConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Builds a new callback on each call, holding only the fragment reference.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3FavoriteConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3FavoriteConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Another result type throws ClassCastException before the fragment is called, while null
        // is passed on.
        this.fragment.updateFavorite((BaseResult) obj);
    }
}
