package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

/**
 * Supplier that calls a static method of VideoGroupIntroFragment. It keeps no fragment reference,
 * only the two ints.
 */
final class VideoGroupIntroLoader implements DataFetcher.ResultSupplier {
    private final int first;
    private final int second;

    private VideoGroupIntroLoader(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public static DataFetcher.ResultSupplier create(int first, int second) {
        return  new VideoGroupIntroLoader(first, second);
    }

    private static DataFetcher.ResultSupplier newInstance(int first, int second) {
        return  new VideoGroupIntroLoader(first, second);
    }

    @Override
    public Object produce() {
        // first and second are passed in the order they were given to create().
        return VideoGroupIntroFragment.loadTopicVideos(this.first, this.second);
    }
}
