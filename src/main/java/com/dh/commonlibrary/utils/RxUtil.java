package com.dh.commonlibrary.utils;

import com.dh.commonlibrary.listener.RxCallback;
import com.dh.commonlibrary.listener.RxCallbackSub;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs work on an io thread and, for execute, hands its result to the main thread. Errors thrown
 * by the work are only printed; the main-thread part is then not called.
 */
public class RxUtil {

    public static <T> Subscription execute(final RxCallback<T, Integer> callback) {
        return Observable.just(1)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Integer, T>() {
                    @Override
                    public T call(Integer integer) {
                        return callback.onSubThreadExecute(integer);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<T>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(T t) {
                        // t may be null: RxJava 1 passes null through map.
                        callback.onMainThreadExecute(t);
                    }
                });
    }

    public static Subscription executeSubThread(final RxCallbackSub callback) {
        return Observable.just(1)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Integer integer) {
                        callback.onSubThreadExecute();
                    }
                });
    }
}
