/*
 * Wraps the member profile request in an RxJava Observable. On each subscription
 * UserApi.memberInfo builds the request for the given id, and FetchResultDelivery.deliverResult
 * hands its outcome to the subscriber.
 */
package com.yd.android.ydz.framework.cloudapi.observables;

import com.yd.android.common.FetchResultDelivery;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.ydz.framework.cloudapi.api.UserApi;
import com.yd.android.ydz.framework.cloudapi.result.UserResult;

import rx.Observable;
import rx.Subscriber;

public class UserFetcher {

    /**
     * No request is created until something subscribes, and subscribing twice creates two separate
     * requests.
     */
    public static Observable<UserResult> fetchUser(final long memberId) {
        return Observable.create(new Observable.OnSubscribe<UserResult>() {
            @Override
            public void call(final Subscriber<? super UserResult> subscriber) {
                FetchRequest<UserResult> userResult = UserApi.memberInfo(memberId);
                FetchResultDelivery.deliverResult(userResult, subscriber);
            }
        });
    }

}
