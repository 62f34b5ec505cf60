/*
 * Single, eagerly created DataFetcher.ResultSupplier whose produce runs VersionManager's version
 * request and returns the result as a plain Object for DataFetcher to deliver.
 */
package com.yd.android.ydz.component.update;

import com.yd.android.common.DataFetcher;

/**
 * 检测版本更新
 */
final class VersionResultSupplier implements DataFetcher.ResultSupplier {
    private static final VersionResultSupplier INSTANCE = new VersionResultSupplier();

    private VersionResultSupplier() {
    }

    public static DataFetcher.ResultSupplier getInstance() {
        return INSTANCE;
    }
    @Override
    public Object produce() {
        return VersionManager.requestVersionResult();
    }
}
