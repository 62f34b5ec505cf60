/*
 * Produces one page of user search data for DataFetcher by calling fetchPage on the inner user
 * search fragment.
 */
package com.yd.android.ydz.fragment.search;

import com.yd.android.common.DataFetcher;

final class InnerSearchUserReloadSupplier implements DataFetcher.ResultSupplier {

    private final SearchUserFragment.InnerSearchUserFragment fragment;
    /**
     * Set once by create; every produce call on this instance asks for this same page, so another
     * page needs another supplier.
     */
    private final int page;

    private InnerSearchUserReloadSupplier(SearchUserFragment.InnerSearchUserFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier create(SearchUserFragment.InnerSearchUserFragment fragment, int page) {
        return new InnerSearchUserReloadSupplier(fragment, page);
    }

    @Override
    public Object produce() {
        return fragment.fetchPage(page);
    }
}
