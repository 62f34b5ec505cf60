/*
 * Delivers a fetched result to one fragment's updateFavorite. onResult first casts it to
 * BaseResult, so the paired supplier must yield that type or a subtype, otherwise
 * ClassCastException is thrown.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.BaseResult;

final class GroupHomeV2FavoriteCallback implements DataFetcher.ResultCallback {

    private final GroupHomeV2Fragment fragment;

    private GroupHomeV2FavoriteCallback(GroupHomeV2Fragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(GroupHomeV2Fragment fragment) {
        return new GroupHomeV2FavoriteCallback(
                fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateFavorite((BaseResult) result);
    }

}
