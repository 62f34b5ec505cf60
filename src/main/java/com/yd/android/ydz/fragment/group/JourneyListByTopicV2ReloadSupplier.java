/*
 * Supplies DataFetcher with a fixed page of topic groups by calling fetchTopicGroups on a
 * JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment. Both the fragment and the page
 * number are captured by create, so each new page needs a freshly created supplier.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class JourneyListByTopicV2ReloadSupplier implements DataFetcher.ResultSupplier {
    public static DataFetcher.ResultSupplier create(JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment fragment, int nextPage) {
        return new JourneyListByTopicV2ReloadSupplier(fragment, nextPage);
    }

    private static DataFetcher.ResultSupplier wrap(JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment fragment, int nextPage) {
        return new JourneyListByTopicV2ReloadSupplier(fragment, nextPage);
    }

    private final JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment fragment;

    /**
     * This never changes after construction, so repeated produce calls request the same page; for
     * example, a supplier built with 2 fetches page 2 on every call.
     */
    private final int nextPage;

    private JourneyListByTopicV2ReloadSupplier(JourneyListByTopicV2Fragment.InnerJourneyListByTopicFragment fragment, int nextPage) {
        this.fragment = fragment;
        this.nextPage = nextPage;
    }

    @Override
    public Object produce() {
        return this.fragment.fetchTopicGroups(this.nextPage);
    }
}
