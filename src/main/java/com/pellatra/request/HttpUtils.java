/*
 * Builds Retrofit clients over OkHttp against one of several backend addresses, chosen by which
 * constructor runs, and wraps the backend's calls for the rest of the app. Every client adds a
 * cookie header to each request, logs the URL, uses 10-second connect, write and read timeouts,
 * and returns raw strings through the scalars converter and the RxJava2 adapter. Some methods
 * return Observables composed with MyObservableTransformer. The listener-based methods send the
 * raw parameter list over the NetOrderSignalRServer singleton when BaseApplication.isNet is true,
 * and otherwise wrap the parameters in XML with getParamString and enqueue an HTTP call. The two
 * Context constructors return early when the stored server address is empty, which leaves the
 * service proxy null.
 */
package com.pellatra.request;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.pellatra.andex.AndroidUtils;
import com.pellatra.base.BaseApplication;
import com.pellatra.interfaces.MyServer;
import com.pellatra.interfaces.MyServers;
import com.pellatra.interfaces.NetRequestResult_Listener;
import com.pellatra.interfaces.RequestListener;
import com.pellatra.lib.CommonTool;
import com.pellatra.lib.SharedData;
import com.pellatra.model.GuQingModel;
import com.pellatra.netorderserver.NetOrderSignalRServer;
import com.pellatra.signalr.SignalResultBack;
import com.pellatra.utils.CommonUtils;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Each instance holds one service proxy. The (Context, int) constructor fills only kdsServer, and
 * every other constructor fills only myServer, so the caller has to pick the constructor that
 * matches the methods it will call.
 */
public class HttpUtils {
    //获取retorfit对象，返回并解析成String
    private Retrofit retorfit;
    /**
     * Set only by the (Context, int) constructor, always aimed at port 8088 of the stored server
     * address.
     */
    private Retrofit kdsRetorfit;
    /**
     * Null on an instance built with (Context, int), or when the (Context) constructor returned
     * early. The listener methods check for that null and report "请求失败".
     */
    private MyServer myServer;
    /**
     * Non-null only after the (Context, int) constructor found a server address. ExecuteSql is the
     * only method that uses it.
     */
    private MyServers kdsServer;

    private static final String TAG = MyHttpUtil.class.getSimpleName();

    //设置超时时间
    private static final int DEFAULT_TIMEOUT = 10;

    private static final int HTTPUTIL_TYPE_PAY = 3001;
    public static final int TPAY = 1001;
    public static final int GET_PAY_RESULT =1002;
    public static final int FINISH_PRINT_DUIZHANG =1003;

    /**
     * Targets CommonUtils.PAY_URL. The interceptor reads the static CommonUtils.cookie on every
     * request, so a cookie changed later in that field applies to all later requests from this
     * client.
     */
    public HttpUtils(){
         //OkhttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // Builds a copy of the outgoing request with the cookie header added. The
                        // original request is immutable in OkHttp, so the header can only be added
                        // to a rebuilt one.
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        Logger.w("pay:" + newRequest.url());
                        // Passing the rebuilt request on is what makes the header reach the
                        // server. Proceeding with chain.request() would drop it.
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)   //连接超时
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)     //写入入超时
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)      //读取超时
                .build();

        retorfit = new Retrofit.Builder()
                .baseUrl(CommonUtils.PAY_URL)     //  api url
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //rxjava支持
                .addConverterFactory(ScalarsConverterFactory.create())          //返回string数据支持
                .client(client)                                                 //设置okhttp相关配置
                .build();

            // Retrofit builds a dynamic proxy whose methods map to the annotated endpoints of
            // MyServer, relative to the base URL set above.
            myServer = retorfit.create(MyServer.class);
    }


    /**
     * The action argument is not read. It only selects this overload, which targets
     * CommonUtils.v3_URL with the same interceptor and timeouts as the no-argument constructor.
     */
    public HttpUtils(String action){
        //OkhttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        Logger.w("pay:" + newRequest.url());
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)   //连接超时
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)     //写入入超时
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)      //读取超时
                .build();

        retorfit = new Retrofit.Builder()
                .baseUrl(CommonUtils.v3_URL)     //  api url
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //rxjava支持
                .addConverterFactory(ScalarsConverterFactory.create())          //返回string数据支持
                .client(client)                                                 //设置okhttp相关配置
                .build();

        myServer = retorfit.create(MyServer.class);
    }

    //kds服务地址（端口8088）
    public HttpUtils(Context context, int i)
    {
        // Reads the preferences file named after the app's package, so the "server.address" key
        // must be written to that same file elsewhere.
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), context.MODE_PRIVATE);
        String serverip = sp.getString("server.address", "");
        String ServerPort8090 = AndroidUtils.getGlobalSetting(context, "server.port", "8090");

        // With no address, the user sees a toast and construction stops before any client is
        // built. kdsServer stays null, so ExecuteSql on this instance returns an error Observable.
        if ("".equals(serverip)) {
            CommonTool.showtoast(context, "ip地址获取失败");
            return;
        }

        //OkhttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        Logger.w("链接:" + newRequest.url());
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)   //连接超时
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)     //写入入超时
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)      //读取超时
                .build();
       String Url="http://"+serverip+":8088/";
        kdsRetorfit = new Retrofit.Builder()
                .baseUrl(Url)     //  api url
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //rxjava支持
                .addConverterFactory(ScalarsConverterFactory.create())          //返回string数据支持
                .client(client)                                                 //设置okhttp相关配置
                .build();
        // Creates the MyServers proxy, a separate interface from MyServer, over the 8088 client.
        kdsServer = kdsRetorfit.create(MyServers.class);

    }



    /**
     * The isPay flag is not read. This overload targets CommonUtils.URLS and uses the static
     * cookie.
     */
    public HttpUtils(boolean isPay){
        //OkhttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        Logger.w("pay:" + newRequest.url());
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)   //连接超时
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)     //写入入超时
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)      //读取超时
                .build();

        retorfit = new Retrofit.Builder()
                .baseUrl(CommonUtils.URLS)     //  api url
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //rxjava支持
                .addConverterFactory(ScalarsConverterFactory.create())          //返回string数据支持
                .client(client)                                                 //设置okhttp相关配置
                .build();


        myServer = retorfit.create(MyServer.class);
    }

    /**
     * Unlike the other constructors, the interceptor captures the cookie given here. It is fixed
     * for the life of this client and does not follow later changes to CommonUtils.cookie.
     */
    public HttpUtils(String cookie,boolean isPay){
        //OkhttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", cookie)
                                .build();
                        Logger.w("pay:" + newRequest.url());
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)   //连接超时
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)     //写入入超时
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)      //读取超时
                .build();

        retorfit = new Retrofit.Builder()
                .baseUrl(CommonUtils.URLS)     //  api url
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //rxjava支持
                .addConverterFactory(ScalarsConverterFactory.create())          //返回string数据支持
                .client(client)                                                 //设置okhttp相关配置
                .build();


        myServer = retorfit.create(MyServer.class);
    }

    /**
     * Aims the client at the configured local server: the address comes from package preferences,
     * and the port from the global setting "server.port", which defaults to "8090".
     */
    public HttpUtils(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                context.getPackageName(), context.MODE_PRIVATE);
        String serverip = sp.getString("server.address", "");
        String ServerPort=AndroidUtils.getGlobalSetting(context, "server.port", "8090");

        if ("".equals(serverip)) {
            CommonTool.showtoast(context, "ip地址获取失败");
            return;
        }
        // The default only covers a missing setting. A stored empty port still reaches this check,
        // shows a toast, and leaves myServer null.
        if ("".equals(ServerPort)) {
            CommonTool.showtoast(context, "端口获取失败");
            return;
        }

        //OkhttpClient
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        Logger.w("链接:" + newRequest.url());
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)   //连接超时
                .writeTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)     //写入入超时
                .readTimeout(DEFAULT_TIMEOUT,TimeUnit.SECONDS)      //读取超时
                .build();
        String sr =  "http://" + serverip + ":" + ServerPort;
        retorfit = new Retrofit.Builder()
                .baseUrl(sr)     //  api url
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())      //rxjava支持
                .addConverterFactory(ScalarsConverterFactory.create())          //返回string数据支持
                .client(client)                                                 //设置okhttp相关配置
                .build();

        myServer = retorfit.create(MyServer.class);

    }



    //微信、支付宝支付接口
    public Observable<String> TPay(String orderNo1,String authCode){
        // Starts a WeChat or Alipay payment for the order, using the scanned authorization code.
        // The result stream is passed through MyObservableTransformer like the other Observable
        // wrappers.
        Logger.w("TPay:" + orderNo1);
        return myServer.TPay(orderNo1,authCode)
                .compose(new MyObservableTransformer<String>());
    }

    //获取微信、支付宝支付结果
    public Observable<String> getPayResult(String outerTradeNo){
        Logger.w("getPayResult:" + outerTradeNo);
        // The store is taken from the static CommonUtils.StoreID at call time, not passed in by
        // the caller.
        return myServer.getPayResult(CommonUtils.StoreID,outerTradeNo)
                .compose(new MyObservableTransformer<String>());
    }
    //结账成功完成后台打印,_对帐单专用
    public void FinishPrintDuiZhangDan(String orderNo1,NetRequestResult_Listener requestFlagListener,int request1){
        // Asks the backend to print the reconciliation statement for a finished order. The logged
        // label reads getPayResult even though this is a different call.
        Logger.w("getPayResult:" + orderNo1);
        List<String> params1 = new ArrayList<String>();
        params1.add(orderNo1);

        // The XML form is built even on the SignalR path, which sends params1 as a list instead.
        String p = getParamString(params1);
        // isNet selects the SignalR channel over HTTP. It is read at call time, so the route can
        // differ between two calls on the same instance.
        if(BaseApplication.isNet){
            NetOrderSignalRServer.getInstance().sendData("FinishPrintDuiZhangDan", params1, "FinishPrintDuiZhangDan", new SignalResultBack() {
                @Override
                public void resultBack(String Result, int requestCode) {
                    // On this path the listener gets the request code supplied by the SignalR
                    // callback, while the HTTP path below returns the caller's request1.
                    requestFlagListener.result(Result,requestCode);
                }
            }) ;
        }else if (myServer == null) {
            requestFlagListener.error(new Throwable("请求失败"));
        }else {
            myServer.FinishPrintDuiZhangDan(p).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    // The body is forwarded as is, and Retrofit leaves body() null for a non-2xx
                    // status. The listener therefore has to handle a null result as well as a
                    // string.
                    requestFlagListener.result(response.body(), request1);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    requestFlagListener.error(t);
                }
            });
        }
    }

    /**
     * 根据手机号码获取会员卡号
     * @param mobile     手机号码
     * @param orderNo    订单号
     * @param netRequestResult_listener    回调控制
     */
    public void MemberRelateOrder(String mobile, String orderNo, NetRequestResult_Listener netRequestResult_listener){
        // Links a member, identified by mobile number, to an order. The mobile number comes first
        // and the order number second, and both routes share that order.
        Logger.w("MemberRelateOrder_ "+mobile+","+orderNo);
        List<String> params = new ArrayList<String>();
        params.add(mobile);
        params.add(orderNo);

        String p = getParamString(params);
        if(BaseApplication.isNet){
            NetOrderSignalRServer.getInstance().sendData("MemberRelateOrder", params, "MemberRelateOrder", new SignalResultBack() {
                @Override
                public void resultBack(String Result, int requestCode) {
                    try {
                        Logger.d("MyObserver_value" + Result);
                        // An empty reply goes to the generic "请求失败" error in the else branch.
                        if (!CommonTool.isNull(Result)) {
                            // A server-side failure comes back as text tagged "[Exception]". The
                            // whole text becomes the error message, and no JSON parsing is tried.
                            if (Result.contains("[Exception]")) {
                                netRequestResult_listener.error(new Throwable(Result));
                                return;
                            }
                            // Undoes a JSON object that was sent as an escaped string. For
                            // example, "{\"ResultCode\":0,\"Data\":\"x\"}" loses its backslashes,
                            // then the outer quotes next to the braces, and becomes
                            // {"ResultCode":0,"Data":"x"}. Every backslash is removed, including
                            // any inside values.
                            String str = Result.replace("\\", "").replace("\"{", "{").replace("}\"", "}"); // 将 \ 替换成空 // 将 "{ 替换成 { // 将 }"替换成 }
                            JSONObject jsonTest = new JSONObject(str);
                            // optInt gives 0 when ResultCode is missing or not a number, so a
                            // reply without that field takes the success branch.
                            int ResultCode = jsonTest.optInt("ResultCode");
                            if (ResultCode == 0) {
                                // Only the Data field reaches the listener, as a string. It is ""
                                // when the field is absent, and the result code is always 0.
                                netRequestResult_listener.result(jsonTest.optString("Data"), 0);
                            } else {
                                // A failure with an empty or missing Message gets the fixed text
                                // "未找到相关会员卡！" instead of an empty error.
                                if(TextUtils.isEmpty(jsonTest.optString("Message"))){
                                    netRequestResult_listener.error(new Throwable("未找到相关会员卡！"));
                                }else {
                                    netRequestResult_listener.error(new Throwable(jsonTest.optString("Message")));
                                }
                            }
                        }else {
                            netRequestResult_listener.error(new Throwable("请求失败"));
                        }
                    } catch (Exception ex) {
                        // JSON parse errors and any other exception from the steps above end here
                        // and are reported as the generic failure.
                        ex.printStackTrace();
                        netRequestResult_listener.error(new Throwable("请求失败"));
                    }
                }
            });
        }else if (myServer == null) {
            netRequestResult_listener.error(new Throwable("请求失败"));
        }else {
            // The HTTP route repeats the same parsing rules on response.body(). Both routes must
            // be kept in step when the reply format changes.
            myServer.MemberRelateOrder(p).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    try {
                        String Result = response.body();
                        Logger.d("MyObserver_value" + Result);
                        if (!CommonTool.isNull(Result)) {
                            if (Result.contains("[Exception]")) {
                                netRequestResult_listener.error(new Throwable(Result));
                                return;
                            }
                            String str = Result.replace("\\", "").replace("\"{", "{").replace("}\"", "}"); // 将 \ 替换成空 // 将 "{ 替换成 { // 将 }"替换成 }
                            JSONObject jsonTest = new JSONObject(str);
                            int ResultCode = jsonTest.optInt("ResultCode");
                            if (ResultCode == 0) {
                                netRequestResult_listener.result(jsonTest.optString("Data"), 0);
                            } else {
                                if(TextUtils.isEmpty(jsonTest.optString("Message"))){
                                    netRequestResult_listener.error(new Throwable("未找到相关会员卡！"));
                                }else {
                                    netRequestResult_listener.error(new Throwable(jsonTest.optString("Message")));
                                }
                            }
                        }else {
                            netRequestResult_listener.error(new Throwable("请求失败"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        netRequestResult_listener.error(new Throwable("请求失败"));
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    netRequestResult_listener.error(t);
                }
            });
        }

    }

    /**
     * 根据名称获取系统配置
     * @param name     配置名称
     * @param netRequestResult_listener    回调控制
     */
    public void GetNewSystemConfigByName(String name, NetRequestResult_Listener netRequestResult_listener){
        // Looks up one system setting by name. The reply is passed through raw, without the
        // ResultCode/Data unwrapping that the member and opening calls do.
        List<String> params = new ArrayList<String>();
        params.add(name);

        String p = getParamString(params);
        if(BaseApplication.isNet){
            // The tag given to sendData includes the setting name, for example
            // "GetNewSystemConfigByName:PrintMode", so lookups of different names carry different
            // tags.
            NetOrderSignalRServer.getInstance().sendData("GetNewSystemConfigByName", params, "GetNewSystemConfigByName:"+name, new SignalResultBack() {
                @Override
                public void resultBack(String Result, int requestCode) {
                    Logger.w("GetNewSystemConfigByName " + name + Result);
                    // The request code is always 0 here. Callers that need to tell several lookups
                    // apart must do so from the listener they pass.
                    netRequestResult_listener.result(Result,0);
                }
            });
        }else if (myServer == null) {
            netRequestResult_listener.error(new Throwable("请求失败"));
        }else {
            myServer.GetNewSystemConfigByName(p).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String Result = response.body();
                    Logger.w("GetNewSystemConfigByName " + name + Result);
                    netRequestResult_listener.result(Result,0);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    netRequestResult_listener.error(t);
                }
            });
        }

    }

    /**
     * 查询支付宝、微信是否被使用
     */
    public Observable<String> CheckIfUsedZbZfbWxAccount(){
       // Takes no parameters and returns the backend's raw answer through MyObservableTransformer.
       return myServer.CheckIfUsedZbZfbWxAccount().compose(new MyObservableTransformer<String>());

    }
    /**
     * 开台接口
     */
    public void KaiTaiNew(String memberNo, String changeAmount, String changetype, String remark,NetRequestResult_Listener netRequestResult_listener){
        // The XML carries values by position only: member number, amount, remark, operator, then
        // change type. The caller's argument order differs from this wire order, so the two must
        // not be confused.
        List<String> params = new ArrayList<String>();
        params.add(memberNo);
        params.add(changeAmount.toString());
        params.add(remark);
        // The operator is read from the static SharedData.operatorId when the call is made, so it
        // must be set before calling.
        params.add(SharedData.operatorId);
        params.add(changetype);
        String p = getParamString(params);
        Logger.w("KaiTaiNew " +p);
        if(BaseApplication.isNet){
            NetOrderSignalRServer.getInstance().sendData("KaiTaiNew", params, "KaiTaiNew", new SignalResultBack() {
                @Override
                public void resultBack(String Result, int requestCode) {
                    try {
                        Logger.d("MyObserver_value" + Result);
                        if (!CommonTool.isNull(Result)) {
                            if (Result.contains("[Exception]")){
                                netRequestResult_listener.error(new Throwable(Result));
                                return;
                            }
                            // Same unescaping as in MemberRelateOrder: backslashes go, and "{ and
                            // }" become bare braces before parsing.
                            String str = Result.replace("\\", "").replace("\"{", "{").replace("}\"", "}"); // 将 \ 替换成空 // 将 "{ 替换成 { // 将 }"替换成 }
                            JSONObject jsonTest = new JSONObject(str);
                            int ResultCode = jsonTest.optInt("ResultCode");
                            if (ResultCode==0) {
                                netRequestResult_listener.result(jsonTest.optString("Data"), 0);
                            }else {
                                // Unlike MemberRelateOrder, an empty Message is passed on as an
                                // empty error text, with no fallback wording.
                                netRequestResult_listener.error(new Throwable(jsonTest.optString("Message")));
                            }
                        }else {
                            netRequestResult_listener.error(new Throwable("请求失败"));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            });
        }else if (myServer == null) {
            netRequestResult_listener.error(new Throwable("请求失败"));
        }else {
            myServer.KaiTaiNew(p).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String Result = response.body();
                    try {
                        Logger.d("MyObserver_value" + Result);
                        if (!CommonTool.isNull(Result)) {
                            if (Result.contains("[Exception]")){
                                netRequestResult_listener.error(new Throwable(Result));
                                return;
                            }
                            String str = Result.replace("\\", "").replace("\"{", "{").replace("}\"", "}"); // 将 \ 替换成空 // 将 "{ 替换成 { // 将 }"替换成 }
                            JSONObject jsonTest = new JSONObject(str);
                            int ResultCode = jsonTest.optInt("ResultCode");
                            if (ResultCode==0) {
                                netRequestResult_listener.result(jsonTest.optString("Data"), 0);
                            }else {
                                netRequestResult_listener.error(new Throwable(jsonTest.optString("Message")));
                            }
                        }else {
                            netRequestResult_listener.error(new Throwable("请求失败"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        // On the HTTP route the parse exception itself is given to the listener,
                        // so its message is the JSON error text, not "请求失败".
                        netRequestResult_listener.error(ex);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    netRequestResult_listener.error(t);
                }
            });
        }
    }
    /**
     * 开台接口(无自动消费)
     */
    public void KaiTaiNewNoAutoConsume(String memberNo, String Amount, String memberCardSectionId, String remark,NetRequestResult_Listener netRequestResult_listener){
        // Same wire layout as KaiTaiNew: member, amount, remark, operator, with the card section
        // id in the fifth slot where KaiTaiNew puts the change type.
        List<String> params = new ArrayList<String>();
        params.add(memberNo);
        params.add(Amount.toString());
        params.add(remark);
        params.add(SharedData.operatorId);
        params.add(memberCardSectionId);
        String p = getParamString(params);
        Logger.w("KaiTaiNewNoAutoConsume " + p);
        if(BaseApplication.isNet){
            // The SignalR method name and the tag are both the endpoint name, matching the HTTP
            // method called below.
            NetOrderSignalRServer.getInstance().sendData("KaiTaiNewNoAutoConsume", params, "KaiTaiNewNoAutoConsume", new SignalResultBack() {
                @Override
                public void resultBack(String Result, int requestCode) {
                    String str = Result;
                    try {
                        Logger.d("MyObserver_value" + str);
                        if (!CommonTool.isNull(str)) {
                            if (str.contains("[Exception]")){
                                netRequestResult_listener.error(new Throwable(str));
                                return;
                            }
                            // str is reassigned, so the logged and checked value is the raw reply,
                            // and only the parsed value is unescaped.
                            str = str.replace("\\", "").replace("\"{", "{").replace("}\"", "}"); // 将 \ 替换成空 // 将 "{ 替换成 { // 将 }"替换成 }
                            JSONObject jsonTest = new JSONObject(str);
                            int ResultCode = jsonTest.optInt("ResultCode");
                            if (ResultCode==0) {
                                netRequestResult_listener.result(jsonTest.optString("Data"), 0);
                            }else {
                                netRequestResult_listener.error(new Throwable(jsonTest.optString("Message")));
                            }
                        }else {
                            netRequestResult_listener.error(new Throwable("请求失败"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        netRequestResult_listener.error(ex);
                    }
                }
            });
        }else if (myServer == null) {
            netRequestResult_listener.error(new Throwable("请求失败"));
        }else {
            // The HTTP reply is checked in the same order as the SignalR one: empty, then the
            // exception marker, then ResultCode.
            myServer.KaiTaiNewNoAutoConsume(p).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String str = response.body();
                    try {
                        Logger.d("MyObserver_value" + str);
                        if (!CommonTool.isNull(str)) {
                            if (str.contains("[Exception]")){
                                netRequestResult_listener.error(new Throwable(str));
                                return;
                            }
                            str = str.replace("\\", "").replace("\"{", "{").replace("}\"", "}"); // 将 \ 替换成空 // 将 "{ 替换成 { // 将 }"替换成 }
                            JSONObject jsonTest = new JSONObject(str);
                            int ResultCode = jsonTest.optInt("ResultCode");
                            if (ResultCode==0) {
                                netRequestResult_listener.result(jsonTest.optString("Data"), 0);
                            }else {
                                netRequestResult_listener.error(new Throwable(jsonTest.optString("Message")));
                            }
                        }else {
                            netRequestResult_listener.error(new Throwable("请求失败"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        netRequestResult_listener.error(ex);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    netRequestResult_listener.error(t);
                }
            });
        }
    }
    /**
     * 获取订单相关的会员信息
     */
    public void GetCurMemberInfoRelatedOrder(String orderNo, NetRequestResult_Listener netRequestResult_listener){
        // Fetches the member tied to an order. The single parameter is the order number.
        List<String> params = new ArrayList<String>();
        params.add(orderNo);
        String p = getParamString(params);
        Logger.w("GetCurMemberInfoRelatedOrder " + p);
        if(BaseApplication.isNet){
            NetOrderSignalRServer.getInstance().sendData("GetCurMemberInfoRelatedOrder", params, "GetCurMemberInfoRelatedOrder", new SignalResultBack() {
                @Override
                public void resultBack(String Result, int requestCode) {
                    String str = Result;
                    try {
                        Logger.d("MyObserver_value" + str);
                        if (!CommonTool.isNull(str)) {
                            if (str.contains("[Exception]")){
                                netRequestResult_listener.error(new Throwable(str));
                                return;
                            }
                            str = str.replace("\\", "").replace("\"{", "{").replace("}\"", "}"); // 将 \ 替换成空 // 将 "{ 替换成 { // 将 }"替换成 }
                            JSONObject jsonTest = new JSONObject(str);
                            int ResultCode = jsonTest.optInt("ResultCode");
                            if (ResultCode==0) {
                                // This SignalR branch forwards the callback's requestCode, while
                                // the HTTP branch below always passes 0.
                                netRequestResult_listener.result(jsonTest.optString("Data"), requestCode);
                            }else {
                                netRequestResult_listener.error(new Throwable(jsonTest.optString("Message")));
                            }
                        }else {
                            netRequestResult_listener.error(new Throwable("请求失败"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        netRequestResult_listener.error(ex);
                    }
                }
            });
        }else if (myServer == null) {
            netRequestResult_listener.error(new Throwable("请求失败"));
        }else {
            myServer.GetCurMemberInfoRelatedOrder(p).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                    String str = response.body();
                    try {
                        Logger.d("MyObserver_value" + str);
                        if (!CommonTool.isNull(str)) {
                            if (str.contains("[Exception]")){
                                netRequestResult_listener.error(new Throwable(str));
                                return;
                            }
                            str = str.replace("\\", "").replace("\"{", "{").replace("}\"", "}"); // 将 \ 替换成空 // 将 "{ 替换成 { // 将 }"替换成 }
                            JSONObject jsonTest = new JSONObject(str);
                            int ResultCode = jsonTest.optInt("ResultCode");
                            if (ResultCode==0) {
                                // A zero ResultCode, or a missing one (optInt reads it as 0),
                                // hands the Data string to the listener.
                                netRequestResult_listener.result(jsonTest.optString("Data"), 0);
                            }else {
                                netRequestResult_listener.error(new Throwable(jsonTest.optString("Message")));
                            }
                        }else {
                            netRequestResult_listener.error(new Throwable("请求失败"));
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        netRequestResult_listener.error(ex);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    netRequestResult_listener.error(t);
                }
            });
        }
    }

    //获取发送给后台的string
    private String getParamString(List<String> paramlist){
        // Wraps each value, in list order, in a CDATA section, so characters such as & or < need
        // no escaping. For example, ["138","A1"] gives <?xml version='1.0'
        // encoding='utf-8'?><root><p><![CDATA[138]]></p><p><![CDATA[A1]]></p></root>.
        String [] strs = new String[paramlist.size()];
        paramlist.toArray(strs);
        StringBuilder Xmlstr = new StringBuilder();
        Xmlstr.append("<?xml version='1.0' encoding='utf-8'?>");
        Xmlstr.append("<root>");
        // An empty list yields just the declaration and an empty root. A null element is appended
        // by StringBuilder as the text "null".
        for (int i = 0; i < strs.length; i++) {
            Xmlstr.append("<p><![CDATA[");
            Xmlstr.append(strs[i]);
            Xmlstr.append("]]></p>");
        }
        Xmlstr.append("</root>");
        return Xmlstr.toString();
    }
    /**
     *
     * @param helpRequest      请求描述【开锁开机一个或几个，等】
     * @param comment          其它信息
     * @param machineName      机器名称
     * @param storeID          门店ID
     * @param taskType         【开锁开机一个或几个，等】  对应 helpRequest
     * @param userID           用户员工ID
     * @param useBeginTime     使用开始时间
     */
    public  Observable<String> MachineControlAuthHandler(String helpRequest,String comment,String machineName,String storeID,
                                                         String taskType,String userID,String useBeginTime){
        // Forwards the seven caller values in the same order and adds a fixed trailing argument
        // that the caller does not supply.
        return myServer.MachineControlAuthHandler(helpRequest,comment,machineName,storeID,taskType,userID,useBeginTime,"mmgj")
                .compose(new MyObservableTransformer<String>());
    }
    /**
     *从后台获取发单平板地址
     * @param storeID        门店ID
     * @param macName        机器名称
     */
    public Observable<String> GetHostMachineHandler(String macName,String storeID){
        // The caller passes the machine name first, but the service method takes the store ID
        // first, so the two are swapped here on purpose to match MyServer.
        return myServer.GetHostMachineHandler(storeID,macName)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     *从后台获取发单平板地址
     * @param storeID        门店ID
     * @param macName        机器名称
     */
    public Observable<String> GetNewHostMachineHandler(String macName,String storeID){
        // Same endpoint as GetLocalMqttServerIP. Only the third argument differs, and it selects
        // which stored value the backend returns.
        return myServer.GetNewHostMachineHandler(storeID,macName,"MainClientAddress")
                .compose(new MyObservableTransformer<String>());
    }
    /**
     *从后台获取本地MQTT服务器IP
     * @param storeID        门店ID
     * @param macName        机器名称
     */
    public Observable<String> GetLocalMqttServerIP(String macName,String storeID){
        // Uses the address lookup endpoint with the key "LocalMqttServerIP", so the argument swap
        // and the reply format match GetNewHostMachineHandler.
        return myServer.GetNewHostMachineHandler(storeID,macName,"LocalMqttServerIP")
                .compose(new MyObservableTransformer<String>());
    }
    /**
     *
     * @param machineName   机器名称
     * @param storeID       id号
     * @param dataType      Cookie和StoreGroupID填这个
     */
    public Observable<String> getGroupIdAndCookie(String machineName, String storeID, String dataType){
        // dataType selects what is fetched. The javadoc says it is used for the cookie and the
        // store group ID.
        return myServer.getGroupIdAndCookie(machineName,storeID,dataType)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     *
     * @param dataType  PingIP时填这个
     */
    public Observable<String> checkDevice(String machineName, String storeID, String GroupID, String dataType){
        // Checks a device through the backend. All four values are passed through in the caller's
        // order.
        return myServer.checkDevice(machineName,storeID,GroupID,dataType)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * Fetches base data asynchronously with no parameters. The listener gets the body on any HTTP
     * response, which is null for a non-2xx status, and "" on a transport failure.
     */
    public  void getNetBaseData(final RequestListener listener8){
       myServer.GetNewDataHandler()
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        listener8.backResult(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        // A failure is reported as an empty string, so the listener cannot tell a
                        // network error from an empty reply.
                        listener8.backResult("");
                    }
                });
    }

    /**
     * Sends the whole list as one JSON array inside an OrderGuQing element, for example
     * <root><OrderGuQing><![CDATA[[{...},{...}]]]></OrderGuQing></root>.
     */
    public Observable<String> UploadGuQingDataHandler(List<GuQingModel> gulist){
        StringBuilder Xmlstr = new StringBuilder();
        Xmlstr.append("<?xml version='1.0' encoding='utf-8'?>");
        Xmlstr.append("<root>");
        String ordergql="";
        if(!CommonUtils.isNull(gulist)){
            Gson gson = new Gson();
            ordergql = gson.toJson(gulist);
        }
        // When the list is judged empty, ordergql stays "" and the request is still sent, with an
        // empty root element.
        if(!CommonUtils.isNull(ordergql)){
            Xmlstr.append("<").append("OrderGuQing").append(">");
            Xmlstr.append("<![CDATA[").append(ordergql).append("]]>");
            Xmlstr.append("</").append("OrderGuQing").append(">");
        }
        Xmlstr.append("</root>");
        // Logs the full XML payload, including all serialized items, on every upload.
        Log.w("UploadGuQingData:",Xmlstr.toString());
        return myServer.UploadGuQingDataHandler(Xmlstr.toString())
                .compose(new MyObservableTransformer<String>());
    }

    public Observable<String> ExecuteSql(String sql){
        // kdsServer exists only on an instance from the (Context, int) constructor that found an
        // address. Any other instance gets an error Observable here instead of a request.
        if (kdsServer == null) {
            return Observable.error(new Throwable("ip地址获取失败"));
        }
        // The SQL text goes as the raw request body. OkHttp encodes it as UTF-8, because
        // text/plain is given without a charset.
        RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"),sql);
        return kdsServer.ExecuteSql(requestBody)
                .compose(new MyObservableTransformer<String>());
    }
    /**
     * 查询餐馆权限
     */
    public void judgeStoreRight(String storeID , String menuID, final RequestListener listener8){
        // Checks the store's rights for one menu. The listener gets the body on any HTTP response,
        // which is null for a non-2xx status, and it is not called when the request fails.
        myServer.JudgeStoreMenuValidity(storeID,menuID)
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                        listener8.backResult(response.body());
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
    }

}
