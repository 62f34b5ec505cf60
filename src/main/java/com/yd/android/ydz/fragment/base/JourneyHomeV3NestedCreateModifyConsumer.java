package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

/**
 * Keeps the new title captured at creation beside the fetch result. Strings are immutable, so the
 * fragment receives the title as it was when this consumer was built.
 */
final class JourneyHomeV3NestedCreateModifyConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;
    private final String newTitle;

    private JourneyHomeV3NestedCreateModifyConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment, String newTitle) {
        this.fragment = journeyHomeV3Fragment;
        this.newTitle = newTitle;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment, String newTitle) {
        return new JourneyHomeV3NestedCreateModifyConsumer(journeyHomeV3Fragment, newTitle);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment, String newTitle) {
        return new JourneyHomeV3NestedCreateModifyConsumer(journeyHomeV3Fragment, newTitle);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.onTitleSaved(this.newTitle, (IdUrlMsgResult) obj);
    }
}
