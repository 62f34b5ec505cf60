/*
 * Bridges DataFetcher results to one InnerHomeFindFragment by calling its updateFindGroupIntro;
 * each create call makes a new callback, which holds its fragment for as long as the callback
 * lives.
 */
package com.yd.android.ydz.fragment.group;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.result.HomeFindRecommendListResult;

final class HomeFindIntroConsumer implements DataFetcher.ResultCallback {
    public static DataFetcher.ResultCallback create(HomeHomepageFragment.InnerHomeFindFragment fragment) {
        return new HomeFindIntroConsumer(fragment);
    }

    private static DataFetcher.ResultCallback wrap(HomeHomepageFragment.InnerHomeFindFragment fragment) {
        return new HomeFindIntroConsumer(fragment);
    }

    private final HomeHomepageFragment.InnerHomeFindFragment fragment;

    private HomeFindIntroConsumer(HomeHomepageFragment.InnerHomeFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        // A result of any other type throws ClassCastException here, and a null result passes the
        // cast unchanged.
        this.fragment.updateFindGroupIntro((HomeFindRecommendListResult) result);
    }
}
