package com.dh.commonlibrary.net;

/**
 * Result of a server call, delivered on the main thread: success is onNext then onCompleted,
 * failure is onError only.
 */
public interface IResponseCallback2<T> {

    void onNext(T t);

    void onError(int resultCode, String errorMsg);

    void onCompleted();
}
