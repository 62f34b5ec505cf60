/*
 * Produces one page of journey members for DataFetcher by calling fetchMembers on the given
 * InnerJourneyMemberFragment. The page number is captured at creation, so each page to load needs
 * its own supplier from create.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class JourneyMemberReloadSupplier implements DataFetcher.ResultSupplier {
    public static DataFetcher.ResultSupplier create(JourneyMemberFragment.InnerJourneyMemberFragment fragment, int nextPage) {
        return new JourneyMemberReloadSupplier(fragment, nextPage);
    }

    private static DataFetcher.ResultSupplier wrap(JourneyMemberFragment.InnerJourneyMemberFragment fragment, int nextPage) {
        return new JourneyMemberReloadSupplier(fragment, nextPage);
    }

    private final JourneyMemberFragment.InnerJourneyMemberFragment fragment;

    /**
     * This is final and set once, so every produce call on this supplier asks for the same page;
     * for example, one built with 1 always fetches page 1.
     */
    private final int nextPage;

    private JourneyMemberReloadSupplier(JourneyMemberFragment.InnerJourneyMemberFragment fragment, int nextPage) {
        this.fragment = fragment;
        this.nextPage = nextPage;
    }

    @Override
    public Object produce() {
        return this.fragment.fetchMembers(this.nextPage);
    }
}
