package com.tx.txczsy.presenter;

/**
 * Presenter base of the app's screens: the shared presenter base, typed to this package's
 * BaseContract.
 */
public class BPresenter<V> extends com.dh.commonlibrary.presenter.BPresenter<V>
        implements BaseContract.BasePresenter<V> {
}
