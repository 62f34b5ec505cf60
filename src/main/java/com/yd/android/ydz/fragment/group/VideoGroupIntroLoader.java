/*
 * Supplies one page of topic videos to the fetcher through the static
 * VideoGroupIntroFragment.loadTopicVideos, using the topic id and page captured at creation.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;

final class VideoGroupIntroLoader implements DataFetcher.ResultSupplier {
    private final int topicId;
    /**
     * Both values are primitives, so this task keeps no fragment reference.
     */
    private final int page;

    private VideoGroupIntroLoader(int topicId, int page) {
        this.topicId = topicId;
        this.page = page;
    }

    /**
     * Both arguments are ints, so swapping them still compiles but requests the wrong topic or
     * page.
     */
    public static DataFetcher.ResultSupplier create(int topicId, int page) {
        return  new VideoGroupIntroLoader(topicId, page);
    }

    private static DataFetcher.ResultSupplier newInstance(int topicId, int page) {
        return  new VideoGroupIntroLoader(topicId, page);
    }

    @Override
    public Object produce() {
        // topicId and page are passed in the order they were given to create().
        return VideoGroupIntroFragment.loadTopicVideos(this.topicId, this.page);
    }
}
