/*
 * Supplies DataFetcher with group search data for one page: produce calls loadGroups on the
 * fragment with the page number fixed when create built this instance.
 */
package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;

final class GroupSearchLoadMoreSupplier implements DataFetcher.ResultSupplier {

    private final GroupSearchResultFragment fragment;
    /**
     * Fixed per instance, so requesting another page needs a new supplier.
     */
    private final int page;

    private GroupSearchLoadMoreSupplier(GroupSearchResultFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier create(GroupSearchResultFragment fragment, int page) {
        return new GroupSearchLoadMoreSupplier(fragment, page);
    }

    @Override
    public Object produce() {
        return fragment.loadGroups(page);
    }
}
