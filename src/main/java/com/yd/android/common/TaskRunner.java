/*
 * Hands the fragment, supplier and callback to DataFetcher.fetchInto unchanged, the same path as
 * RequestHelper.execute with a supplier.
 */
package com.yd.android.common;

import android.support.v4.app.Fragment;

import com.yd.android.common.DataFetcher.ResultCallback;
import com.yd.android.common.DataFetcher.ResultSupplier;

/**
 * Runs a page's task off the main thread and hands its result to the page (see DataFetcher).
 */
public final class TaskRunner {

    public static <T> void run(Fragment fragment, ResultSupplier<T> supplier, ResultCallback<T> callback) {
        DataFetcher.fetchInto(fragment, supplier, callback);
    }
}
