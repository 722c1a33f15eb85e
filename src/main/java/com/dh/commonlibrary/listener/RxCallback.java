package com.dh.commonlibrary.listener;

/**
 * Work for RxUtil.execute: the first method runs on a worker thread, its result is handed to the
 * second on the main thread (the result may be null).
 */
public interface RxCallback<T, P> {

    T onSubThreadExecute(P p);

    void onMainThreadExecute(T t);
}
