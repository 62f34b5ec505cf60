package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;

/* synthetic */ final class PagerGroupReloadTask implements DataFetcher.ResultSupplier {

    /**
     * Builds a reload result for the pager fragment at a fixed position.
     */
    private final PagerUserGroupFragment.InnerGroupIntroFragment fragment;
    private final int position;

    private PagerGroupReloadTask(PagerUserGroupFragment.InnerGroupIntroFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    public static DataFetcher.ResultSupplier create(PagerUserGroupFragment.InnerGroupIntroFragment fragment, int position) {
        return new PagerGroupReloadTask(fragment, position);
    }

    @Override
    public Object produce() {
        // The fragment and position are the ones captured in create. The fragment stays referenced
        // while this task is held.
        return fragment.fetchGroups(position);
    }
}
