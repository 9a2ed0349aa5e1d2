/*
 * Hands the raw response body and the flag straight to the listener with no parsing or empty
 * check. Errors close any open LoadView dialog first and then go to error().
 */
package com.pellatra.request;

import android.content.Context;
import android.util.Log;

import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.NetRequestResult_Listener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyFengZhangObserver implements Observer<String> {

    private NetRequestResult_Listener netRequestResult_listener;
    private Context context;
    private int flag = -1;

    public MyFengZhangObserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
    }

    public MyFengZhangObserver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        this.flag = flag;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String value) {
        try {
            // The log entry combines the flag and the body, e.g. "2_____True".
            Log.i("MyObserver_onResponse: ", flag + "_____" + value);
            netRequestResult_listener.result(value, flag);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when the listener's result() throws; the listener then receives "数据异常"
            // through onError.
            onError(new Throwable("数据异常"));
        }

    }

    @Override
    public void onError(Throwable e) {
        // This class shows no dialog itself; the hide still closes one that is open on failure.
        LoadView.hide();
        netRequestResult_listener.error(e);

    }

    @Override
    public void onComplete() {
    }
}
