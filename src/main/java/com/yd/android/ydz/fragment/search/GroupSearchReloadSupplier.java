/*
 * Supplies DataFetcher with one page of group results by calling loadGroupsOld on the fragment;
 * the page is captured at create time and reused on every produce call.
 */
package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;

final class GroupSearchReloadSupplier implements DataFetcher.ResultSupplier {

    private final GroupSearchResultFragment fragment;
    private final int page;

    private GroupSearchReloadSupplier(GroupSearchResultFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier create(GroupSearchResultFragment fragment, int page) {
        return new GroupSearchReloadSupplier(fragment, page);
    }

    @Override
    public Object produce() {
        return fragment.loadGroupsOld(page);
    }
}
