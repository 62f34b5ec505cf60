/*
 * Produces one page of topic groups for DataFetcher by calling fetchTopicGroups on the given
 * InnerJourneyListByTopicFragment, using a page number fixed at creation. Each create call makes a
 * new supplier, so asking for another page takes another supplier.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class JourneyListByTopicReloadSupplier implements DataFetcher.ResultSupplier {
    public static DataFetcher.ResultSupplier create(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment, int nextPage) {
        return new JourneyListByTopicReloadSupplier(fragment, nextPage);
    }

    private static DataFetcher.ResultSupplier wrap(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment, int nextPage) {
        return new JourneyListByTopicReloadSupplier(fragment, nextPage);
    }

    private final JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment;

    /**
     * This is final and set only in the constructor, so every produce call on one supplier asks
     * for the same page; for example, a supplier made with 3 always fetches page 3.
     */
    private final int nextPage;

    private JourneyListByTopicReloadSupplier(JourneyListByTopicFragment.InnerJourneyListByTopicFragment fragment, int nextPage) {
        this.fragment = fragment;
        this.nextPage = nextPage;
    }

    @Override
    public Object produce() {
        return this.fragment.fetchTopicGroups(this.nextPage);
    }
}
