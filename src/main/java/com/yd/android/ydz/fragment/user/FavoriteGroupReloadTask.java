package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;

/* synthetic */ final class FavoriteGroupReloadTask implements DataFetcher.ResultSupplier {

    /**
     * Builds a reload result for the fragment at a fixed position.
     */
    private final FavoriteGroupFragment.InnerGroupIntroFragment fragment;
    private final int position;

    private FavoriteGroupReloadTask(FavoriteGroupFragment.InnerGroupIntroFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static DataFetcher.ResultSupplier create(FavoriteGroupFragment.InnerGroupIntroFragment fragment, int position) {
        return new FavoriteGroupReloadTask(fragment, position);
    }

    @Override
    public Object produce() {
        // The fragment and position are the ones captured in create. The fragment stays referenced
        // while this task is held.
        return fragment.requestGroupInfoList(position);
    }
}
