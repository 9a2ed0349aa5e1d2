/*
 * Carries one table's display and booking details, mostly as String fields with getters and
 * setters. An instance is built either empty or from seven core values. Nothing here validates or
 * converts values, so number-like values such as port stay text and are parsed by whoever reads
 * them. toString prints every field except IsEnterPayQueue.
 */
package com.pellatra.entity;

public class Weneed {
    /**
     * This constructor is declared explicitly because the seven-argument constructor below removes
     * Java's implicit no-argument one. Every field starts as null or 0.
     */
    public Weneed() {

    }

    /**
     * ZT_Name : 大厅2-1
     * ZT_ID : dt01
     * LianXiRen : ''
     * LianXiDianHua : async
     * JiuCanRenPhone : 2
     * TMLC_Name : 大厅1楼
     * ZT_Type_Name : 方
     * YD_EatTime : 2018-3-1 00:04:47
     * TMLC_ID : tm000001
     * ip : 1
     * port : 8080
     * Ht_id: 1111759333409717
     * ZT_OrderInfo : JSONArray[[ ... AM 12:3610:00]]
     */

    private String ZT_Name;
    private String ZT_ID;
    private String LianXiRen;
    private String LianXiDianHua;
    private String JiuCanRen;
    private String JiuCanRenPhone;
    private String TMLC_Name;
    private String ZT_Type_Name;
    private String YD_EatTime;
    private String b;
    private String TMLC_ID;
    private String ip;
    /**
     * The port is a String, so a caller needing a number must parse it: Integer.parseInt on 8080
     * as text gives 8080, and non-numeric text throws NumberFormatException at that call rather
     * than here.
     */
    private String port;
    private String Ht_id;
    /**
     * The whole value is held as a single String, and any structure inside it is parsed outside
     * this class.
     */
    private String ZT_OrderInfo;
    /**
     * deskstatus and people are ints, so they read 0 until set, which cannot be told apart from an
     * explicit 0.
     */
    private int deskstatus;
    private String yd_id;
    private int people;
    private String customSource;  //顾客来源
    /**
     * This is a String, so the status codes listed in the comment near ZT_Jkstatus are held as
     * text such as 0 in quotes. Compare them with equals, because == on Strings tests identity.
     */
    private String ydstatus;  //预定状态
    private String ZT_quickCode;

    public int getIsEnterPayQueue() {
        return IsEnterPayQueue;
    }

    public void setIsEnterPayQueue(int isEnterPayQueue) {
        IsEnterPayQueue = isEnterPayQueue;
    }

    /**
     * The field is declared after its accessors, which Java allows because field order does not
     * affect member access. It defaults to 0 and is the one field toString does not print.
     */
    private int IsEnterPayQueue; //是否打印取餐号

    public String getZT_Name() {
        return ZT_Name;
    }

    public void setZT_Name(String ZT_Name) {
        this.ZT_Name = ZT_Name;
    }

    public String getZT_ID() {
        return ZT_ID;
    }

    public void setZT_ID(String ZT_ID) {
        this.ZT_ID = ZT_ID;
    }

    public String getLianXiRen() {
        return LianXiRen;
    }

    public void setLianXiRen(String LianXiRen) {
        this.LianXiRen = LianXiRen;
    }

    public String getLianXiDianHua() {
        return LianXiDianHua;
    }

    public void setLianXiDianHua(String LianXiDianHua) {
        this.LianXiDianHua = LianXiDianHua;
    }

    public String getTMLC_Name() {
        return TMLC_Name;
    }

    public void setTMLC_Name(String TMLC_Name) {
        this.TMLC_Name = TMLC_Name;
    }

    public String getZT_Type_Name() {
        return ZT_Type_Name;
    }

    public void setZT_Type_Name(String ZT_Type_Name) {
        this.ZT_Type_Name = ZT_Type_Name;
    }

    public String getYD_EatTime() {
        return YD_EatTime;
    }

    public void setYD_EatTime(String YD_EatTime) {
        this.YD_EatTime = YD_EatTime;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getTMLC_ID() {
        return TMLC_ID;
    }

    public void setTMLC_ID(String TMLC_ID) {
        this.TMLC_ID = TMLC_ID;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    /**
     * Under the JavaBeans naming rule, this getter maps to the property ht_id, while getZT_Name
     * maps to ZT_Name because its first two letters are capitals. Mappers that go by accessor
     * names see these forms.
     */
    public String getHt_id() {
        return Ht_id;
    }

    public void setHt_id(String Ht_id) {
        this.Ht_id = Ht_id;
    }

    public String getZT_OrderInfo() {
        return ZT_OrderInfo;
    }

    public void setZT_OrderInfo(String ZT_OrderInfo) {
        this.ZT_OrderInfo = ZT_OrderInfo;
    }

    public String getJiuCanRen() {
        return JiuCanRen;
    }

    public void setJiuCanRen(String JiuCanRen) {
        this.JiuCanRen = JiuCanRen;
    }

    public String getJiuCanRenPhone() {
        return JiuCanRenPhone;
    }

    public void setJiuCanRenPhone(String JiuCanRenPhone) {
        this.JiuCanRenPhone = JiuCanRenPhone;
    }

    public int getDeskstatus() {
        return deskstatus;
    }

    public void setDeskstatus(int deskstatus) {
        this.deskstatus = deskstatus;
    }

    public String getYd_id() {
        return yd_id;
    }

    public void setYd_id(String yd_id) {
        this.yd_id = yd_id;
    }

    public int getPeople() {
        return people;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public String getCustomSource() {
        return customSource;
    }

    public void setCustomSource(String customSource) {
        this.customSource = customSource;
    }

    /**
     * ydstatus == 0,1,2,3,4
     * 0 微信预定
     * 1 大众点评
     * 2 美团
     * 3 饿了么
     * 4 点餐宝
     */


    private String ZT_Jkstatus;

    public String getZT_Jkstatus() {
        return ZT_Jkstatus;
    }

    public void setZT_Jkstatus(String ZT_Jkstatus) {
        this.ZT_Jkstatus = ZT_Jkstatus;
    }

    /**
     * Only these seven fields are set, leaving the other sixteen at null or 0. The arguments are
     * all Strings in an order unlike the field declarations, so swapping, say, TMLC_Name and ZT_ID
     * still compiles and stores each value in the other's field.
     */
    public Weneed(String ZT_Name, String LianXiRen, String lianXiDianHua, String YD_EatTime, String ZT_Type_Name, String TMLC_Name, String ZT_ID) {
        this.ZT_Name = ZT_Name;
        this.LianXiRen = LianXiRen;
        this.LianXiDianHua = lianXiDianHua;
        this.YD_EatTime = YD_EatTime;
        this.ZT_Type_Name = ZT_Type_Name;
        this.TMLC_Name = TMLC_Name;
        this.ZT_ID = ZT_ID;
    }

    /**
     * ZT_Name : 大厅2-1
     * ZT_ID : dt01
     * LianXiRen : ''
     * LianXiDianHua : async
     * TMLC_Name : 大厅1楼
     * ZT_Type_Name : 方
     * YD_EatTime : 2018-3-1 00:04:47
     * Ht_id: 1111759333409717
     * ZT_OrderInfo : JSONArray[[ ... AM 12:3610:00]]
     */


    public String getYdstatus() {
        return ydstatus;
    }

    public void setYdstatus(String ydstatus) {
        this.ydstatus = ydstatus;
    }

    public String getZT_quickCode() {
        return ZT_quickCode;
    }

    public void setZT_quickCode(String ZT_quickCode) {
        this.ZT_quickCode = ZT_quickCode;
    }

    @Override
    public String toString() {
        // Twenty-two fields are printed in a fixed order, with Strings quoted and ints left bare.
        // A null field shows as 'null' in quotes, and IsEnterPayQueue is left out.
        return "Weneed{" +
                "ZT_Name='" + ZT_Name + '\'' +
                ", ZT_ID='" + ZT_ID + '\'' +
                ", LianXiRen='" + LianXiRen + '\'' +
                ", LianXiDianHua='" + LianXiDianHua + '\'' +
                ", JiuCanRen='" + JiuCanRen + '\'' +
                ", JiuCanRenPhone='" + JiuCanRenPhone + '\'' +
                ", TMLC_Name='" + TMLC_Name + '\'' +
                ", ZT_Type_Name='" + ZT_Type_Name + '\'' +
                ", YD_EatTime='" + YD_EatTime + '\'' +
                ", b='" + b + '\'' +
                ", TMLC_ID='" + TMLC_ID + '\'' +
                ", ip='" + ip + '\'' +
                ", port='" + port + '\'' +
                ", Ht_id='" + Ht_id + '\'' +
                ", ZT_OrderInfo='" + ZT_OrderInfo + '\'' +
                ", deskstatus=" + deskstatus +
                ", yd_id='" + yd_id + '\'' +
                ", people=" + people +
                ", customSource='" + customSource + '\'' +
                ", ydstatus='" + ydstatus + '\'' +
                ", ZT_quickCode='" + ZT_quickCode + '\'' +
                ", ZT_Jkstatus='" + ZT_Jkstatus + '\'' +
                '}';
    }
}
