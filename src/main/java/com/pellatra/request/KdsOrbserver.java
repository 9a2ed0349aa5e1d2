/*
 * Receives a raw JSON reply and reports it to a NetRequestResult_Listener without showing any
 * loading dialog. onNext parses the body. A ResultCode of 0 passes the Data text and the flag to
 * result(); any other code passes Message to error(). An empty body, or any exception, is reported
 * through error() instead.
 */
package com.pellatra.request;

import android.content.Context;

import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class KdsOrbserver implements Observer<String> {

    private NetRequestResult_Listener netRequestResult_listener;
    private Context context;
    /**
     * Returned unchanged with each result so that one listener can tell its requests apart. It
     * stays -1 unless the flag constructor sets it.
     */
    private int flag = -1;

    public KdsOrbserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
    }


    public KdsOrbserver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        this.flag = flag;
    }

    public KdsOrbserver(Context context, boolean loadingState, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String value) {
        try {
            Logger.d("MyObserver_value" + value);
            if (!CommonTool.isNull(value)) {
                JSONObject jsonObject = new JSONObject(value);
                // optInt reads a missing ResultCode as 0, so a reply without it counts as success
                // and delivers Data, or an empty string if Data is absent.
                if (jsonObject.optInt("ResultCode") == 0) {
                    netRequestResult_listener.result(jsonObject.optString("Data"), flag);
                } else {
                    netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                }
            } else {
                netRequestResult_listener.error(new Throwable("请求失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A body that is not JSON, or a listener that throws, ends up here. The listener sees
            // only the generic text, and the cause is just printed.
            onError(new Throwable("数据异常"));
        }

    }

    @Override
    public void onError(Throwable e) {
        netRequestResult_listener.error(e);
    }

    @Override
    public void onComplete() {
    }
}
