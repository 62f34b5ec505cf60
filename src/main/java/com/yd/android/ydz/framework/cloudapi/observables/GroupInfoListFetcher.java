/*
 * Wraps the request for one member's groups, paged and filtered by type and page size, in an
 * RxJava Observable that builds and delivers a fresh request for each subscriber.
 */
package com.yd.android.ydz.framework.cloudapi.observables;

import com.yd.android.common.FetchResultDelivery;
import com.yd.android.common.request.FetchRequest;
import com.yd.android.ydz.framework.cloudapi.api.ApiRequests;
import com.yd.android.ydz.framework.cloudapi.result.GroupInfoListResult;

import rx.Observable;
import rx.Subscriber;

public class GroupInfoListFetcher {

    /**
     * type is boxed and forwarded unchanged to ApiRequests.getMyGroups, so a null is passed
     * through to that call. The work in call runs on the subscribing thread unless subscribeOn
     * moves it.
     */
    public static Observable<GroupInfoListResult> fetchGroupInfoList(final long memberId,
            final int page,
            final Integer type,
            final int size) {
        return Observable.create(new Observable.OnSubscribe<GroupInfoListResult>() {

            @Override
            public void call(final Subscriber<? super GroupInfoListResult> subscriber) {
                FetchRequest<GroupInfoListResult> groupInfoListResult = ApiRequests.getMyGroups(memberId, page, type, size);
                FetchResultDelivery.deliverResult(groupInfoListResult, subscriber);
            }
        });
    }
}
