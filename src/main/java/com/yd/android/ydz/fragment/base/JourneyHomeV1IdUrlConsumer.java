package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;


/**
 * Keeps the new title fixed at creation and hands it back with the fetched result. This lets
 * onUpdateTitleResult receive both together.
 */
final class JourneyHomeV1IdUrlConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV1Fragment fragment;
    private final String newTitle;

    private JourneyHomeV1IdUrlConsumer(JourneyHomeV1Fragment fragment, String newTitle) {
        this.fragment = fragment;
        this.newTitle = newTitle;
    }

    public static DataFetcher.ResultCallback create(JourneyHomeV1Fragment fragment, String newTitle) {
        return new JourneyHomeV1IdUrlConsumer(fragment, newTitle);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV1Fragment fragment, String newTitle) {
        return new JourneyHomeV1IdUrlConsumer(fragment, newTitle);
    }

    @Override
    public void onResult(Object result) {
        // The new title goes first, then the result cast to IdUrlMsgResult. Non-null results of
        // other types throw ClassCastException.
        this.fragment.onUpdateTitleResult(this.newTitle, (IdUrlMsgResult) result);
    }
}
