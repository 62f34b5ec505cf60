package com.yd.android.ydz.fragment.user;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.ModifyUserRequest;

/**
 * Holds the request fixed from creation and needs no fragment. produce calls the static
 * executeEditorInfo.
 */
final class UserSourceRequestProvider implements DataFetcher.ResultSupplier {


    private final ModifyUserRequest request;

    private UserSourceRequestProvider(ModifyUserRequest request) {
        this.request = request;
    }

    public static DataFetcher.ResultSupplier of(ModifyUserRequest request) {
        return new UserSourceRequestProvider(request);
    }

    @Override
    public Object produce() {
        return UserinfoFragment.executeEditorInfo(request);
    }
}
