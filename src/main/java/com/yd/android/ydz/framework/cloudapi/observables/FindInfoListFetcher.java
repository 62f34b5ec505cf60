/*
 * Wraps the paged trend list request for one user in an RxJava Observable; nothing is requested
 * until something subscribes, and each subscriber triggers its own request.
 */
package com.yd.android.ydz.framework.cloudapi.observables;

import com.yd.android.common.FetchResultDelivery;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.ydz.framework.cloudapi.api.TrendApi;
import com.yd.android.ydz.framework.cloudapi.result.FindInfoListResult;

import rx.Observable;
import rx.Subscriber;

public class FindInfoListFetcher {

    /**
     * TrendApi.myTrends builds the request inside call, which runs on the thread chosen with
     * subscribeOn, or on the subscribing thread if none is chosen.
     * FetchResultDelivery.deliverResult then hands the result to the subscriber.
     */
    public static Observable<FindInfoListResult> fetchFindInfoList(final long userId, final int page) {
        return Observable.create(new Observable.OnSubscribe<FindInfoListResult>() {

            @Override
            public void call(final Subscriber<? super FindInfoListResult> subscriber) {
                FetchRequest<FindInfoListResult> findInfoListResult = TrendApi.myTrends(userId, page);
                FetchResultDelivery.deliverResult(findInfoListResult, subscriber);
            }
        });
    }
}
