package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;


/**
 * Keeps a string fixed at creation and hands it back with the fetched result. This lets
 * onTitleUpdated receive both together.
 */
final class JourneyHomeV2IdUrlConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV2Fragment fragment;
    private final String text;

    private JourneyHomeV2IdUrlConsumer(JourneyHomeV2Fragment environutil, String str) {
        this.fragment = environutil;
        this.text = str;
    }

    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment environutil, String str) {
        return new JourneyHomeV2IdUrlConsumer(environutil, str);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment environutil, String str) {
        return new JourneyHomeV2IdUrlConsumer(environutil, str);
    }

    @Override
    public void onResult(Object result) {
        // The text goes first, then the result cast to IdUrlMsgResult. Non-null results of other
        // types throw ClassCastException.
        this.fragment.onTitleUpdated(this.text, (IdUrlMsgResult) result);
    }
}
