/*
 * Runs a FetchRequest synchronously and reports its outcome to an Rx subscriber, for use inside an
 * Observable's subscribe body. Only a non-null result whose isSuccess is true is emitted, followed
 * by completion. A null result becomes a CommonException, an unsuccessful one a ResultException
 * carrying the result, and any thrown exception a wrapping CommonException. An unavailable network
 * gives a WrapperException without calling fetch.
 */
package com.yd.android.common;

import com.yd.android.common.exception.CommonException;
import com.yd.android.common.exception.ResultException;
import com.yd.android.common.exception.WrapperException;
import com.yd.android.common.request.BaseResult;
import com.yd.android.common.request.FetchRequest;

import rx.Subscriber;

public class FetchResultDelivery {
    public static <DataType extends BaseResult> void deliverResult(FetchRequest<DataType> fetcher, Subscriber<? super DataType> subscriber) {
        if (AppContext.network.isAvailable()) {
            try {
                DataType result = fetcher.fetch();

                if (result != null && result.isSuccess()) {
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                } else {
                    if (result == null) {
                        subscriber.onError(new CommonException("exception from fetch library"));
                    } else {
                        subscriber.onError(new ResultException(result));
                    }
                }

            } catch (Exception e) {
                // The caught exception itself is wrapped. Exceptions thrown by
                // subscriber.onNext also land here.
                subscriber.onError(new CommonException(e));
            }

        } else {
            subscriber.onError(new WrapperException());
        }
    }
}
