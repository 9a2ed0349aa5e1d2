/*
 * Retrofit declarations of HTTP endpoints; Retrofit builds the implementation at runtime and each
 * method only describes one request. Paths starting with a slash replace the base URL's path and
 * keep only its host. Paths without a slash resolve against the base URL, so one base URL reaches
 * several server areas. Call methods send nothing until execute or enqueue, and each Call instance
 * runs only once. Observable methods send on subscription and need an RxJava 2 call adapter.
 * String bodies and results need a converter that reads and writes plain String.
 */
package com.pellatra.interfaces;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface MyServer {
    /**
     * No body parameter, so Retrofit posts an empty body; only the fixed methodName query
     * identifies the call.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=CheckIfUsedZbZfbWxAccount")
    Observable<String> CheckIfUsedZbZfbWxAccount();

    /**
     * A non-2xx reply still completes the Call, with isSuccessful false and a null body, so
     * callers must check both before reading the string.
     */
    @POST("javasqlliteremote?method=FinishPrintDuiZhangDan")
    Call<String> FinishPrintDuiZhangDan(@Body String body);

    @POST("javasqlliteremote?method=GetCurMemberInfoRelatedOrder")
    Call<String> GetCurMemberInfoRelatedOrder(@Body String body);

    /**
     * StoreID and GroupID are appended after the fixed MethodName query, giving
     * ...?MethodName=GetHostMachineHandler&StoreID=s&GroupID=g; a null value leaves that parameter
     * out.
     */
    @GET("/BaseDataWeb/AjaxHandler.ashx?MethodName=GetHostMachineHandler")
    Observable<String> GetHostMachineHandler(@Query("StoreID") String StoreID, @Query("GroupID") String GroupID);

    /**
     * oldString=1 and source=0 are fixed in the path, so every call sends them unchanged, with an
     * empty POST body.
     */
    @POST("/BaseDataWeb/AjaxHandler.ashx?methodName=GetNewDataHandler&oldString=1&source=0")
    Call<String> GetNewDataHandler();

    /**
     * Combines query and body: StoreID and GroupID go in the URL, the string goes in the body, and
     * the server method addressed is GetSystemConfigList.
     */
    @POST("/BaseDataWeb/AjaxHandler.ashx?methodName=GetSystemConfigList")
    Observable<String> GetNewHostMachineHandler(@Query("StoreID") String StoreID,
                                                @Query("GroupID") String GroupID, @Body String body);

    /**
     * 获取系统参数
     */
    @POST("javasqlliteremote?method=GetNewSystemConfigByName")
    Call<String> GetNewSystemConfigByName(@Body String body);

    /**
     * 判断是否有权限
     */
    @POST("/BaseDataWeb/AjaxHandler.ashx?methodName=JudgeStoreMenuValidityHandler")
    Call<String> JudgeStoreMenuValidity(@Query("StoreID") String StoreID,
                                        @Query("ModuleID") String ModuleID);

    /**
     * 开台接口
     */
    @POST("javasqlliteremote?method=KaiTaiNew")
    Call<String> KaiTaiNew(@Body String body);

    /**
     * 开台接口 (不自动消费)
     */
    @POST("javasqlliteremote?method=KaiTaiNewNoAutoConsume")
    Call<String> KaiTaiNewNoAutoConsume(@Body String body);

    /**
     * 注册设备
     */
    @GET("/BaseDataWeb/AjaxHandler.ashx?MethodName=MachineControlAuthHandler")
    Observable<String> MachineControlAuthHandler(@Query("StoreID") String StoreID,
                                                 @Query("GroupID") String GroupID,
                                                 @Query("ModuleID") String ModuleID,
                                                 @Query("MachineName") String MachineName,
                                                 @Query("HardwareID") String HardwareID,
                                                 @Query("IPAddress") String IPAddress,
                                                 @Query("UserID") String UserID,
                                                 @Query("source") String source);

    /**
     * 会员关联订单接口
     */
    @POST("javasqlliteremote?method=MemberRelateOrder")
    Call<String> MemberRelateOrder(@Body String body);

    @POST()
    Observable<String> TPay(@Url String url, @Body String body);

    /**
     * 上传沽清数据
     */
    @POST("/qiantaiweb/AjaxHandler.ashx?methodName=UploadGuQingDataHandler")
    Observable<String> UploadGuQingDataHandler(@Body String body);

    /**
     * 验证设备是否注册过
     */
    @GET("/QianTaiWeb/AjaxHandler.ashx?methodName=CheckMobileAuthorization")
    Observable<String> checkDevice(@Query("GroupID") String GroupID,
                                   @Query("StoreID") String StoreID,
                                   @Query("MachineName") String MachineName,
                                   @Query("HardwareID") String HardwareID);

    /**
     * 登录
     */
    @GET("/qiantaiweb/AjaxHandler.ashx?methodName=SysGroupUserLogin")
    Observable<String> getGroupIdAndCookie(@Query("storeID") String StoreID,
                                           @Query("userID") String UserID,
                                           @Query("password") String password);

    /**
     * 查询订单是否支付
     */
    @POST("AjaxHandler.ashx?methodName=PayQuery")
    Observable<String> getPayResult(@Query("storeid") String StoreID,
                                    @Query("orderid") String orderid);
}
