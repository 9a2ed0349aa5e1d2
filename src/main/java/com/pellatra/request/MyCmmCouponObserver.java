/*
 * Handles replies that may carry an error marker or a JSON envelope, with a loading dialog around
 * the request. Bodies that contain "[Exception]" are passed on whole as the error text. Other
 * bodies are parsed: a ResultCode of 0 delivers Data together with the flag, and any other code
 * delivers Message as the error. The dialog opened by the first two constructors is closed in both
 * onNext and onError.
 */
package com.pellatra.request;

import android.content.Context;

import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONObject;

public class MyCmmCouponObserver implements Observer<String> {

    private NetRequestResult_Listener netRequestResult_listener;
    private Context context;
    private int flag = -1;

    public MyCmmCouponObserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        LoadView.show(context, "请稍等");
    }

    public MyCmmCouponObserver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        this.flag = flag;
        LoadView.show(context, "请稍等");
    }

    public MyCmmCouponObserver(Context context, boolean loadingState, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(String value) {
        LoadView.hide();
        try {
            Logger.d("MyObserver_value" + value);
            if (!CommonTool.isNull(value)) {
                // The marker check runs before any JSON parsing, so a marked body is never parsed
                // even if it is valid JSON.
                if (value.contains("[Exception]")) {
                    netRequestResult_listener.error(new Throwable(value));
                } else {
                    JSONObject jsonObject = new JSONObject(value);
                    // A missing ResultCode reads as 0 and is treated as success.
                    if (jsonObject.optInt("ResultCode") == 0) {
                        netRequestResult_listener.result(jsonObject.optString("Data"), flag);
                    } else {
                        netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                    }
                }
            } else {
                netRequestResult_listener.error(new Throwable("请求失败"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception text is appended, so the listener gets something like
            // "数据异常:org.json.JSONException: ..." instead of the bare label.
            onError(new Throwable("数据异常:" + e.toString()));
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
