/*
 * Delivers a fetched list of video info to VideoGroupIntroFragment.updateDataListWithResult.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.request.ListRequestResult;
import com.yd.android.ydz.framework.cloudapi.result.VideoInfoListResult;

final class VideoInfoListCallback implements DataFetcher.ResultCallback {
    /**
     * A strong reference, so the fragment stays reachable while this callback is held.
     */
    private final VideoGroupIntroFragment fragment;

    private VideoInfoListCallback(VideoGroupIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback create(VideoGroupIntroFragment fragment) {
        return  new VideoInfoListCallback(fragment);
    }

    private static DataFetcher.ResultCallback newInstance(VideoGroupIntroFragment fragment) {
        return  new VideoInfoListCallback(fragment);
    }

    @Override
    public void onResult(Object result) {
        // The object must pass a cast to VideoInfoListResult and then to ListRequestResult, the
        // handler's parameter type. A result of any other class throws ClassCastException.
        this.fragment.updateDataListWithResult((ListRequestResult)(VideoInfoListResult) result);
    }
}
