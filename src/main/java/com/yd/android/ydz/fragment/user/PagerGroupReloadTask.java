package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;

/* synthetic */ final class PagerGroupReloadTask implements DataFetcher.ResultSupplier {

    /**
     * Builds a reload result for the pager fragment at a fixed page.
     */
    private final PagerUserGroupFragment.InnerGroupIntroFragment fragment;
    private final int page;

    private PagerGroupReloadTask(PagerUserGroupFragment.InnerGroupIntroFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier create(PagerUserGroupFragment.InnerGroupIntroFragment fragment, int page) {
        return new PagerGroupReloadTask(fragment, page);
    }

    @Override
    public Object produce() {
        // The fragment and page are the ones captured in create. The fragment stays referenced
        // while this task is held.
        return fragment.fetchGroups(page);
    }
}
