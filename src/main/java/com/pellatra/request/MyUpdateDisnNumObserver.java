/*
 * Checks a plain-text True/False reply and shows a dialog while waiting. The single constructor
 * opens the dialog, so flag is always -1 in callbacks. onNext closes the dialog and turns the body
 * into a fixed "success" result or a fixed failure message, and onError also closes it.
 */
package com.pellatra.request;

import android.content.Context;

import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MyUpdateDisnNumObserver implements Observer<String> {

    private NetRequestResult_Listener netRequestResult_listener;
    private Context context;
    private int flag = -1;

    public MyUpdateDisnNumObserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        LoadView.show(context, "请稍等");
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String value) {
        // Closed first so that neither branch below leaves the dialog open.
        LoadView.hide();
        try {
            Logger.d("MyObserver_value" + value);
            if (!CommonTool.isNull(value)) {
                // The comparison is exact and case-sensitive: only True succeeds, while "true" or
                // a quoted "\"True\"" produces the failure message.
                if (value.equals("True")) {
                    // The listener gets the constant "success", not the body.
                    netRequestResult_listener.result("success", flag);
                } else {
                    netRequestResult_listener.error(new Throwable("修改重量、条只数失败"));
                }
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
