/*
 * Holds one order line item as a mutable bean: identifiers, the dish name and type, several price
 * amounts, a quantity, zuofa and kouwei ids and names, free-text requirements, and several flags.
 * Objects come from the implicit no-argument constructor and are filled through setters. Every
 * getter returns its field unchanged, and no method computes one value from another. toString
 * writes out every field, in an order of its own.
 */
package com.pellatra.model;

/**
 * No constructor is declared, so a new instance has null strings, 0 or 0.0 numbers and false flags
 * until setters run.
 */
public class LocakOrderItem {
    private String ID;
    private String adddishguid;
    private String ccfsID;
    private double chengbenprice;
    private String color_num;
    private String dishguid;
    /**
     * dishprice, zuofajiajia, price, pcmoney, chengbenprice and OriginPrice are separate doubles.
     * Nothing in this class adds zuofajiajia to dishprice or derives price in any other way, so
     * callers set each value themselves and keep them consistent.
     */
    private double dishprice;
    private String dishtype;
    private String dishunit;
    /**
     * ifadddish is an int, not a boolean, and is stored apart from adddishguid; no code here keeps
     * the two in agreement.
     */
    private int ifadddish;
    private String ifallzuofa;
    /**
     * isTaoCan is read by isTaoCan() and written by setTaoCan, so bean tools see a property named
     * taoCan while the field itself is isTaoCan.
     */
    private boolean isTaoCan;
    private String kouweiid;
    private String kouweiname;
    private String name;
    /**
     * num and tzs are doubles, so fractional quantities such as 0.5 can be held. Nothing checks
     * num for negative values or against maxCount.
     */
    private double num;
    /**
     * numOK changes only through setNumOK; setting num does not update it.
     */
    private boolean numOK;
    private String operatorID;
    private double pcmoney;
    private String pcname;
    private double price;
    private String qitayaoqiu;
    private double tzs;
    private String waitername;
    private String zqitayaoqiu;
    private String zuofaid;
    private double zuofajiajia;
    private String zuofaname;
    private String zzkouweiid;
    /**
     * maxCount is only stored and printed here; no accessor compares it with num.
     */
    private int maxCount;
    private double OriginPrice;

    @Override
    public String toString() {
        // String fields print in single quotes, so a null name shows as name='null'. Numbers use
        // Java's default form, so a num of 2 shows as num=2.0 and a maxCount of 2 as maxCount=2.
        return "LocakOrderItem{" +
                "operatorID='" + operatorID + '\'' +
                ", dishguid='" + dishguid + '\'' +
                ", adddishguid='" + adddishguid + '\'' +
                ", ifadddish=" + ifadddish +
                ", ID='" + ID + '\'' +
                ", name='" + name + '\'' +
                ", dishprice=" + dishprice +
                ", zuofajiajia=" + zuofajiajia +
                ", price=" + price +
                ", num=" + num +
                ", tzs=" + tzs +
                ", zuofaid='" + zuofaid + '\'' +
                ", zuofaname='" + zuofaname + '\'' +
                ", kouweiname='" + kouweiname + '\'' +
                ", kouweiid='" + kouweiid + '\'' +
                ", isTaoCan=" + isTaoCan +
                ", addTime='" + addTime + '\'' +
                ", ccfsID='" + ccfsID + '\'' +
                ", qitayaoqiu='" + qitayaoqiu + '\'' +
                ", dishtype='" + dishtype + '\'' +
                ", ifallzuofa='" + ifallzuofa + '\'' +
                ", numOK=" + numOK +
                ", chengbenprice=" + chengbenprice +
                ", dishunit='" + dishunit + '\'' +
                ", pcname='" + pcname + '\'' +
                ", pcmoney=" + pcmoney +
                ", waitername='" + waitername + '\'' +
                ", zzkouweiid='" + zzkouweiid + '\'' +
                ", zqitayaoqiu='" + zqitayaoqiu + '\'' +
                ", color_num='" + color_num + '\'' +
                ", maxCount=" + maxCount +
                ", OriginPrice=" + OriginPrice +
                '}';
    }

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

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDishprice() {
        return dishprice;
    }

    public void setDishprice(double dishprice) {
        this.dishprice = dishprice;
    }

    public double getZuofajiajia() {
        return zuofajiajia;
    }

    public void setZuofajiajia(double zuofajiajia) {
        this.zuofajiajia = zuofajiajia;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public double getTzs() {
        return tzs;
    }

    public void setTzs(double tzs) {
        this.tzs = tzs;
    }

    public String getZuofaid() {
        return zuofaid;
    }

    public void setZuofaid(String zuofaid) {
        this.zuofaid = zuofaid;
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

    public String getKouweiid() {
        return kouweiid;
    }

    public void setKouweiid(String kouweiid) {
        this.kouweiid = kouweiid;
    }

    public boolean isTaoCan() {
        return isTaoCan;
    }

    public void setTaoCan(boolean taoCan) {
        isTaoCan = taoCan;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCcfsID() {
        return ccfsID;
    }

    public void setCcfsID(String ccfsID) {
        this.ccfsID = ccfsID;
    }

    public String getQitayaoqiu() {
        return qitayaoqiu;
    }

    public void setQitayaoqiu(String qitayaoqiu) {
        this.qitayaoqiu = qitayaoqiu;
    }

    public String getDishtype() {
        return dishtype;
    }

    public void setDishtype(String dishtype) {
        this.dishtype = dishtype;
    }

    public String getIfallzuofa() {
        return ifallzuofa;
    }

    public void setIfallzuofa(String ifallzuofa) {
        this.ifallzuofa = ifallzuofa;
    }

    public boolean isNumOK() {
        return numOK;
    }

    public void setNumOK(boolean numOK) {
        this.numOK = numOK;
    }

    public double getChengbenprice() {
        return chengbenprice;
    }

    public void setChengbenprice(double chengbenprice) {
        this.chengbenprice = chengbenprice;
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

    public double getPcmoney() {
        return pcmoney;
    }

    public void setPcmoney(double pcmoney) {
        this.pcmoney = pcmoney;
    }

    public String getWaitername() {
        return waitername;
    }

    public void setWaitername(String waitername) {
        this.waitername = waitername;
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

    public String getColor_num() {
        return color_num;
    }

    public void setColor_num(String color_num) {
        this.color_num = color_num;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    /**
     * addTime is declared after the methods that use it. Java resolves instance fields across the
     * whole class body, so toString and the accessors above compile against it wherever it is
     * placed.
     */
    private String addTime;

    /**
     * The field is OriginPrice with a capital O, while the getter and setter give the bean
     * property name originPrice; anything that reads fields directly sees the capitalised name.
     */
    public double getOriginPrice() {
        return OriginPrice;
    }

    public void setOriginPrice(double originPrice) {
        OriginPrice = originPrice;
    }
}
