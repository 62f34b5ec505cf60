/*
 * Delivers a page of group info to the inner intro fragment. onResult casts the fetched object to
 * GroupInfoListResult and calls updateDataListWithResult. The supplier paired with it must produce
 * that type, otherwise the cast throws ClassCastException.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

final class GeekJourneyIntroDataCallback implements DataFetcher.ResultCallback {

    private final GeekJourneyIntroFragment.InnerGeekJourneyIntroFragment fragment;

    private GeekJourneyIntroDataCallback(GeekJourneyIntroFragment.InnerGeekJourneyIntroFragment fragment) {
        this.fragment = fragment;
    }

    public static DataFetcher.ResultCallback of(GeekJourneyIntroFragment.InnerGeekJourneyIntroFragment fragment) {
        return new GeekJourneyIntroDataCallback(
                fragment);
    }

    @Override
    public void onResult(Object result) {
        fragment.updateDataListWithResult((GroupInfoListResult) result);
    }

}
