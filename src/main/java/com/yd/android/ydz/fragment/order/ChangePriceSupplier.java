/*
 * The three arguments are stored when a factory runs, and the change-price call happens only when
 * the fetcher later calls produce, using those stored values.
 */
package com.yd.android.ydz.fragment.order;

import android.os.Bundle;

import com.yd.android.common.DataFetcher;


/**
 * Supplier that calls the static requestChangePrice with the bundle, price and message captured at
 * creation.
 */
final /* synthetic */ class ChangePriceSupplier implements DataFetcher.ResultSupplier {
    private final Bundle bundle;
    /**
     * Kept as an int and passed on unchanged; no range or sign check is made here.
     */
    private final int price;
    private final String message;

    private ChangePriceSupplier(Bundle bundle, int price, String message) {
        this.bundle = bundle;
        this.price = price;
        this.message = message;
    }

    public static DataFetcher.ResultSupplier lambdaFactory$(Bundle bundle, int price, String message) {
        return new ChangePriceSupplier(bundle, price, message);
    }

    static DataFetcher.ResultSupplier create(Bundle bundle, int price, String message) {
        return new ChangePriceSupplier(bundle, price, message);
    }

    @Override
    public Object produce() {
        // Each call to produce issues the request again with the same captured values.
        return GeekOrderChangePriceFragment.requestChangePrice(this.bundle, this.price, this.message);
    }
}
