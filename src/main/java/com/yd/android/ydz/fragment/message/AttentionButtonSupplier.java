/*
 * Produces the follow-request result for one user captured at creation by calling the static
 * RemindV2Fragment.followUser. It holds only the user, not a fragment.
 */
package com.yd.android.ydz.fragment.message;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.User;

/**
 * 响应关注按钮点击
 */
final class AttentionButtonSupplier implements DataFetcher.ResultSupplier {

    private final User user;

    private AttentionButtonSupplier(User user) {
        this.user = user;
    }

    @Override
    public Object produce() {
        // Whatever followUser returns is returned unchanged.
        return RemindV2Fragment.followUser(user);
    }

    public static DataFetcher.ResultSupplier create(User user) {
        return new AttentionButtonSupplier(user);
    }
}
