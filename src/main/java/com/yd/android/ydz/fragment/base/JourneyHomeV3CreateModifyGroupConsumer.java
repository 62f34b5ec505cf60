/*
 * DataFetcher.ResultCallback that casts the fetched object to IdUrlMsgResult and passes it to
 * JourneyHomeV3Fragment.updateCreateModifyGroup.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

final class JourneyHomeV3CreateModifyGroupConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;

    private JourneyHomeV3CreateModifyGroupConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        this.fragment = journeyHomeV3Fragment;
    }

    /**
     * Returns a fresh callback on each call, and the fragment is its only state.
     */
    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3CreateModifyGroupConsumer(journeyHomeV3Fragment);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment) {
        return new JourneyHomeV3CreateModifyGroupConsumer(journeyHomeV3Fragment);
    }

    @Override
    public void onResult(Object obj) {
        // Unlike JourneyHomeV3NestedCreateModifyConsumer, no title travels with the result, and a
        // result of the wrong type throws ClassCastException.
        this.fragment.updateCreateModifyGroup((IdUrlMsgResult) obj);
    }
}
