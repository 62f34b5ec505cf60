package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;

/**
 * Keeps the string captured at creation beside the fetch result. Strings are immutable, so the
 * fragment receives the text as it was when this consumer was built.
 */
final class JourneyHomeV3NestedCreateModifyConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV3Fragment fragment;
    private final String text;

    private JourneyHomeV3NestedCreateModifyConsumer(JourneyHomeV3Fragment journeyHomeV3Fragment, String str) {
        this.fragment = journeyHomeV3Fragment;
        this.text = str;
    }

    public static DataFetcher.ResultCallback lambdaFactory$(JourneyHomeV3Fragment journeyHomeV3Fragment, String str) {
        return new JourneyHomeV3NestedCreateModifyConsumer(journeyHomeV3Fragment, str);
    }

    private static DataFetcher.ResultCallback create(JourneyHomeV3Fragment journeyHomeV3Fragment, String str) {
        return new JourneyHomeV3NestedCreateModifyConsumer(journeyHomeV3Fragment, str);
    }

    @Override
    public void onResult(Object obj) {
        this.fragment.onTitleSaved(this.text, (IdUrlMsgResult) obj);
    }
}
