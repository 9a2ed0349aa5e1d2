/*
 * Moves upstream subscription onto the io scheduler and delivery onto the Android main thread, so
 * network work stays off the UI thread while observers may touch views.
 */
package com.pellatra.request;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MyObservableTransformer<T> implements ObservableTransformer {

    @Override
    public ObservableSource<T> apply(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io())//订阅就在子线程中执行
                .observeOn(AndroidSchedulers.mainThread());//观察就必须在主线程
    }
}
