package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * Holds no fragment. It calls the static loadGroupInfoList with the user and position fixed
 * when of() ran.
 */
final class GeekJourneyIntroReloadSupplier implements DataFetcher.ResultSupplier {

    private final User user;
    private final int position;

    private GeekJourneyIntroReloadSupplier(User user, int position) {
        this.user = user;
        this.position = position;
    }

    public static DataFetcher.ResultSupplier of(User user, int position) {
        return new GeekJourneyIntroReloadSupplier(
                user, position);
    }

    @Override
    public Object produce() {
        return GeekJourneyIntroFragment.InnerGeekJourneyIntroFragment.loadGroupInfoList(user, position);
    }

}
