/*
 * Treats the body as a string wrapped in one character at each end. It drops the first and last
 * characters and passes the inner text to the listener with the flag. It shows no dialog. Errors
 * close any open LoadView dialog before reaching the listener.
 */
package com.pellatra.request;

import android.content.Context;
import android.util.Log;

import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyPayObserver implements Observer<String> {

    private NetRequestResult_Listener netRequestResult_listener;
    private Context context;
    private int flag = -1;

    public MyPayObserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
    }

    public MyPayObserver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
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
            Log.i("MyObserver_onResponse: ", flag + "_____" + value);
            // For a body of "abc" including its quotes, this gives abc. A null body, or one
            // shorter than two characters, throws here and is reported as "数据异常".
            String replace = value.substring(1, value.length() - 1);
            // Logged separately so the text before and after trimming can be compared.
            Log.i("MyObserver_onResponse: ", flag + "replace_____" + replace);
            if (!CommonTool.isNull(replace)) {
                netRequestResult_listener.result(replace, flag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(new Throwable("数据异常"));
        }

    }

    @Override
    public void onError(Throwable e) {
        LoadView.hide();
        netRequestResult_listener.error(e);
    }

    @Override
    public void onComplete() {
    }
}
