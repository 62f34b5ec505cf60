/*
 * Supplies DataFetcher with a deferred group query for UserGroupFragment's inner fragment. create
 * captures the fragment, a forceRefresh flag and a page number, and produce runs the query with
 * them.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;

/* synthetic */ final class UserGroupReloadTask implements DataFetcher.ResultSupplier {

    private final UserGroupFragment.InnerGroupIntroFragment fragment;
    private final boolean forceRefresh;
    private final int page;

    private UserGroupReloadTask(UserGroupFragment.InnerGroupIntroFragment fragment, boolean forceRefresh, int page) {
        this.fragment = fragment;
        this.forceRefresh = forceRefresh;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier create(UserGroupFragment.InnerGroupIntroFragment fragment, boolean forceRefresh, int page) {
        return new UserGroupReloadTask(fragment, forceRefresh, page);
    }

    @Override
    public Object produce() {
        // Every produce call repeats the query with the same captured flag and page and returns
        // whatever queryGroups returns.
        return fragment.queryGroups(forceRefresh, page);
    }
}
