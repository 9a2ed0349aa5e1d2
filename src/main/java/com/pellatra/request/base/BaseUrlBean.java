/*
 * Plain data holder for the entry configuration that arrives inside GroupExtra.Data. Gson fills
 * each field from the JSON key spelled exactly like the field, so the capitalized names are part
 * of the wire format, and renaming a field silently leaves it unfilled. It carries app IDs and
 * secrets, auth and cookie settings, and several base URLs. After a successful fetch,
 * MyBaseHttpUtils reads only HostUrl and PayCenterUrl from it. No field is checked: a missing
 * String key stays null and a missing int key stays 0.
 */
package com.pellatra.request.base;

public class BaseUrlBean {
    /**
     * AgentUID : string   商户ID
     * IsShowForManage : int   是否售前
     * AppID : string   公众号AppID
     * AppSecret : string  公众号AppSecret
     * AuthUrl : string   授权Url
     * IsThirdAuth : int   是否第三方授权
     * ServerAppID : string   条码付AppID
     * ServerAppSecret : string   条码付AppSecret
     * CookieName : string   Cookie存储键
     * MiniAppID : string   小程序AppID
     * MiniAppSecret : string   小程序AppSecret
     * MchID : string    数据载体
     * HostUrl : string     数据载体
     * PayCenterUrl : string  支付载体
     * Source : int    应用来源
     * MessageCenterUrl : string   数据载体
     * ImageUrl : string   图片载体
     * messageUrl : string   消息载体
     */

    private String AgentUID;
    /**
     * This is an int flag rather than a boolean, so any number the server sends is kept as is, and
     * an absent key reads as 0.
     */
    private int IsShowForManage;
    private String AppID;
    private String AppSecret;
    private String AuthUrl;
    /**
     * Like IsShowForManage, this is a raw int flag that defaults to 0 when the key is absent.
     */
    private int IsThirdAuth;
    private String ServerAppID;
    private String ServerAppSecret;
    private String CookieName;
    private String MiniAppID;
    private String MiniAppSecret;
    private String MchID;
    /**
     * MyBaseHttpUtils copies this value into both CommonUtils.URL and CommonUtils.URLS, so a null
     * here makes both null.
     */
    private String HostUrl;
    /**
     * MyBaseHttpUtils copies this value into CommonUtils.PAY_URL.
     */
    private String PayCenterUrl;
    private int Source;
    private String MessageCenterUrl;
    private String ImageUrl;
    /**
     * This is the only lower-case field, so its JSON key must also be the lower-case "messageUrl"
     * or Gson will not fill it.
     */
    private String messageUrl;

    /**
     * Gson can build the object through this no-argument constructor and then set the fields by
     * name.
     */
    public BaseUrlBean() {
    }

    /**
     * Arguments follow the field order exactly, and many adjacent parameters are Strings, so
     * swapping two of them still compiles but stores values in the wrong fields.
     */
    public BaseUrlBean(String agentUID, int isShowForManage, String appID, String appSecret, String authUrl, int isThirdAuth, String serverAppID, String serverAppSecret, String cookieName, String miniAppID, String miniAppSecret, String mchID, String hostUrl, String payCenterUrl, int source, String messageCenterUrl, String imageUrl, String messageUrl) {
        AgentUID = agentUID;
        IsShowForManage = isShowForManage;
        AppID = appID;
        AppSecret = appSecret;
        AuthUrl = authUrl;
        IsThirdAuth = isThirdAuth;
        ServerAppID = serverAppID;
        ServerAppSecret = serverAppSecret;
        CookieName = cookieName;
        MiniAppID = miniAppID;
        MiniAppSecret = miniAppSecret;
        MchID = mchID;
        HostUrl = hostUrl;
        PayCenterUrl = payCenterUrl;
        Source = source;
        MessageCenterUrl = messageCenterUrl;
        ImageUrl = imageUrl;
        // The parameter has the same name as the field, so "this." is required here; without it
        // the line would assign the parameter to itself and leave the field null.
        this.messageUrl = messageUrl;
    }

    public String getAgentUID() {
        return AgentUID;
    }

    /**
     * Each setter's parameter shadows its field, which is why every setter assigns through
     * "this.".
     */
    public void setAgentUID(String AgentUID) {
        this.AgentUID = AgentUID;
    }

    public int getIsShowForManage() {
        return IsShowForManage;
    }

    public void setIsShowForManage(int IsShowForManage) {
        this.IsShowForManage = IsShowForManage;
    }

    public String getAppID() {
        return AppID;
    }

    public void setAppID(String AppID) {
        this.AppID = AppID;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String AppSecret) {
        this.AppSecret = AppSecret;
    }

    public String getAuthUrl() {
        return AuthUrl;
    }

    public void setAuthUrl(String AuthUrl) {
        this.AuthUrl = AuthUrl;
    }

    public int getIsThirdAuth() {
        return IsThirdAuth;
    }

    public void setIsThirdAuth(int IsThirdAuth) {
        this.IsThirdAuth = IsThirdAuth;
    }

    public String getServerAppID() {
        return ServerAppID;
    }

    public void setServerAppID(String ServerAppID) {
        this.ServerAppID = ServerAppID;
    }

    public String getServerAppSecret() {
        return ServerAppSecret;
    }

    public void setServerAppSecret(String ServerAppSecret) {
        this.ServerAppSecret = ServerAppSecret;
    }

    public String getCookieName() {
        return CookieName;
    }

    public void setCookieName(String CookieName) {
        this.CookieName = CookieName;
    }

    public String getMiniAppID() {
        return MiniAppID;
    }

    public void setMiniAppID(String MiniAppID) {
        this.MiniAppID = MiniAppID;
    }

    public String getMiniAppSecret() {
        return MiniAppSecret;
    }

    public void setMiniAppSecret(String MiniAppSecret) {
        this.MiniAppSecret = MiniAppSecret;
    }

    public String getMchID() {
        return MchID;
    }

    public void setMchID(String MchID) {
        this.MchID = MchID;
    }

    public String getHostUrl() {
        return HostUrl;
    }

    public void setHostUrl(String HostUrl) {
        this.HostUrl = HostUrl;
    }

    public String getPayCenterUrl() {
        return PayCenterUrl;
    }

    public void setPayCenterUrl(String PayCenterUrl) {
        this.PayCenterUrl = PayCenterUrl;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int Source) {
        this.Source = Source;
    }

    public String getMessageCenterUrl() {
        return MessageCenterUrl;
    }

    public void setMessageCenterUrl(String MessageCenterUrl) {
        this.MessageCenterUrl = MessageCenterUrl;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String ImageUrl) {
        this.ImageUrl = ImageUrl;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }
}
