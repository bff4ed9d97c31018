/*
 * Supplies empty onSubscribe and onComplete and leaves onNext and onError abstract. The Disposable
 * is dropped, so nothing here can dispose the subscription.
 */
package com.norvetec.tiboshi.network;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 网络请求的观察者, 子类只需实现 onNext 和 onError
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
