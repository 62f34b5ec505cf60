package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

/**
 * Supplier that fixes the fragment and page index at creation time.
 */
final class GroupListByTopicDataLoader implements DataFetcher.ResultSupplier {

    private final GroupListByTopicFragment.InnerGroupListByTopicFragment fragment;
    private final int pageIndex;

    private GroupListByTopicDataLoader(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment, int pageIndex) {
        this.fragment = fragment;
        this.pageIndex = pageIndex;
    }

    public static DataFetcher.ResultSupplier create(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment, int pageIndex) {
        return new GroupListByTopicDataLoader(fragment, pageIndex);
    }

    private static DataFetcher.ResultSupplier createInternal(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment, int pageIndex) {
        return new GroupListByTopicDataLoader(fragment, pageIndex);
    }

    @Override
    public Object produce() {
        // Every produce() call passes that same page index, never a later one, so a new loader is
        // needed for another page.
        return fragment.loadTopicGroups(pageIndex);
    }
}
