package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;

/**
 * Holds no state, so one shared instance serves every call to
 * FindTagChooseFragment.requestTagList.
 */
final class TagChooseLoadSupplier implements DataFetcher.ResultSupplier {

    private static final TagChooseLoadSupplier INSTANCE = new TagChooseLoadSupplier();

    private TagChooseLoadSupplier() {}

    public static DataFetcher.ResultSupplier of() {
        return INSTANCE;
    }

    @Override
    public Object produce() {
        return FindTagChooseFragment.requestTagList();
    }
}
