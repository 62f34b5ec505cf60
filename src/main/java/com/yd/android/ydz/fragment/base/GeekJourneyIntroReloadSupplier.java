package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * Holds no fragment. It calls the static loadGroupInfoList with the user and page fixed
 * when of() ran.
 */
final class GeekJourneyIntroReloadSupplier implements DataFetcher.ResultSupplier {

    private final User user;
    private final int page;

    private GeekJourneyIntroReloadSupplier(User user, int page) {
        this.user = user;
        this.page = page;
    }

    public static DataFetcher.ResultSupplier of(User user, int page) {
        return new GeekJourneyIntroReloadSupplier(
                user, page);
    }

    @Override
    public Object produce() {
        return GeekJourneyIntroFragment.InnerGeekJourneyIntroFragment.loadGroupInfoList(user, page);
    }

}
