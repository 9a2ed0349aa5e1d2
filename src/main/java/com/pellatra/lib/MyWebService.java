/*
 * Wraps one web-service request. The constructor stores the URL, the method name and parallel
 * arrays of parameter names and values, and call() hands them to WebServiceTool.callWebservice.
 * The outcome is reported both through an optional callback and through the state that getResult()
 * reads. asyncCall() runs the same call() on a new thread, so in that case the callbacks fire on
 * that worker thread.
 */
package com.pellatra.lib;

import android.os.Handler;
import android.util.Log;

/**
 * 功能：WebService辅助类（配合Android异步操作类使用）
 */

public class MyWebService {

    /**
     * Created when the class is first loaded, so it binds to the Looper of whichever thread loads
     * the class.
     */
    public static Handler handler = new Handler();

    public static enum OperateResultEnum {
        成功, 不成功, 未调用;
    }

    private String url;
    private String method;
    private String[] params;
    private Object[] values;
    /**
     * Starts as 未调用 and becomes 成功 or 不成功 only after call() finishes. It is never reset between
     * calls.
     */
    private OperateResultEnum operateResult = OperateResultEnum.未调用;

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String[] getParams() {
        return params;
    }

    public Object[] getValues() {
        return values;
    }

    public OperateResultEnum getResult() {
        return operateResult;
    }

    /**
     * 仅封装输入信息
     *
     * @param url    服务地址
     * @param method 方法名
     * @param params 参数名
     * @param values 参数值
     */
    public MyWebService(String url, String method, String[] params, Object[] values) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.values = values;
    }

    /**
     * 异步提交数据
     */
    public void asyncCall() {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                call();
            }
        });
        t.start();
    }

    /**
     * 提交数据
     */
    public void call() {
        // ret stays null when the call throws; that failure is reported in the catch, which returns.
        Object ret = null;
        try {
            ret = WebServiceTool.callWebservice(url, method, params, values);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null)
                callback.fail();
            // The callback runs before this assignment, so getResult() called inside fail() still
            // shows the earlier state.
            operateResult = OperateResultEnum.不成功;
            return;
        }
        //判断结果
        if (ret == null || ret.toString().startsWith("[ERR]")) {
            // A null result or any text beginning with "[ERR]" counts as failure; for example,
            // "[ERR]timeout" reaches fail() and sets 不成功.
            if (callback != null)
                callback.fail();
            operateResult = OperateResultEnum.不成功;
        }
        else {
            Log.i("WebServices", "返回值：" + ret);
            if (callback != null)
                callback.success(ret);
            operateResult = OperateResultEnum.成功;
        }
    }

    /**
     * Optional; when it is null, call() only records operateResult.
     */
    private WebServiceAsyncTool.WebServiceCallback callback;

    public void setWebServiceCallback(WebServiceAsyncTool.WebServiceCallback callback) {
        this.callback = callback;
    }

}
