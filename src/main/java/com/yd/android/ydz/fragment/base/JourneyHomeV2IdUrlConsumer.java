package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.IdUrlMsgResult;


/**
 * Keeps the new title fixed at creation and hands it back with the fetched result. This lets
 * onTitleUpdated receive both together.
 */
final class JourneyHomeV2IdUrlConsumer implements DataFetcher.ResultCallback {
    private final JourneyHomeV2Fragment fragment;
    private final String newTitle;

    private JourneyHomeV2IdUrlConsumer(JourneyHomeV2Fragment fragment, String newTitle) {
        this.fragment = fragment;
        this.newTitle = newTitle;
    }

    public static DataFetcher.ResultCallback create(JourneyHomeV2Fragment fragment, String newTitle) {
        return new JourneyHomeV2IdUrlConsumer(fragment, newTitle);
    }

    private static DataFetcher.ResultCallback newInstance(JourneyHomeV2Fragment fragment, String newTitle) {
        return new JourneyHomeV2IdUrlConsumer(fragment, newTitle);
    }

    @Override
    public void onResult(Object result) {
        // The new title goes first, then the result cast to IdUrlMsgResult. Non-null results of
        // other types throw ClassCastException.
        this.fragment.onTitleUpdated(this.newTitle, (IdUrlMsgResult) result);
    }
}
