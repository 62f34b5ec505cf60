/*
 * Runs work off the main thread and hands its single result to a callback on the main thread,
 * skipping delivery when the page that asked for it is gone. Work comes either as a
 * ResultSupplier, wrapped in an Observable that emits one value, or as a ready Observable. Both
 * paths subscribe on the io scheduler, observe on the Android main thread and end in
 * OneResultSubscriber. That subscriber checks isTargetAlive before each delivery and turns errors
 * into a callback with null or with the result carried by a ResultException.
 */
package com.yd.android.common;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.yd.android.common.exception.ResultException;
import com.yd.android.common.util.Logger;
import com.yd.android.common.util.ToastUtils;
import com.yd.android.ydz.framework.presenter.BaseSubscriber;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class DataFetcher {
    private static final String TAG = "DataFetcher";

    public static <RESULT> void fetchInto(
            Fragment fragment,
            final ResultSupplier<RESULT> supplier,
            ResultCallback<RESULT> callback) {

        // The cast selects the private Object overload below; without it this call would resolve
        // to this same method and recurse until the stack overflows.
        fetchInto((Object) fragment, supplier, callback);
    }

    public static <RESULT> void fetchInto(
            Activity activity,
            final ResultSupplier<RESULT> supplier,
            ResultCallback<RESULT> callback) {

        fetchInto((Object) activity, supplier, callback);
    }

    public static <RESULT> void fetchInto(
            final ResultSupplier<RESULT> supplier,
            ResultCallback<RESULT> callback) {

        // A null target passes every isTargetAlive check, so the callback runs whenever a result
        // or error arrives.
        fetchInto((Object) null, supplier, callback);
    }

    /**
     * Nothing is returned, so supplier-based work cannot be cancelled by the caller; only the
     * liveness check on the target stops delivery.
     */
    private static <RESULT> void fetchInto(
            final Object target,
            final ResultSupplier<RESULT> supplier,
            ResultCallback<RESULT> callback) {

        Observable.create(new Observable.OnSubscribe<RESULT>() {
            @Override
            public void call(Subscriber<? super RESULT> subscriber) {
                emit(subscriber);
            }

            // produce is skipped when the subscriber unsubscribed before the io thread reached it;
            // produce runs on the io thread, so it must not touch views.
            public void emit(final Subscriber<? super RESULT> subscriber) {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onNext(supplier.produce());
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneResultSubscriber<>(target, callback));
    }

    /**
     * Because target is typed Object here, this always reaches the Object overload of subscribeTo
     * even for an Activity or ReceiveTarget; every overload builds the same chain, so the outcome
     * is the same.
     */
    public static <T> Subscription fetchInto(Object target, Observable<T> observable, ResultCallback<T> callback) {
        return subscribeTo(target, observable, callback);
    }

    public static <T> Subscription fetchInto(Observable<T> observable, ResultCallback<T> callback) {
        return subscribeTo(observable, callback);
    }

    /**
     * Returns the Subscription so callers can unsubscribe to stop delivery, for example when their
     * page is torn down.
     */
    public static <T> Subscription subscribeTo(
            Object fragment,
            @NonNull Observable<T> observable,
            ResultCallback<T> callback) {

        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneResultSubscriber<>(fragment, callback));
    }

    /**
     * The overload is chosen at compile time from the static type of the first argument; the body
     * matches the other subscribeTo overloads.
     */
    public static <T> Subscription subscribeTo(
            Activity activity,
            @NonNull Observable<T> observable,
            ResultCallback<T> callback) {

        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneResultSubscriber<>(activity, callback));
    }

    public static <T> Subscription subscribeTo(
            ReceiveTarget target,
            Observable<T> observable,
            ResultCallback<T> callback) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneResultSubscriber<>(target, callback));
    }

    public static <T> Subscription subscribeTo(
            @NonNull Observable<T> observable,
            ResultCallback<T> callback) {

        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OneResultSubscriber<>(null, callback));
    }

    /**
     * Decides whether a callback may still run: a Fragment counts as alive while attached
     * (getActivity non-null), an Activity while not finishing, and a ReceiveTarget while
     * pageInvalidForReceiveData is false. Any other object, and null, counts as alive.
     */
    public static boolean isTargetAlive(Object target) {
        if (target instanceof Fragment) {
            return ((Fragment) target).getActivity() != null;
        }

        if (target instanceof Activity) {
            return !((Activity) target).isFinishing();
        }

        if (target instanceof ReceiveTarget) {
            return !((ReceiveTarget) target).pageInvalidForReceiveData();
        }
        return true;
    }

    public static <RESULT> void fetch(Fragment fragment, ResultSupplier<RESULT> supplier, ResultCallback<RESULT> callback) {
        fetchInto(fragment, supplier, callback);
    }

    public static <RESULT> void fetch(ResultSupplier<RESULT> supplier, ResultCallback<RESULT> callback) {
        fetchInto(supplier, callback);
    }

    public static <T> Subscription fetch(ReceiveTarget target, Observable<T> observable, ResultCallback<T> callback) {
        return subscribeTo(target, observable, callback);
    }

    public static <T> Subscription fetchRequest(Fragment fragment, Observable<T> observable, ResultCallback<T> callback) {
        return subscribeTo(fragment, observable, callback);
    }

    public static <T> Subscription fetchRequestInto(Fragment fragment, Observable<T> observable, ResultCallback<T> callback) {
        return subscribeTo(fragment, observable, callback);
    }

    public static <T> Subscription execute(Fragment fragment, Observable<T> observable, ResultCallback<T> callback) {
        return subscribeTo(fragment, observable, callback);
    }

    public static <T> Subscription execute(ReceiveTarget target, Observable<T> observable, ResultCallback<T> callback) {
        return subscribeTo(target, observable, callback);
    }

    public static <T> Subscription execute(Observable<T> observable, ResultCallback<T> callback) {
        return subscribeTo(observable, callback);
    }

    /**
     * Called on the main thread; null can mean either that the result itself was null or that the
     * request failed without a result, so implementations must handle null.
     */
    public interface ResultCallback<T> {
        void onResult(@Nullable T t);
    }

    public interface ResultSupplier<T> {
        T produce();
    }

    /**
     * Lets implementations name their method loadData; produce simply forwards to it, as onResult
     * forwards to onDataLoaded in DataHandler.
     */
    public interface DataLoadable<T> extends ResultSupplier<T> {
        T loadData();

        @Override
        default T produce() {
            return loadData();
        }
    }

    public interface DataHandler<T> extends ResultCallback<T> {
        void onDataLoaded(@Nullable T t);

        @Override
        default void onResult(@Nullable T t) {
            onDataLoaded(t);
        }
    }

    /**
     * For pages that are neither a support Fragment nor an Activity, so isTargetAlive can ask them
     * whether they still accept data.
     */
    public interface ReceiveTarget {
        boolean pageInvalidForReceiveData();
    }

    /**
     * Bridges an Observable to a ResultCallback and keeps the target only to test it with
     * isTargetAlive before each delivery; completion does nothing because onNext has already
     * delivered.
     */
    private static class OneResultSubscriber<T> extends BaseSubscriber<T> {

        private static final String TAG = "OneResultWithTargetSubscriber";
        private Object target;
        private ResultCallback<T> callback;

        public OneResultSubscriber(Object target, ResultCallback<T> callback) {
            this.target = target;
            this.callback = callback;
        }

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable oriThrowable) {
            // When the target is no longer alive the error is dropped without a log.
            if (isTargetAlive(target)) {
                T t = null;
                // A ResultException carries the failed result object, such as a response whose
                // isSuccess was false, so the callback can still read its details; any other
                // throwable yields null. The cast is unchecked and relies on that result being of
                // type T.
                if (oriThrowable instanceof ResultException) {
                    ResultException resultException = (ResultException) oriThrowable;
                    t = (T) resultException.getResult();
                }

                // If the callback throws on the extracted result, it is called again with null; a
                // second failure is logged at error level and a toast is shown.
                try {
                    callback.onResult(t);
                } catch (Exception onResultInMainException1) {
                    Logger.warn(TAG, "subscribe onError oriThrowable=%s onResultInMainException=%s", oriThrowable.toString(), onResultInMainException1.toString());
                    try {
                        callback.onResult(null);
                    } catch (Exception onResultInMainException2) {
                        Logger.error(TAG, "subscribe onError oriThrowable=%s onResultInMainException=%s", oriThrowable.toString(), onResultInMainException2.toString());
                        ToastUtils.showText(AppContext.getContext(), "exception at onError");
                    }
                }

            }
        }

        @Override
        public void onNext(T t) {
            // Callback exceptions are caught here, logged and shown as a toast, so they do not
            // escape onNext.
            if (isTargetAlive(target)) {
                try {
                    callback.onResult(t);
                } catch (Exception exception) {

                    Logger.error(TAG, "subscribe exception at onNext", exception);
                    ToastUtils.showText(AppContext.getContext(), "exception at onNext");
                }
            }
        }
    }
}
