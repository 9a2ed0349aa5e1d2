/*
 * Holds the values of one selectable item as a mutable bean, where each private field has a public
 * getter and setter, plus a toString that renders the fields as text. No constructor is declared,
 * so a new instance starts from Java defaults: null for every String, 0 for every int and false
 * for numOK. No setter checks its input or changes any other field. Callers fill the object one
 * field at a time and read it back, and no method here derives one value from another.
 */
package com.pellatra.model;

/**
 * Description: 套餐选点的问题
 */

public class TaoCaiDianModel {
    private String operatorID;
    private String dishguid;
    private String adddishguid;
    /**
     * ifadddish and ifselect are plain ints that no setter limits to particular values, so the
     * code that reads them decides which numbers count as set or not set.
     */
    private int ifadddish;
    private String ccfsID;
    private String name;
    private int tzs;
    private String addTime;
    private String ID;
    private String kouweiid;
    private String zuofaid;
    private int zuofajiajia;
    private String zuofaname;
    private String kouweiname;
    private String qitayaoqiu;
    /**
     * price, zuofajiajia and pcmoney are ints, so a stored amount has no fractional part; a caller
     * starting from a decimal value has to apply its own scale or rounding before calling the
     * setter.
     */
    private int price;
    private int num;
    private int ifselect;
    /**
     * Unlike its neighbours, ScombXDish_ID starts with a capital letter, and setScombXDish_ID
     * relies on that difference.
     */
    private String ScombXDish_ID;
    private String dishunit;
    private String pcname;
    private int pcmoney;
    private String zzkouweiid;

    /**
     * The accessors for color_num appear before the field is declared below; Java resolves fields
     * wherever they sit in the class body, so moving the declaration changes nothing.
     */
    public String getColor_num() {
        return color_num;
    }

    public void setColor_num(String color_num) {
        this.color_num = color_num;
    }

    private String color_num;

    private String zqitayaoqiu;

    /**
     * As a primitive, numOK defaults to false and can never be null; its getter uses the is
     * prefix, which JavaBeans naming reads as a property called numOK.
     */
    private boolean numOK;

    public String getOperatorID() {
        return operatorID;
    }

    public void setOperatorID(String operatorID) {
        this.operatorID = operatorID;
    }

    public String getDishguid() {
        return dishguid;
    }

    public void setDishguid(String dishguid) {
        this.dishguid = dishguid;
    }

    public String getAdddishguid() {
        return adddishguid;
    }

    public void setAdddishguid(String adddishguid) {
        this.adddishguid = adddishguid;
    }

    public int getIfadddish() {
        return ifadddish;
    }

    public void setIfadddish(int ifadddish) {
        this.ifadddish = ifadddish;
    }

    public String getCcfsID() {
        return ccfsID;
    }

    public void setCcfsID(String ccfsID) {
        this.ccfsID = ccfsID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTzs() {
        return tzs;
    }

    public void setTzs(int tzs) {
        this.tzs = tzs;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getKouweiid() {
        return kouweiid;
    }

    public void setKouweiid(String kouweiid) {
        this.kouweiid = kouweiid;
    }

    public String getZuofaid() {
        return zuofaid;
    }

    public void setZuofaid(String zuofaid) {
        this.zuofaid = zuofaid;
    }

    public int getZuofajiajia() {
        return zuofajiajia;
    }

    public void setZuofajiajia(int zuofajiajia) {
        this.zuofajiajia = zuofajiajia;
    }

    public String getZuofaname() {
        return zuofaname;
    }

    public void setZuofaname(String zuofaname) {
        this.zuofaname = zuofaname;
    }

    public String getKouweiname() {
        return kouweiname;
    }

    public void setKouweiname(String kouweiname) {
        this.kouweiname = kouweiname;
    }

    public String getQitayaoqiu() {
        return qitayaoqiu;
    }

    public void setQitayaoqiu(String qitayaoqiu) {
        this.qitayaoqiu = qitayaoqiu;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    /**
     * Accepts any int, including zero and negative values, because no bound is checked here.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getIfselect() {
        return ifselect;
    }

    public void setIfselect(int ifselect) {
        this.ifselect = ifselect;
    }

    public String getScombXDish_ID() {
        return ScombXDish_ID;
    }

    /**
     * The parameter starts with a lower-case s, so the bare name on the left refers to the field
     * and the assignment works without this. If the parameter were renamed to match the field
     * exactly, the line would assign the parameter to itself and leave the field unchanged.
     */
    public void setScombXDish_ID(String scombXDish_ID) {
        ScombXDish_ID = scombXDish_ID;
    }

    public String getDishunit() {
        return dishunit;
    }

    public void setDishunit(String dishunit) {
        this.dishunit = dishunit;
    }

    public String getPcname() {
        return pcname;
    }

    public void setPcname(String pcname) {
        this.pcname = pcname;
    }

    public int getPcmoney() {
        return pcmoney;
    }

    public void setPcmoney(int pcmoney) {
        this.pcmoney = pcmoney;
    }

    public boolean isNumOK() {
        return numOK;
    }

    public void setNumOK(boolean numOK) {
        this.numOK = numOK;
    }

    public String getZzkouweiid() {
        return zzkouweiid;
    }

    public void setZzkouweiid(String zzkouweiid) {
        this.zzkouweiid = zzkouweiid;
    }

    public String getZqitayaoqiu() {
        return zqitayaoqiu;
    }

    public void setZqitayaoqiu(String zqitayaoqiu) {
        this.zqitayaoqiu = zqitayaoqiu;
    }

    @Override
    public String toString() {
        // Builds the text by concatenation, so a null String prints as the word null inside its
        // quotes and an unset int prints 0; for example, a fresh instance gives name='null' and
        // tzs=0.
        return "TaoCaiDianModel{" +
                "operatorID='" + operatorID + '\'' +
                ", dishguid='" + dishguid + '\'' +
                ", adddishguid='" + adddishguid + '\'' +
                ", ifadddish=" + ifadddish +
                ", ccfsID='" + ccfsID + '\'' +
                ", name='" + name + '\'' +
                ", tzs=" + tzs +
                ", addTime='" + addTime + '\'' +
                ", ID='" + ID + '\'' +
                ", kouweiid='" + kouweiid + '\'' +
                ", zuofaid='" + zuofaid + '\'' +
                ", zuofajiajia=" + zuofajiajia +
                ", zuofaname='" + zuofaname + '\'' +
                ", kouweiname='" + kouweiname + '\'' +
                ", qitayaoqiu='" + qitayaoqiu + '\'' +
                ", price=" + price +
                ", num=" + num +
                ", ifselect=" + ifselect +
                ", ScombXDish_ID='" + ScombXDish_ID + '\'' +
                ", dishunit='" + dishunit + '\'' +
                ", pcname='" + pcname + '\'' +
                ", pcmoney=" + pcmoney +
                ", numOK=" + numOK +
                ", zzkouweiid='" + zzkouweiid + '\'' +
                ", zqitayaoqiu='" + zqitayaoqiu + '\'' +
                '}';
    }
}
