package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

/**
 * Supplier that fixes the fragment and index at creation time.
 */
final class GroupListByTopicDataLoader implements DataFetcher.ResultSupplier {

    private final GroupListByTopicFragment.InnerGroupListByTopicFragment fragment;
    private final int index;

    private GroupListByTopicDataLoader(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    public static DataFetcher.ResultSupplier create(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment, int index) {
        return new GroupListByTopicDataLoader(fragment, index);
    }

    private static DataFetcher.ResultSupplier createInternal(GroupListByTopicFragment.InnerGroupListByTopicFragment fragment, int index) {
        return new GroupListByTopicDataLoader(fragment, index);
    }

    @Override
    public Object produce() {
        // Every produce() call passes that same index, never a later one, so a new loader is
        // needed for another index.
        return fragment.loadTopicGroups(index);
    }
}
