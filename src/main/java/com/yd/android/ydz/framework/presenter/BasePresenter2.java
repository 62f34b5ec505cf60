/*
 * Gives list presenters empty hooks to override: loadPage forwards to loadData, which does nothing
 * here, and the row callbacks do nothing either. The two subscribeTo overloads are chosen by their
 * second argument, forwarding to subscribe2 for an rx Subscriber or to subscribeWithCallback for a
 * DataFetcher callback, both inherited from BasePresenter. The returned Subscription is what a
 * caller keeps to unsubscribe from the load.
 */
package com.yd.android.ydz.framework.presenter;

import android.support.annotation.NonNull;

import com.yd.android.common.DataFetcher;
import com.yd.android.ydz.multitype.model.ListItemVo;

import multitype.Item;
import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * Presenter of a list page: the page asks it for pages of rows and tells it what the user did to
 * a row; the presenter answers through the ListDataView.
 */
public class BasePresenter2<V extends ListDataView> extends BasePresenter<V> {

    public BasePresenter2(V view) {
        super(view);
    }

    /**
     * Loads one page of the list; refresh is set when the user pulled to refresh.
     */
    public void loadPage(int page, boolean refresh) {
        loadData(page, refresh);
    }

    /**
     * Subclasses override this rather than loadPage, so every call through loadPage reaches it.
     */
    public void loadData(int page, boolean refresh) {
    }

    /**
     * The user acted on a row, e.g. "cancel" on an order.
     */
    public void onItemAction(Item item, String action) {
    }

    /**
     * The user changed a row's value, e.g. an amount.
     */
    public void onItemChanged(ListItemVo item, String newValue) {
    }

    protected <T> Subscription subscribeTo(@NonNull Observable<T> observable, Subscriber<? super T> subscriber) {
        return subscribe2(observable, subscriber);
    }

    protected <T> Subscription subscribeTo(@NonNull Observable<T> observable, DataFetcher.ResultCallback<T> callback) {
        return subscribeWithCallback(observable, callback);
    }
}
