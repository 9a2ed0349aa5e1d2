package com.pellatra.interfaces;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Douyin group-buy coupon calls of the cloud API (base CommonUtils.URL). Each body is a PreCoupon
 * as JSON; replies are {ResultCode, Message, Data}.
 */
public interface CouponVerifyServer {
    /**
     * 券预校验
     */
    @POST("/QianTaiWeb/AjaxHandler.ashx?methodName=DouYinPreCoupon")
    Observable<String> douyinPreCoupon(@Body String body);

    /**
     * 快速核销
     */
    @POST("/QianTaiWeb/AjaxHandler.ashx?methodName=DouYinCouponVerifyImmediately")
    Observable<String> douyinCouponVerifyImmediately(@Body String body);

    /**
     * 券撤销
     */
    @POST("/QianTaiWeb/AjaxHandler.ashx?methodName=DouYinCouponCancel")
    Observable<String> douyinCouponCancel(@Body String body);

    /**
     * 查询抖音团购信息
     */
    @POST("/QianTaiWeb/AjaxHandler.ashx?methodName=DouYinDbCouponState")
    Observable<String> douyinDbCouponState(@Body String body);
}
