/*
 * Sends the whole response body, unparsed, to the listener while a "请稍等" dialog is shown. The
 * first two constructors open the dialog at once. onNext and onError both close it, so one of them
 * must run for the dialog to go away. Only an empty body is turned into an error.
 */
package com.pellatra.request;

import android.content.Context;

import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyAllOrderObsetver implements Observer<String> {

    private NetRequestResult_Listener netRequestResult_listener;
    private Context context;
    private int flag = -1;

    public MyAllOrderObsetver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        // The dialog appears when the observer is built, before it is subscribed.
        LoadView.show(context, "请稍等");
    }


    public MyAllOrderObsetver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        this.flag = flag;
        LoadView.show(context, "请稍等");
    }

    /**
     * This form opens no dialog.
     */
    public MyAllOrderObsetver(Context context, boolean loadingState, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String value) {
        // The dialog is closed before the listener runs, so it closes even if the listener throws.
        LoadView.hide();
        try {
            Logger.d("MyObserver_value" + value);
            if (!CommonTool.isNull(value)) {
                netRequestResult_listener.result(value, flag);
            } else {
                netRequestResult_listener.error(new Throwable("请求失败"));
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
