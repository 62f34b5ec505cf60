/*
 * Subscriber base whose completion callback does nothing, so subclasses need only onNext and
 * onError.
 */
package com.yd.android.ydz.framework.presenter;

import rx.Subscriber;

public abstract class BaseSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        // ignored
    }
}
