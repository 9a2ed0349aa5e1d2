/*
 * Receives a payment reply as a raw String and forwards it with the flag. Only the four-argument
 * constructor can open a dialog. An empty body, or an exception from the listener, is routed
 * through onError with a payment-specific message, and onError closes the dialog.
 */
package com.pellatra.request;

import android.content.Context;
import android.util.Log;

import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyHttpPayObserver implements Observer<String> {

    private NetRequestResult_Listener netRequestResult_listener;
    private Context context;
    private int flag = -1;
    private boolean load = false;

    public MyHttpPayObserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
    }


    public MyHttpPayObserver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        this.flag = flag;
    }

    /**
     * The dialog opens only when b is true. The flag is stored just as in the three-argument form.
     */
    public MyHttpPayObserver(Context context, NetRequestResult_Listener netRequestResult_listener, boolean b, int flag) {
        if (b) {
            LoadView.show(context, "请稍等...");
        }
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
            if (!CommonTool.isNull(value)) {
                netRequestResult_listener.result(value, flag);
            } else {
                // The empty case goes through onError rather than straight to the listener, so the
                // dialog is closed along with the error "未获取到支付信息".
                onError(new Throwable("未获取到支付信息"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception thrown by the listener's result() is reported as "支付异常".
            onError(new Throwable("支付异常"));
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
