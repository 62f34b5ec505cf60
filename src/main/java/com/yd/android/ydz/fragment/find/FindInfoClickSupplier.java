/*
 * Produces the result of a love request by calling BaseFindFragment's static requestLove with the
 * FindInfo fixed at construction. The returned object becomes the DataFetcher result.
 */
package com.yd.android.ydz.fragment.find;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.framework.cloudapi.data.FindInfo;


final class FindInfoClickSupplier implements DataFetcher.ResultSupplier {
    private final FindInfo findInfo;

    private FindInfoClickSupplier(FindInfo findInfo) {
        this.findInfo = findInfo;
    }

    public static DataFetcher.ResultSupplier of(FindInfo findInfo) {
        return new FindInfoClickSupplier(findInfo);
    }

    private static DataFetcher.ResultSupplier create(FindInfo findInfo) {
        return new FindInfoClickSupplier(findInfo);
    }

    @Override
    public Object produce() {
        return BaseFindFragment.requestLove(this.findInfo);
    }
}
