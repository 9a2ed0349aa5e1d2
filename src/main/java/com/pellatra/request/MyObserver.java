/*
 * The general reply handler: it shows a loading dialog, unwraps JSON that was sent inside a quoted
 * string, and then reads the ResultCode/Data/Message envelope. A body containing "[Exception]" is
 * returned whole as an error. Otherwise the text is rewritten to undo nested quoting, and the
 * untouched body is parsed if the rewrite fails. ResultCode 0 delivers Data as text with the flag,
 * and any other code delivers Message. onNext and onError both close the dialog.
 */
package com.pellatra.request;

import android.content.Context;

import com.pellatra.base.BaseApplication;
import com.pellatra.dialog.LoadView;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.lib.CommonTool;
import com.orhanobut.logger.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyObserver implements Observer<String> {

    private NetRequestResult_Listener netRequestResult_listener;
    private Context context;
    private int flag = -1;

    public MyObserver(Context context, NetRequestResult_Listener netRequestResult_listener) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        // The two-argument form opens the dialog only when BaseApplication.isNet is false. The
        // flag form always opens it, and the boolean form never does.
        if (!BaseApplication.isNet){
            LoadView.show(context, "请稍等");
        }

    }

    public MyObserver(Context context, NetRequestResult_Listener netRequestResult_listener, int flag) {
        this.context = context;
        this.netRequestResult_listener = netRequestResult_listener;
        this.flag = flag;
        LoadView.show(context, "请稍等");
    }

    public MyObserver(Context context, boolean loadingState, NetRequestResult_Listener netRequestResult_listener) {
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
                // The marker test runs before parsing, so a marked body reaches error() unparsed.
                if (value.contains("[Exception]")) {
                    netRequestResult_listener.error(new Throwable(value));
                } else {
                    String raw = value;
                    // These three steps lift JSON that was sent as a string. For example,
                    // {"ResultCode":0,"Data":"{\"a\":1}"} becomes {"ResultCode":0,"Data":{"a":1}}:
                    // "{ turns into {, }" turns into }, and \" turns into ".
                    value = value.replace("\"{", "{");
                    value = value.replace("}\"", "}");
                    value = value.replace("\\\"", "\"");
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(value);
                    } catch (JSONException ex) {
                        // If the rewrite breaks the text, for example a string value with a quote
                        // next to a brace, the original body is parsed. If that also fails, the
                        // outer catch reports "数据异常".
                        jsonObject = new JSONObject(raw);
                    }
                    if (jsonObject.optInt("ResultCode") == 0) {
                        Object data = jsonObject.opt("Data");
                        // Object or array Data is turned back into JSON text with toString. Any
                        // other value goes through optString, so a missing Data yields an empty
                        // string.
                        String rst = (data instanceof JSONObject || data instanceof JSONArray) ? data.toString() : jsonObject.optString("Data");
                        netRequestResult_listener.result(rst, flag);
                    } else {
                        netRequestResult_listener.error(new Throwable(jsonObject.optString("Message")));
                    }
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
