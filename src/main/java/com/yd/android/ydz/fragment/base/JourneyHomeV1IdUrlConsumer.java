package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;


/**
 * Keeps a string fixed at creation and hands it back with the fetched result. This lets
 * onUpdateTitleResult receive both together.
 */
final class JourneyHomeV1IdUrlConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV1Fragment fragment;
    private final String text;

    private JourneyHomeV1IdUrlConsumer(JourneyHomeV1Fragment environutil, String str) {
        this.fragment = environutil;
        this.text = str;
    }

    public static DataFetcher.ResultCallback create(JourneyHomeV1Fragment environutil, String str) {
        return new JourneyHomeV1IdUrlConsumer(environutil, str);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV1Fragment environutil, String str) {
        return new JourneyHomeV1IdUrlConsumer(environutil, str);
    }

    @Override
    public void onResult(Object result) {
        // The text goes first, then the result cast to IdUrlMsgResult. Non-null results of other
        // types throw ClassCastException.
        this.fragment.onUpdateTitleResult(this.text, (IdUrlMsgResult) result);
    }
}
