/*
 * Retrofit POST endpoints, each emitting its response body as one String through an RxJava
 * Observable.
 */
package com.pellatra.request;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MyServer {

    /**
     * The whole target address comes from the caller-supplied url argument.
     */
    @POST
    Observable<String> TPay(
            @Url String url,
            @Body String body);

    /**
     * Both ids travel as query parameters, not in the body.
     */
    @POST("AjaxHandler.ashx?methodName=PayQuery")
    Observable<String> getPayResult(
            @Query("storeid") String storeId,
            @Query("orderid") String orderId);

    @POST("javasqlliteremote?method=FinishPrintDuiZhangDan")
    Observable<String> FinishPrintDuiZhangDan(
            @Body String body);





}
