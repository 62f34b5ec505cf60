package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;

/* synthetic */ final class FavoriteGroupReloadTask implements DataFetcher.ResultSupplier {

    /**
     * Builds a reload result for the fragment at a fixed page.
     */
    private final FavoriteGroupFragment.InnerGroupIntroFragment fragment;
    private final int page;

    private FavoriteGroupReloadTask(FavoriteGroupFragment.InnerGroupIntroFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier create(FavoriteGroupFragment.InnerGroupIntroFragment fragment, int page) {
        return new FavoriteGroupReloadTask(fragment, page);
    }

    @Override
    public Object produce() {
        // The fragment and page are the ones captured in create. The fragment stays referenced
        // while this task is held.
        return fragment.requestGroupInfoList(page);
    }
}
