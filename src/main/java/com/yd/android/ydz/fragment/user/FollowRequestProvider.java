/*
 * Adapts a UserInfoHeader to DataFetcher.ResultSupplier: produce runs the header's follow request
 * and returns its BaseResult, and toggleFollow pairs it with FollowResultCallback.
 */
package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;

final class FollowRequestProvider implements DataFetcher.ResultSupplier {


    private final UserInfoHeader holder;

    private FollowRequestProvider(UserInfoHeader holder) {
        this.holder = holder;
    }

    public static DataFetcher.ResultSupplier of(UserInfoHeader holder) {
        return new FollowRequestProvider(holder);
    }

    @Override
    public Object produce() {
        return holder.requestFollowChange();
    }
}
