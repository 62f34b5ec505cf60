/*
 * Defers a static group create-or-update call on one PlanDetail2 request until a DataFetcher calls
 * produce.
 */
package com.yd.android.ydz.fragment.base;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.model.PlanDetail2;

/**
 * Holds no fragment. It calls the static createOrUpdateGroupResult with the request captured at creation.
 */
final class GroupHomeUploadPhotoCallable implements DataFetcher.ResultSupplier {

    /**
     * This is the same object given to create, so if the caller changes it before produce runs,
     * createOrUpdateGroupResult receives the changed contents.
     */
    private final PlanDetail2 uploadRequest;


    private GroupHomeUploadPhotoCallable(final PlanDetail2 request) {
        this.uploadRequest = request;
    }

    public static DataFetcher.ResultSupplier create(final PlanDetail2 request) {
        return new GroupHomeUploadPhotoCallable(request);
    }


    @Override
    public Object produce() {
        // Being static, this call needs no fragment instance; the result goes back unchanged.
        return GroupHomeV3Fragment.createOrUpdateGroupResult(uploadRequest);
    }

}
