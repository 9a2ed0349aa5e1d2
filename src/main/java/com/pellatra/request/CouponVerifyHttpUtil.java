/*
 * Builds one HTTP client per instance and sends coupon verification requests through it. The
 * constructor creates an OkHttp client that adds a cookie header and uses 10-second timeouts. It
 * wraps that client in Retrofit with an RxJava2 call adapter and a plain-text converter, then
 * creates the CouponVerifyServer proxy. Each public method packs the coupon code, the group and
 * store ids from CommonUtils and the order number into a PreCoupon, turns it into JSON with Gson
 * and hands that text to the proxy. MyObservableTransformer is applied last, so the result arrives
 * as a raw String for an observer such as MyObserver to parse.
 */
package com.pellatra.request;

import com.pellatra.couponverify.bean.PreCoupon;
import com.pellatra.interfaces.CouponVerifyServer;
import com.pellatra.utils.CommonUtils;
import com.google.gson.Gson;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CouponVerifyHttpUtil {

    /**
     * Seconds, applied separately to connect, write and read, so one call can wait up to 10 s in
     * each phase.
     */
    private static final int DEFAULT_TIMEOUT = 10;
    private Retrofit retorfit;
    /**
     * Created once in the constructor; all four request methods send through this proxy.
     */
    private CouponVerifyServer couponVerifyServer;

    public CouponVerifyHttpUtil() {
        OkHttpClient okHttpClient = new OkHttpClient
                .Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // CommonUtils.cookie is read on every request rather than when the client
                        // is built, so a cookie set later is used on the next call.
                        Request original = chain.request();
                        Request request = original.newBuilder()
                                .addHeader("cookie", CommonUtils.cookie)
                                .build();
                        Logger.w("pay:" + request.url());
                        return chain.proceed(request);
                    }
                })
                .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                .build();
        // The scalars converter lets String arguments and String results pass as plain text, so
        // callers get the undecoded response body.
        retorfit = new Retrofit.Builder()
                .baseUrl(CommonUtils.URL)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(okHttpClient)
                .build();
        couponVerifyServer = retorfit.create(CouponVerifyServer.class);
    }


    /**
     * 快速核销
     *
     * @param couponnumber     核销码
     * @param openid           由授权获取
     * @param OutTradeNo       第三方订单号
     * @param couponCheckCount 核销张数
     */
    public Observable<String> douyinCouponVerifyImmediately(String couponnumber, String openid, String OutTradeNo, int couponCheckCount) {

        // GroupID and StoreID are parsed on every call. A non-numeric value throws
        // NumberFormatException to the caller before any Observable is returned.
        PreCoupon preCoupon = new PreCoupon(couponnumber, openid, Integer.parseInt(CommonUtils.GroupID), Integer.parseInt(CommonUtils.StoreID), OutTradeNo, couponCheckCount);

        String mod = new Gson().toJson(preCoupon);

        // Nothing is sent until someone subscribes. The transformer then runs the call on the io
        // scheduler and delivers the result on the Android main thread.
        return couponVerifyServer.douyinCouponVerifyImmediately(mod)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 券预校验
     *
     * @param couponnumber 核销码
     * @param openid       由授权获取
     * @param OutTradeNo   第三方订单号
     */
    public Observable<String> douyinPreCoupon(String couponnumber, String openid, String OutTradeNo) {
        PreCoupon preCoupon = new PreCoupon(couponnumber, openid, Integer.parseInt(CommonUtils.GroupID), Integer.parseInt(CommonUtils.StoreID), OutTradeNo);

        String mod = new Gson().toJson(preCoupon);

        return couponVerifyServer.douyinPreCoupon(mod)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 券撤销
     *
     * @param couponnumber 核销码
     * @param out_order_id 第三方订单号
     */
    public Observable<String> douyinCouponCancel(String couponnumber, String out_order_id) {

        PreCoupon preCoupon = new PreCoupon(couponnumber, Integer.parseInt(CommonUtils.GroupID), Integer.parseInt(CommonUtils.StoreID), out_order_id);

        String mod = new Gson().toJson(preCoupon);

        return couponVerifyServer.douyinCouponCancel(mod)
                .compose(new MyObservableTransformer<String>());
    }

    /**
     * 查询抖音团购信息
     *
     * @param couponnumber 核销码
     * @param out_order_id 第三方订单号
     */
    public Observable<String> douyinDbCouponState(String couponnumber, String out_order_id) {

        // The ids come first and the code last here, the reverse of the cancel call, so the
        // argument order picks a different PreCoupon constructor.
        PreCoupon preCoupon = new PreCoupon(Integer.parseInt(CommonUtils.GroupID), Integer.parseInt(CommonUtils.StoreID), out_order_id, couponnumber);
        String mod = new Gson().toJson(preCoupon);

        return couponVerifyServer.douyinDbCouponState(mod)
                .compose(new MyObservableTransformer<String>());
    }
}
