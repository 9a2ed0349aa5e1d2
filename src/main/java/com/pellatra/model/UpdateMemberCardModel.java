/*
 * Collects the values for one member card change, such as a top-up or a payment, in a bean that
 * callers fill through setters before passing it on. Every string field starts as an empty string
 * instead of null, with three exceptions: jiFen starts as "0", isAndroid starts as "1", and
 * openCardPeople copies SharedData.operatorId when the object is created. Money fields mix types:
 * currentMoney and fpMoney are doubles, while payMoney and zsMoney are strings that callers must
 * format themselves.
 */
package com.pellatra.model;

import com.pellatra.lib.SharedData;

public class UpdateMemberCardModel {
    private String cWKMCode  = "";//	窗位科目编号	String	必填
    /**
     * Primitive boolean, so it is false unless setTpay(true) is called; it can never be null.
     */
    private boolean isTpay = false; //是否Tpay	boolean	是
    private String cardHistoryUID  = "";//多平台代码的时候 加卡reason=多平台代码	String	否
    private String cardNo  = "";//	会员卡号	String	如果是消费,reason=order,这里是orderGuid	必填

    /**
     * Nothing here enforces that this field is filled in; an unset value reads as 0.0, which
     * cannot be told apart from a real zero balance.
     */
    private double currentMoney = 0d;//	当前次余额	double	必填
    private String password =  "";//如果是消费,reason=order,并且有会员余额消费的时候 必填	String	消费密码	否
    /**
     * Text rather than a number, and empty by default, so code that parses it must handle "".
     */
    private String payMoney  = "";//	充值金额
    /**
     * Kept as a String even though it holds a type code, so a numeric code travels as text.
     */
    private String payType  = "";//充值方式	int
    private String remark  = "";//加卡reason=会员,备注信息不能为空	String	备注信息	否
    private String payTypeName  = "";// 本次充值方式的名称	String	是

    private String zsMoney  = "";//赠送金额	double	赠送的金额,如果有的话	是
    private double fpMoney = 0d;//发票金额	double	发票金额,如果有的话  否
    /**
     * Defaults to "0" rather than "", so a caller that never sets points sends zero points instead
     * of an empty value.
     */
    private String jiFen  = "0";//积分	int	如果有的话	是
    private String memberName  = "";//	姓名	String	是

    /**
     * Defaults to "1", so each new instance carries that value unless setIsAndroid replaces it.
     */
    private String isAndroid  = "1";//	原字段  isAPP	int	是
    private String banciID  = "";//	班次ID	String
    /**
     * Read once per instance when the object is constructed, so a later change to
     * SharedData.operatorId does not reach objects that already exist.
     */
    private String openCardPeople =  SharedData.operatorId;//	开卡人	String 操作充值或着支付操作员

    public String getcWKMCode() {
        return cWKMCode;
    }

    public void setcWKMCode(String cWKMCode) {
        this.cWKMCode = cWKMCode;
    }

    /**
     * Under JavaBeans naming, isTpay() and setTpay describe a property called tpay, not isTpay.
     */
    public boolean isTpay() {
        return isTpay;
    }

    public void setTpay(boolean tpay) {
        isTpay = tpay;
    }

    public String getCardHistoryUID() {
        return cardHistoryUID;
    }

    public void setCardHistoryUID(String cardHistoryUID) {
        this.cardHistoryUID = cardHistoryUID;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public double getCurrentMoney() {
        return currentMoney;
    }

    public void setCurrentMoney(double currentMoney) {
        this.currentMoney = currentMoney;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getZsMoney() {
        return zsMoney;
    }

    public void setZsMoney(String zsMoney) {
        this.zsMoney = zsMoney;
    }

    public double getFpMoney() {
        return fpMoney;
    }

    public void setFpMoney(double fpMoney) {
        this.fpMoney = fpMoney;
    }

    public String getJiFen() {
        return jiFen;
    }

    public void setJiFen(String jiFen) {
        this.jiFen = jiFen;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getIsAndroid() {
        return isAndroid;
    }

    public void setIsAndroid(String isAndroid) {
        this.isAndroid = isAndroid;
    }

    public String getBanciID() {
        return banciID;
    }

    public void setBanciID(String banciID) {
        this.banciID = banciID;
    }

    public String getOpenCardPeople() {
        return openCardPeople;
    }

    public void setOpenCardPeople(String openCardPeople) {
        this.openCardPeople = openCardPeople;
    }

    /**
     * Lists every field, including password, in declaration order; string values are
     * single-quoted, while isTpay, currentMoney and fpMoney print bare.
     */
    @Override
    public String toString() {
        return "UpdateMemberCardModel{" +
                "cWKMCode='" + cWKMCode + '\'' +
                ", isTpay=" + isTpay +
                ", cardHistoryUID='" + cardHistoryUID + '\'' +
                ", cardNo='" + cardNo + '\'' +
                ", currentMoney=" + currentMoney +
                ", password='" + password + '\'' +
                ", payMoney='" + payMoney + '\'' +
                ", payType='" + payType + '\'' +
                ", remark='" + remark + '\'' +
                ", payTypeName='" + payTypeName + '\'' +
                ", zsMoney='" + zsMoney + '\'' +
                ", fpMoney=" + fpMoney +
                ", jiFen='" + jiFen + '\'' +
                ", memberName='" + memberName + '\'' +
                ", isAndroid='" + isAndroid + '\'' +
                ", banciID='" + banciID + '\'' +
                ", openCardPeople='" + openCardPeople + '\'' +
                '}';
    }
}
