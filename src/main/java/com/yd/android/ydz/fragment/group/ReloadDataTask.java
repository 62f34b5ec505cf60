/*
 * Supplies one page of group info to the fetcher by calling
 * InnerMoreSimilarGroupFragment.fetchGroupInfoPage with the page number fixed at creation.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class ReloadDataTask implements DataFetcher.ResultSupplier {
    private final MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment;
    /**
     * Held as a copied int, so later changes to the fragment's paging do not change which page
     * this task requests.
     */
    private final int page;

    private ReloadDataTask(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment, int page) {
        this.fragment = fragment;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier create(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment,int page) {
        return  new ReloadDataTask(fragment,page);
    }

    private static DataFetcher.ResultSupplier newInstance(MoreSimilarGroupFragment.InnerMoreSimilarGroupFragment fragment,int page) {
        return  new ReloadDataTask(fragment,page);
    }

    @Override
    public Object produce() {
        // Whatever fetchGroupInfoPage returns is handed back as a plain Object, so the consumer
        // has to cast it.
        return this.fragment.fetchGroupInfoPage(this.page);
    }
}
