/*
 * Every entry point passes the fragment, the work and the callback straight on to DataFetcher. The
 * only choice is between a ResultSupplier, run through fetchInto, and an Observable, subscribed
 * through subscribeTo.
 */
package com.yd.android.common;

import android.support.v4.app.Fragment;

import com.yd.android.common.DataFetcher.ResultCallback;
import com.yd.android.common.DataFetcher.ResultSupplier;

import rx.Observable;

/**
 * Runs a page's request off the main thread and hands its result to the page while it is still
 * attached (see DataFetcher).
 */
public final class RequestHelper {

    public static <T> void execute(Fragment fragment, ResultSupplier<T> supplier, ResultCallback<T> callback) {
        DataFetcher.fetchInto(fragment, supplier, callback);
    }

    /**
     * An Observable such as FetchRequest.toObservable() goes this way, so the request runs when
     * DataFetcher subscribes.
     */
    public static <T> void execute(Fragment fragment, Observable<T> observable, ResultCallback<T> callback) {
        DataFetcher.subscribeTo(fragment, observable, callback);
    }

    /**
     * request, load, send and runAsync are the same call as the supplier form of execute under
     * other names.
     */
    public static <T> void request(Fragment fragment, ResultSupplier<T> supplier, ResultCallback<T> callback) {
        execute(fragment, supplier, callback);
    }

    public static <T> void load(Fragment fragment, ResultSupplier<T> supplier, ResultCallback<T> callback) {
        execute(fragment, supplier, callback);
    }

    public static <T> void send(Fragment fragment, ResultSupplier<T> supplier, ResultCallback<T> callback) {
        execute(fragment, supplier, callback);
    }

    public static <T> void runAsync(Fragment fragment, ResultSupplier<T> supplier, ResultCallback<T> callback) {
        execute(fragment, supplier, callback);
    }
}
