/*
 * Holds a view reference and collects every Rx subscription it starts into one
 * CompositeSubscription. subscribeWithCallback delegates to DataFetcher with the current view.
 * subscribe2 runs work on the io scheduler and delivers results on the Android main thread.
 * onDestroy clears the subscriptions and drops the view, after which isViewAttached reports false;
 * the other lifecycle callbacks are empty hooks.
 */
package com.yd.android.ydz.framework.presenter;

import android.support.annotation.NonNull;

import com.yd.android.common.DataFetcher;
import com.yd.android.common.exception.WrapperException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BasePresenter<V extends BaseView> implements Presenter<V> {

    private V view;
    /**
     * clear unsubscribes and removes all added entries but leaves the composite usable, so new
     * subscriptions can still be added afterwards.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public BasePresenter(V view) {
        this.view = view;
    }

    protected <T> Subscription subscribeWithCallback(@NonNull Observable<T> observable, DataFetcher.ResultCallback<T> r) {
        // The current view is passed as the receive target; after onDestroy that value is null.
        Subscription subscription = DataFetcher.subscribeTo(getView(), observable, r);
        subscriptions.add(subscription);
        return subscription;
    }

    protected <T> Subscription subscribe2(@NonNull Observable<T> observable, Subscriber<? super T> subscriber) {
        Subscription subscription = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
        subscriptions.add(subscription);
        return subscription;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public V getView() {
        return view;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////
    // lifecycle

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        clearSubscriptions();
        view = null;
    }

    public void clearSubscriptions() {
        subscriptions.clear();
    }

    /**
     * Maps a WrapperException to -1, and any other throwable, including null, to 0.
     */
    public static int getErrorCode(Throwable throwable) {
        if (throwable instanceof WrapperException) {
            return -1;
        }
        return 0;
    }
}
