package com.dh.commonlibrary.presenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter base: holds the view and the running subscriptions. detachView unsubscribes every
 * registered subscription; mView itself is kept, because some calls are not registered and still
 * reach the view when they finish.
 */
public class BPresenter<V> implements BaseContract.BasePresenter<V> {

    protected V mView;
    private final CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    @Override
    public void detachView() {
        // clear() rather than unsubscribe(): the composite stays usable if the view attaches again.
        mCompositeSubscription.clear();
    }

    protected void addSubscrebe(Subscription subscription) {
        if (subscription != null) {
            mCompositeSubscription.add(subscription);
        }
    }
}
