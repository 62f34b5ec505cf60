/*
 * A single shared DataFetcher.ResultSupplier whose produce call returns whatever
 * MainActivityTask.getInstance returns at the moment it is called, not a captured value.
 */
package com.yd.android.ydz.activity;

import com.yd.android.common.DataFetcher;

final class MainTaskSupplier implements DataFetcher.ResultSupplier {

    private static final MainTaskSupplier INSTANCE = new MainTaskSupplier();

    private MainTaskSupplier() {
    }


    public static DataFetcher.ResultSupplier getInstance() {
        return INSTANCE;
    }


    @Override
    public Object produce() {
        return MainActivityTask.getInstance();
    }
}
