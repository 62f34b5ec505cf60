/*
 * Adapts a UserInfoDialog to DataFetcher.ResultSupplier, so the fetcher obtains its value from
 * requestFollowToggle; FollowResultCallback later hands that value back to the dialog.
 */
package com.yd.android.ydz.ulive;

import com.yd.android.common.DataFetcher;

final class FollowRequestSupplier implements DataFetcher.ResultSupplier {

    private final UserInfoDialog dialog;

    private FollowRequestSupplier(UserInfoDialog dialog) {
        this.dialog = dialog;
    }

    public static DataFetcher.ResultSupplier create(UserInfoDialog dialog) {
        return new FollowRequestSupplier(dialog);
    }

    @Override
    public Object produce() {
        return dialog.requestFollowToggle();
    }
}
