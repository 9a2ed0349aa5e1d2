/*
 * Retrofit endpoint declarations, each returning a Call<String> whose raw response text callers
 * parse themselves. Paths with a leading slash resolve from the host root (the memberweb and
 * QiantaiWeb handlers), while paths without one resolve under the base URL's own path
 * (javasqlliteremote and PayQuery). Most javasqlliteremote calls send one prebuilt string body,
 * while card calls pass fields as query parameters appended after the fixed method name. A Call
 * runs once, so clone it to retry.
 */
package com.pellatra.request;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 需要发起网络请求的接口在此编写
 */

public interface MyServers {

    /**
     * The string body goes through whichever converter the Retrofit instance registers, so callers
     * supply the whole payload already built as one string.
     */
    @POST("javasqlliteremote?method=GetRightByUserID")
    Call<String> getUserRight(@Body String str);

    /**
     * No arguments: the fixed query string alone selects the server method.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=CWKMGet")
    Call<String> cwkmGet();

    @POST("/memberweb/AjaxHandler.ashx?methodName=GetCardLevelShowname")
    Call<String> getCardLevelShowname();

    @POST("/memberweb/AjaxHandler.ashx?methodName=NewCardRecharge")
    Call<String> newCardRecharge(@Query("CWKMCode") String cWKMCode,
                                                 @Query("IsTpay") boolean isTpay,
                                                 @Query("CardHistoryUID") String cardHistoryUID,
                                                 @Query("cardNo") String cardNo,
                                                 @Query("currentMoney") Double currentMoney,
                                                 @Query("password") String password,
                                                 @Query("payMoney") String payMoney,
                                                 @Query("payType") String payType,
                                                 @Query("remark") String remark,
                                                 @Query("payTypeName") String payTypeName,
                                                 @Query("zsMoney") String zsMoney,
                                                 @Query("fpMoney") Double fpMoney,
                                                 @Query("jiFen") String jiFen,
                                                 @Query("memberName") String memberName,
                                                 @Query("isAndroid") String isAndroid,
                                                 @Query("BanciID") String BanciID,
                                                 @Query("SaleUse") String SaleUse,
                                                 @Body String str);

    /**
     * A GET carries no body, so all four values travel only in the URL after methodName=CardPay.
     */
    @GET("/memberweb/AjaxHandler.ashx?methodName=CardPay")
    Call<String> CardPay(@Query("cardNo") String cardNo, //卡号
                         @Query("payMoney") String payMoney,//消费金额
                         @Query("orderId") String orderId, //订单号
                         @Query("password") String password);//密码

    /**
     * The whole lookup is one querystring value, which Retrofit URL-encodes, so the caller builds
     * it in full.
     */
    @GET("/memberweb/AjaxHandler.ashx?methodName=GetMemberCardInterface")
    Call<String> ReadCardInfo(@Query("querystring") String querystring);

    /**
     * Same query fields as newCardRecharge except that SaleUse is replaced by OpenCardPeople; null
     * values are dropped and the body is sent the same way.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=UpdateMemberCard_general")
    Call<String> updateMemberCard(@Query("CWKMCode") String cWKMCode,
                                                   @Query("IsTpay") boolean isTpay,
                                                   @Query("CardHistoryUID") String cardHistoryUID,
                                                   @Query("cardNo") String cardNo,
                                                   @Query("currentMoney") Double currentMoney,
                                                   @Query("password") String password,
                                                   @Query("payMoney") String payMoney,
                                                   @Query("payType") String payType,
                                                   @Query("remark") String remark,
                                                   @Query("payTypeName") String payTypeName,
                                                   @Query("zsMoney") String zsMoney,
                                                   @Query("fpMoney") Double fpMoney,
                                                   @Query("jiFen") String jiFen,
                                                   @Query("memberName") String memberName,
                                                   @Query("isAndroid") String isAndroid,
                                                   @Query("BanciID") String BanciID,
                                                   @Query("OpenCardPeople") String OpenCardPeople,
                                                   @Body String str);
    @POST("javasqlliteremote?method=hasJieSuanRight")
    Call<String> JieSuan(@Body String str);

    /**
     * The four addNewJieSuan variants differ only in the server method name; the caller picks
     * which one to invoke.
     */
    @POST("javasqlliteremote?method=addNewJieSuan")
    Call<String> addJieSuan(@Body String str);

    @POST("javasqlliteremote?method=addNewJieSuan2")
    Call<String> addJieSuan2(@Body String str);

    @POST("javasqlliteremote?method=addNewJieSuan3")
    Call<String> addJieSuan3(@Body String str);

    @POST("javasqlliteremote?method=addNewJieSuan4")
    Call<String> addJieSuan4(@Body String str);

    @POST("javasqlliteremote?method=RemoveJieSuan")
    Call<String> removeJieSuan(@Body String str);

    @POST("javasqlliteremote?method=KaiTaiForPreordain")
    Call<String> KaiTaiForPreordain(@Body String str);

    @POST("javasqlliteremote?method=tuiCai")
    Call<String> TuiCai(@Body String str);

    @POST("javasqlliteremote?method=zengCai")
    Call<String> ZengCai(@Body String str);

    @POST("javasqlliteremote?method=DepositRefund")
    Call<String> depositRefund(@Body String str);

    @POST("javasqlliteremote?method=returnAllDishesOnDesk")
    Call<String> returnAllDishesOnDesk(@Body String str);

    @POST("javasqlliteremote?method=setOrderRefund")
    Call<String> setOrderRefund(@Body String str);

    @POST("javasqlliteremote?method=ListFanJieSuanReason")
    Call<String> listFanJieSuanReason(@Body String str);

    @POST("javasqlliteremote?method=FanJieSuan")
    Call<String> fanJieSuan(@Body String str);

    @POST("javasqlliteremote?method=finishOrder")
    Call<String> finishOrder(@Body String str);

    /**
     * The card number goes in the query string and no body is sent, unlike the javasqlliteremote
     * calls.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=CardInfoGet")
    Call<String> getCardInfoGet(@Query("cardNo") String cardNo);

    @POST("javasqlliteremote?method=GetNewSystemConfigByName")
    Call<String> getSystemConfigByName(@Body String str);

    @POST("javasqlliteremote?method=SetGuQing")
    Call<String> setGuQing(@Body String str);

    @POST("javasqlliteremote?method=DeleteGuQing")
    Call<String> deleteGuQing(@Body String str);

    @GET("javasqlliteremote?method=getCookie")
    Call<String> getCookie();

    /**
     * level is an int, so it is always a whole number, e.g. price "100" and level 2 give
     * ...&price=100&level=2.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=GetPresentMoney")
    Call<String> getPresentMoney(@Query("price") String price,@Query("level") int level);

    /**
     * No leading slash and no memberweb folder, so this resolves under the base URL's own path.
     */
    @POST("AjaxHandler.ashx?methodName=PayQuery")
    Call<String> getPayResult(@Query("storeid") String storeid,@Query("orderid") String orderid);

    /**
     * Sends no body, unlike most javasqlliteremote calls here.
     */
    @POST("javasqlliteremote?method=getJieSuans")
    Call<String> getSettlementWay();

    @POST("javasqlliteremote?method=getRelatedOrderInfoForZhuoTai")
    Call<String> getZhuoTaiInfo(@Body String str);

    @POST("javasqlliteremote?method=PrintDanJu")
    Call<String> printDanJu(@Body String str);

    /**
     * Same server method as getUserRight; both names produce the same request.
     */
    @POST("javasqlliteremote?method=GetRightByUserID")
    Call<String> getBillPrintJurisdiction(@Body String str);

    @POST("javasqlliteremote?method=PrintJieZhangDanSupplementary")
    Call<String> printJieZhangDan(@Body String str);

    @POST("javasqlliteremote?method=getBanCiIfJieBan")
    Call<String> getBanCiIfJieBan();

    @POST("javasqlliteremote?method=UpdateHuaDan")
    Call<String> UpdateHuaDan(@Body String str);

    @POST("javasqlliteremote?method=GetBanCiOrder")
    Call<String> getBanCiOrder(@Body String str);

    @POST("/memberweb/AjaxHandler.ashx?methodName=CheckIsWXCardWxPay")
    Call<String> checkIsWXCardWxPay(@Query("cardNo") String cardNo);

    /**
     * The only path under /QiantaiWeb; its data goes in the body, not in query parameters.
     */
    @POST("/QiantaiWeb/AjaxHandler.ashx?methodName=ResetGroupUserPassWordByUIDForStore")
    Call<String> ChangePsd(@Body String str);

    @POST("javasqlliteremote?method=ApplyZheKou")
    Call<String> applyZheKou(@Body String str);

    @POST("javasqlliteremote?method=ResetGroupUserPassWord")
    Call<String> ResetGroupUserPassWord(@Body String str);

    @POST("javasqlliteremote?method=getUserYouMian")
    Call<String> getUserYouMian( @Body String str);

    /**
     * Same server method as getSystemConfigByName, so the request is identical.
     */
    @POST("javasqlliteremote?method=GetNewSystemConfigByName")
    Call<String> CalNumForUnitWeight( @Body String str);

    @POST("javasqlliteremote?method=getZhuoTaiPreordainInfo")
    Call<String> getZhuoTaiPreordainInfo( @Body String str);

    /**
     * Like hasJieSuanRight and GetRightByUserID, it posts one string body and returns unparsed
     * text.
     */
    @POST("javasqlliteremote?method=hasPayCashMoneyRight")
    Call<String> hasPayCashMoneyRight( @Body String str);
}
