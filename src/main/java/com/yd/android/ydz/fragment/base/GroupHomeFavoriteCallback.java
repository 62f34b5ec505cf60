/*
 * Hands a favorite-toggle result from a DataFetcher to the group home fragment's updateFavorite;
 * the class only casts and forwards.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class GroupHomeFavoriteCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV3Fragment fragment;


    private GroupHomeFavoriteCallback(final GroupHomeV3Fragment fragment) {
        this.fragment = fragment;
    }


    public static DataFetcher.ResultCallback create(final GroupHomeV3Fragment fragment) {
        return new GroupHomeFavoriteCallback(fragment);
    }


    @Override
    public void onResult(Object obj) {
        // The cast expects a BaseResult; any other type throws ClassCastException before
        // updateFavorite runs.
        fragment.updateFavorite((BaseResult) obj);
    }

}
