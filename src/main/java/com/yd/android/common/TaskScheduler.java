/*
 * Runs a ResultProducer on the io scheduler and hands its value to a ResultConsumer on the Android
 * main thread, skipping the hand-off when a target Fragment is detached or a target Activity is
 * finishing. The producer is wrapped in an Observable that emits once. Errors bypass the target
 * check and call the consumer with null. Consumer exceptions are only logged, and nothing is
 * returned, so a scheduled task cannot be cancelled. BkgTask and PostTask let callers implement
 * doInBkg and doPost instead.
 */
package com.yd.android.common;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.yd.android.common.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class TaskScheduler {
    private static final String TAG = "TaskScheduler";

    public static <RESULT> void schedule(
            Fragment fragment,
            final ResultProducer<RESULT> producer,
            ResultConsumer<RESULT> consumer) {

        // The cast to Object selects the private overload; without it the call would resolve back
        // to this method and recurse.
        schedule((Object) fragment, producer, consumer);
    }

    public static <RESULT> void schedule(
            Activity activity,
            final ResultProducer<RESULT> producer,
            ResultConsumer<RESULT> consumer) {

        schedule((Object) activity, producer, consumer);
    }

    public static <RESULT> void schedule(
            final ResultProducer<RESULT> producer,
            ResultConsumer<RESULT> consumer) {

        schedule((Object) null, producer, consumer);
    }

    private static <RESULT> void schedule(
            final Object target,
            final ResultProducer<RESULT> producer,
            final ResultConsumer<RESULT> consumer) {

        // produce runs on the io thread and is skipped if the subscriber unsubscribed before that
        // thread reached it.
        Observable.create(new Observable.OnSubscribe<RESULT>() {
            @Override
            public void call(Subscriber<? super RESULT> subscriber) {
                emit(subscriber);
            }

            public void emit(final Subscriber<? super RESULT> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(producer.produce());
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RESULT>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike onNext there is no target check here, so the consumer can run
                        // with null after its Fragment detached or its Activity finished.
                        try {
                            consumer.accept(null);
                        } catch (Exception e1) {
                            // e is the original error and e1 the exception the consumer threw;
                            // nothing is shown to the user.
                            Logger.error(TAG, "subscribe onError e1=%s e2=%s", e.toString(), e1.toString());
                        }
                    }

                    @Override
                    public void onNext(RESULT result) {
                        // Only Fragment and Activity targets are checked; any other object,
                        // including null, is treated as alive, and there is no ReceiveTarget check
                        // as in DataFetcher.
                        boolean isTargetAlive = true;
                        if (target instanceof Fragment) {
                            isTargetAlive = ((Fragment) target).getActivity() != null;
                        } else if (target instanceof Activity) {
                            isTargetAlive = !((Activity) target).isFinishing();
                        }
                        if (isTargetAlive) {
                            try {
                                consumer.accept(result);
                            } catch (Exception e) {
                                Logger.error(TAG, "subscribe onError", e);
                            }
                        }
                    }
                });
    }

    public interface ResultProducer<T> {
        T produce();
    }

    public interface ResultConsumer<T> {
        void accept(@Nullable T t);
    }

    public interface BkgTask<T> extends ResultProducer<T> {
        T doInBkg();

        @Override
        default T produce() {
            return doInBkg();
        }
    }

    public interface PostTask<T> extends ResultConsumer<T> {
        void doPost(@Nullable T t);

        @Override
        default void accept(@Nullable T t) {
            doPost(t);
        }
    }
}
