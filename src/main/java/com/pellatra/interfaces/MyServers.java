/*
 * Retrofit declarations for the server operations the app calls; each sends a string body or query
 * parameters and receives the response body as a String. Most paths are relative, under
 * javasqlliteremote and a few sibling paths, so they follow the base URL. Paths starting with a
 * slash go to the host root instead. Call methods run once per execute or enqueue, while
 * Observable methods send a fresh request on each subscription. Several Java methods share one
 * server method, so the method query value, not the Java name, decides which operation runs.
 */
package com.pellatra.interfaces;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyServers {
    /**
     * The body string passes through the configured converter; on a non-2xx reply the Call's body
     * is null and the error body must be read separately.
     */
    @POST("javasqlliteremote?method=AddMemberPay")
    Call<String> AddMemberPay(@Body String body);

    @POST("javasqlliteremote?method=AddNewMemberPay")
    Call<String> AddNewMemberPay(@Body String body);

    /**
     * Posts to GetNewSystemConfigByName, the same server method as getSystemConfigByName; the two
     * differ only in their Java name.
     */
    @POST("javasqlliteremote?method=GetNewSystemConfigByName")
    Call<String> CalNumForUnitWeight(@Body String body);

    /**
     * Each subscription sends its own request, so subscribing twice posts twice; with the RxJava 2
     * adapter a non-2xx reply arrives as an HttpException through onError.
     */
    @POST("javasqlliteremote?method=CalcThirdPlatformOffsetMoney")
    Observable<String> CalcThirdPlatformOffsetMoney(@Body String body);

    @POST("javasqlliteremote?method=CancelZengSong")
    Call<String> CancelZengSong(@Body String body);

    /**
     * GET with five query parameters and no body; values are URL-encoded, and any null argument
     * drops that parameter from the URL.
     */
    @GET("/memberweb/AjaxHandler.ashx?methodName=CardPay")
    Call<String> CardPay(@Query("cardNo") String cardNo, @Query("payMoney") String payMoney,
                         @Query("orderId") String orderId, @Query("avoideRepeatNum") String avoideRepeatNum,
                         @Query("password") String password
    );

    /**
     * The leading slash discards the base URL's path, so this reaches /QiantaiWeb on the same host
     * whatever path the base URL has.
     */
    @POST("/QiantaiWeb/AjaxHandler.ashx?methodName=ResetGroupUserPassWordByUIDForStore")
    Call<String> ChangePsd(@Body String body);

    /**
     * The Java name differs from the server method, which is ChangeTableForConfirmWXOrder.
     */
    @POST("javasqlliteremote?method=ChangeTableForConfirmWXOrder")
    Call<String> ChangelableForConfirmWXOrder(@Body String body);

    @POST("javasqlliteremote?method=CheckThirdPlatformCoupon")
    Observable<String> CheckThirdPlatformCoupon(@Body String body);

    @POST("javasqlliteremote?method=ConfirmSelectConpon")
    Observable<String> ConfirmSelectConpon(@Body String body);

    @POST("javasqlliteremote?method=ConfirmWeiXinOrder")
    Call<String> ConfirmWeiXinOrder(@Body String body);

    /**
     * A path beginning with "?" keeps the base URL's path and replaces its query; the RequestBody
     * is sent as given, so its content type comes from the caller.
     */
    @POST("?methodName=ExecuteSql")
    Observable<String> ExecuteSql(@Body RequestBody body);

    /**
     * Takes no arguments, so the POST goes out with an empty body.
     */
    @POST("javasqlliteremote?method=GetDefaultUrl")
    Call<String> GetDefaultUrl();

    @POST("/WeiXinWeb/AjaxHandler.ashx?MethodName=GetGroupExtra")
    Call<String> GetGroupExtra(@Query("GroupID") String GroupID);

    @POST("javasqlliteremote?method=GetMemberCouponinfo")
    Observable<String> GetMemberCouponinfo(@Body String body);

    @POST("javasqlliteremote?method=GetNowGuQingCaiPin")
    Call<String> GetNowGuQingCaiPin(@Body String body);

    @POST("javasqlliteremote?method=GetPreordainDishes")
    Call<String> GetPreordainDishes(@Body String body);

    @POST("javasqlliteremote?method=GetThirdPlatformCouponInfo")
    Observable<String> GetThirdPlatformCouponInfo(@Body String body);

    @POST("javasqlliteremote?method=GetYiSongOrderZhuoTaiDish")
    Call<String> GetYiSongOrderZhuoTaiDish(@Body String body);

    /**
     * Posts to hasJieSuanRight, not to a method named JieSuan.
     */
    @POST("javasqlliteremote?method=hasJieSuanRight")
    Call<String> JieSuan(@Body String body);

    /**
     * These four KaiTaiForPreordain methods differ only in the method query value, so the Java
     * method chosen decides which server variant runs.
     */
    @POST("javasqlliteremote?method=KaiTaiForPreordain")
    Call<String> KaiTaiForPreordain(@Body String body);

    @POST("javasqlliteremote?method=KaiTaiForPreordainNoAutoConsume")
    Call<String> KaiTaiForPreordainNoAutoConsume(@Body String body);

    @POST("javasqlliteremote?method=KaiTaiForPreordainNoAutoConsumeNoDish")
    Call<String> KaiTaiForPreordainNoAutoConsumeNoDish(@Body String body);

    @POST("javasqlliteremote?method=KaiTaiForPreordainNoDish")
    Call<String> KaiTaiForPreordainNoDish(@Body String body);

    /**
     * One of several no-argument list calls; the POST carries an empty body, and the whole result
     * arrives as one string.
     */
    @POST("javasqlliteremote?method=ListAllOrderZhuoTai")
    Call<String> ListAllOrderZhuoTai();

    @POST("javasqlliteremote?method=ListAllUnit")
    Call<String> ListAllUnit();

    @POST("javasqlliteremote?method=ListAllZhuoTai")
    Call<String> ListAllZhuoTai();

    @POST("javasqlliteremote?method=ListHandlingWeiXinOrder")
    Call<String> ListHandlingWeiXinOrder();

    @POST("javasqlliteremote?method=ListRelatedZhuoTai")
    Call<String> ListRelatedZhuoTai(@Body String body);

    /**
     * jsonp is a primitive int and can never be null, so it is always sent, e.g. 1 becomes
     * jsonp=1.
     */
    @POST("/MemberWeb/AjaxHandler.ashx?methodName=SendSmsWhenUseCardConsume")
    Observable<String> LoginSendMessageForMoblie(@Query("jsonp") int jsonp,
                                                 @Query("params") String params);

    @POST("javasqlliteremote?method=PreCheckThirdPlatformCoupon")
    Observable<String> PreCheckThirdPlatformCoupon(@Body String body);

    /**
     * The whole querystring argument is one encoded query value, so characters like & and = inside
     * it are percent-encoded rather than splitting into extra parameters.
     */
    @GET("/memberweb/AjaxHandler.ashx?methodName=GetMemberCardInterface")
    Call<String> ReadCardInfo(@Query("querystring") String Querystring);

    @POST("javasqlliteremote?method=RefundThirdPlatformCoupon")
    Observable<String> RefundThirdPlatformCoupon(@Body String body);

    @POST("javasqlliteremote?method=ResetGroupUserPassWord")
    Call<String> ResetGroupUserPassWord(@Body String body);

    @POST("javasqlliteremote?method=SearchCoupon")
    Observable<String> SearchCoupon(@Body String body);

    @POST("javasqlliteremote?method=SetNoticeBaseDishType")
    Call<String> SetNoticeBaseDishType(@Body String body);

    @POST("javasqlliteremote?method=SetOrderDesc")
    Call<String> SetOrderDesc(@Body String body);

    @POST("javasqlliteremote?method=SetZhuoTaiDesc")
    Call<String> SetZhuoTaiDesc(@Body String body);

    @POST("javasqlliteremote?method=SupplementCoupon")
    Observable<String> SupplementCoupon(@Body String body);

    @POST("javasqlliteremote?method=tuiCai")
    Call<String> TuiCai(@Body String body);

    @POST("javasqlliteremote?method=UpdateDishNum")
    Call<String> UpdateDishNum(@Body String body);

    @POST("javasqlliteremote?method=UpdateDishNumAndPrice")
    Call<String> UpdateDishNumAndPrice(@Body String body);

    @POST("javasqlliteremote?method=UpdateHuaDan")
    Call<String> UpdateHuaDan(@Body String body);

    @POST("javasqlliteremote?method=UpdateHuaDanForZhuoTai")
    Call<String> UpdateHuaDanForZhuoTai(@Body String body);

    @POST("javasqlliteremote?method=UseCoupon")
    Observable<String> UseCoupon(@Body String body);

    @POST("javasqlliteremote?method=zengCai")
    Call<String> ZengCai(@Body String body);

    @POST("javasqlliteremote?method=addDiYongQuan")
    Call<String> addDiYongQuan(@Body String body);

    /**
     * These four methods post to addNewJieSuan, addNewJieSuan2, addNewJieSuan3 and addNewJieSuan4,
     * chosen by the Java method called.
     */
    @POST("javasqlliteremote?method=addNewJieSuan")
    Call<String> addJieSuan(@Body String body);

    @POST("javasqlliteremote?method=addNewJieSuan2")
    Call<String> addJieSuan2(@Body String body);

    @POST("javasqlliteremote?method=addNewJieSuan3")
    Call<String> addJieSuan3(@Body String body);

    @POST("javasqlliteremote?method=addNewJieSuan4")
    Call<String> addJieSuan4(@Body String body);

    @POST("javasqlliteremote?method=ApplyZheKou")
    Observable<String> applyZheKou(@Body String body);

    @POST("javasqlliteremote?method=CancelZheKou")
    Call<String> cancelZheKou(@Body String body);

    /**
     * Posts to GetOperatorByPwd with no arguments and an empty body.
     */
    @POST("javasqlliteremote?method=GetOperatorByPwd")
    Call<String> checkIpIsConnect();

    /**
     * cardNo goes in the query of a POST with an empty body, under the root-relative memberweb
     * path.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=CheckIsWXCardWxPay")
    Call<String> checkIsWXCardWxPay(@Query("cardNo") String cardNo);

    @POST("javasqlliteremote?method=ClearTable")
    Call<String> clearTable(@Body String body);

    @POST("/memberweb/AjaxHandler.ashx?methodName=CWKMGet")
    Call<String> cwkmGet();

    @POST("javasqlliteremote?method=DeleteGuQing")
    Call<String> deleteGuQing(@Body String body);

    @POST("javasqlliteremote?method=DepositRefund")
    Call<String> depositRefund(@Body String body);

    /**
     * Uses the DataInterface path instead of javasqlliteremote, still relative to the base URL.
     */
    @POST("DataInterface?method=executeQuery")
    Call<String> executeQuery(@Body String body);

    @POST("javasqlliteremote?method=FanJieSuan")
    Call<String> fanJieSuan(@Body String body);

    /**
     * finishOrder and finishOrderNew reach separate server methods with the same body shape.
     */
    @POST("javasqlliteremote?method=finishOrder")
    Call<String> finishOrder(@Body String body);

    @POST("javasqlliteremote?method=finishOrderNew")
    Call<String> finishOrderNew(@Body String body);

    @POST("javasqlliteremote?method=getBanCiIfJieBan")
    Call<String> getBanCiIfJieBan();

    @POST("javasqlliteremote?method=GetBanCiOrder")
    Call<String> getBanCiOrder(@Body String body);

    /**
     * Uses the NewMobileInterface path, relative to the base URL, with an empty POST body.
     */
    @POST("NewMobileInterface?method=getBaseData")
    Call<String> getBaseData();

    @POST("javasqlliteremote?method=ListBaseDishPlatform")
    Call<String> getBaseDishPlatform();

    /**
     * getBillPrintJurisdiction and getUserRight both post to GetRightByUserID.
     */
    @POST("javasqlliteremote?method=GetRightByUserID")
    Call<String> getBillPrintJurisdiction(@Body String body);

    @POST("javasqlliteremote?method=GetCZMObj")
    Call<String> getCZMObj();

    @POST("/memberweb/AjaxHandler.ashx?methodName=CardInfoGet")
    Call<String> getCardInfoGet(@Query("cardNo") String cardno);

    /**
     * isOpenCard=1 is fixed in the path, so every call sends it.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=GetCardLevelForNew&isOpenCard=1")
    Call<String> getCardLevelShowname();

    @GET("javasqlliteremote?method=getCookie")
    Call<String> getCookie();

    @POST("javasqlliteremote?method=GetCurrentBanCiID")
    Call<String> getCurrentBanCiID();

    /**
     * POST,/CaiPuInterface?method=ListAllZhuoTaiState
     */
    @POST("CaiPuInterface?method=ListAllZhuoTaiState")
    Call<String> getDeskStatus(@Body String body);

    @POST("javasqlliteremote?method=getJieZhangDanJu")
    Call<String> getJieZhangDanJu(@Body String body);


    @POST("javasqlliteremote?method=ListSpecs")
    Call<String> getListSpecs();

    @POST("javasqlliteremote?method=ListWeiXinDish")
    Call<String> getListWeiXinDish();

    @POST("javasqlliteremote?method=GetOrderInfoByZT")
    Call<String> getOrderInfoByZT(@Body String body);

    /**
     * Relative path without a leading slash: it resolves against the base URL's directory, so a
     * base ending in /a/b/ gives /a/b/AjaxHandler.ashx?methodName=PayQuery&storeid=..&orderid=...
     */
    @POST("AjaxHandler.ashx?methodName=PayQuery")
    Call<String> getPayResult(@Query("storeid") String storeid,
                              @Query("orderid") String orderid);

    /**
     * price is sent as given, while the primitive level is always present, e.g. 2 becomes level=2.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=GetPresentMoney")
    Call<String> getPresentMoney(@Query("price") String price, @Query("level") int level);

    /**
     * Posts to getJieSuans with an empty body.
     */
    @POST("javasqlliteremote?method=getJieSuans")
    Call<String> getSettlementWay();

    @POST("javasqlliteremote?method=GetNewSystemConfigByName")
    Call<String> getSystemConfigByName(@Body String body);

    @POST("javasqlliteremote?method=GetRightByUserID")
    Call<String> getUserRight(@Body String body);

    @POST("javasqlliteremote?method=getUserYouMian")
    Call<String> getUserYouMian(@Body String body);

    /**
     * Posts to getRelatedOrderInfoForZhuoTai.
     */
    @POST("javasqlliteremote?method=getRelatedOrderInfoForZhuoTai")
    Call<String> getZhuoTaiInfo(@Body String body);

    @POST("javasqlliteremote?method=getZhuoTaiPreordainInfo")
    Call<String> getZhuoTaiPreordainInfo(@Body String body);

    @POST("javasqlliteremote?method=hasPayCashMoneyRight")
    Call<String> hasPayCashMoneyRight(@Body String body);

    @POST("javasqlliteremote?method=IsLockedZhuoTai")
    Call<String> isLockedZhuoTai(@Body String body);

    @POST("javasqlliteremote?method=ListFanJieSuanReason")
    Call<String> listFanJieSuanReason(@Body String body);

    @POST("javasqlliteremote?method=LockZhuoTai")
    Call<String> lockZhuoTai(@Body String body);

    /**
     * Sends seventeen query parameters in declaration order plus a string body. IsTpay becomes
     * "true" or "false". The boxed Doubles use their string form, e.g. 12.5 as currentMoney=12.5,
     * and are omitted when null.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=NewCardRecharge")
    Call<String> newCardRecharge(@Query("CWKMCode") String CWKMCode, @Query("IsTpay") boolean IsTpay,
                                 @Query("CardHistoryUID") String CardHistoryUID, @Query("cardNo") String cardNo,
                                 @Query("currentMoney") Double currentMoney, @Query("password") String password,
                                 @Query("payMoney") String payMoney, @Query("payType") String payType,
                                 @Query("remark") String remark, @Query("payTypeName") String payTypeName,
                                 @Query("zsMoney") String zsMoney, @Query("fpMoney") Double fpMoney,
                                 @Query("jiFen") String jiFen, @Query("memberName") String memberName,
                                 @Query("isAndroid") String isAndroid, @Query("BanciID") String BanciID,
                                 @Query("SaleUser") String SaleUser, @Body String body);

    @POST("javasqlliteremote?method=PrintDanJu")
    Call<String> printDanJu(@Body String body);

    /**
     * Posts to PrintJieZhangDanSupplementary.
     */
    @POST("javasqlliteremote?method=PrintJieZhangDanSupplementary")
    Call<String> printJieZhangDan(@Body String body);

    @POST("javasqlliteremote?method=RemoveJieSuan")
    Call<String> removeJieSuan(@Body String body);

    @POST("javasqlliteremote?method=returnAllDishesOnDesk")
    Call<String> returnAllDishesOnDesk(@Body String body);

    @POST("javasqlliteremote?method=SetGuQing")
    Call<String> setGuQing(@Body String body);

    @POST("javasqlliteremote?method=setOrderRefund")
    Call<String> setOrderRefund(@Body String body);

    @POST("javasqlliteremote?method=showDiYongQuan")
    Call<String> showDiYongQuan(@Body String body);

    @POST("javasqlliteremote?method=TuiCaiNoPrint")
    Call<String> tuiCaiNoPrint(@Body String body);

    @POST("javasqlliteremote?method=UnlockZhuoTai")
    Call<String> unlockZhuoTai(@Body String body);

    /**
     * Takes the same first sixteen query parameters as newCardRecharge, with OpenCardPeople in
     * place of SaleUser, and the same string body.
     */
    @POST("/memberweb/AjaxHandler.ashx?methodName=UpdateMemberCard_general")
    Call<String> updateMemberCard(@Query("CWKMCode") String CWKMCode, @Query("IsTpay") boolean IsTpay, @Query("CardHistoryUID") String CardHistoryUID,
                                  @Query("cardNo") String cardNo, @Query("currentMoney") Double currentMoney, @Query("password") String password, @Query("payMoney") String payMoney,
                                  @Query("payType") String payType, @Query("remark") String remark, @Query("payTypeName") String payTypeName, @Query("zsMoney") String zsMoney,
                                  @Query("fpMoney") Double fpMoney, @Query("jiFen") String jiFen, @Query("memberName") String memberName, @Query("isAndroid") String isAndroid,
                                  @Query("BanciID") String BanciID, @Query("OpenCardPeople") String OpenCardPeople, @Body String body);

}
