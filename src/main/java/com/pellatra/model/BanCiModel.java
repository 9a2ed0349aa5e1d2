/*
 * Holds one settled order: its code, several money amounts, table name, settling user and
 * settlement time, with plain accessors. Its natural ordering compares settlement times so that
 * later ones come first; orders whose code starts with "WP", and pairs whose times cannot be read,
 * compare as equal. A list sorted by this ordering therefore moves non-"WP" orders by time while
 * ties keep no defined time order.
 */
package com.pellatra.model;

import com.pellatra.utils.CommonUtils;

import java.text.SimpleDateFormat;

public class BanCiModel implements Comparable<BanCiModel> {
    private String UID;
    private String OrderCode;
    /**
     * The money amounts are doubles, so sums of them can carry binary rounding error.
     */
    private double OrderYuanShiMoney;
    private double OrderShiJiMoney;
    private double OrderZheKouMoney;
    private double OrderYouMianMoney;
    private double OrderMoLingMoney;
    private String ZhuoTaiName;

    private String JieSuanUserName;
    /**
     * Kept as text and only parsed when two records are compared.
     */
    private String JieSuanTime;

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getOrderCode() {
        return OrderCode;
    }

    public void setOrderCode(String orderCode) {
        OrderCode = orderCode;
    }

    public double getOrderYuanShiMoney() {
        return OrderYuanShiMoney;
    }

    public void setOrderYuanShiMoney(double orderYuanShiMoney) {
        OrderYuanShiMoney = orderYuanShiMoney;
    }

    public double getOrderShiJiMoney() {
        return OrderShiJiMoney;
    }

    public void setOrderShiJiMoney(double orderShiJiMoney) {
        OrderShiJiMoney = orderShiJiMoney;
    }

    public double getOrderZheKouMoney() {
        return OrderZheKouMoney;
    }

    public void setOrderZheKouMoney(double orderZheKouMoney) {
        OrderZheKouMoney = orderZheKouMoney;
    }

    public double getOrderYouMianMoney() {
        return OrderYouMianMoney;
    }

    public void setOrderYouMianMoney(double orderYouMianMoney) {
        OrderYouMianMoney = orderYouMianMoney;
    }

    public double getOrderMoLingMoney() {
        return OrderMoLingMoney;
    }

    public void setOrderMoLingMoney(double orderMoLingMoney) {
        OrderMoLingMoney = orderMoLingMoney;
    }

    @Override
    public String toString() {
        // The table name, settling user and settlement time are left out of this text.
        return "BanCiModel{" +
                "UID='" + UID + '\'' +
                ", OrderCode='" + OrderCode + '\'' +
                ", OrderYuanShiMoney=" + OrderYuanShiMoney +
                ", OrderShiJiMoney=" + OrderShiJiMoney +
                ", OrderZheKouMoney=" + OrderZheKouMoney +
                ", OrderYouMianMoney=" + OrderYouMianMoney +
                ", OrderMoLingMoney=" + OrderMoLingMoney +
                '}';
    }

    public String getZhuoTaiName() {
        return ZhuoTaiName;
    }

    public void setZhuoTaiName(String zhuoTaiName) {
        ZhuoTaiName = zhuoTaiName;
    }

    public String getJieSuanUserName() {
        return JieSuanUserName;
    }

    public void setJieSuanUserName(String jieSuanUserName) {
        JieSuanUserName = jieSuanUserName;
    }

    public String getJieSuanTime() {
        return JieSuanTime;
    }

    public void setJieSuanTime(String jieSuanTime) {
        JieSuanTime = jieSuanTime;
    }

    /**
     * Returns the sign of other minus this in milliseconds, so later JieSuanTime sorts earlier.
     * For example, if this is 12:00:00 and the other is 12:00:05, the result is 1 and this sorts
     * after the other.
     */
    @Override
    public int compareTo(BanCiModel model) {
        // Starts at 0 so a skipped or failed comparison reports the two records as equal.
        long l = 0;
        try {
            // Both codes are read before any time is parsed; a null order code throws here and the
            // catch leaves the result at 0.
            if (!model.getOrderCode().startsWith("WP") && !getOrderCode().startsWith("WP")) {
                String timeOther = CommonUtils.resolveTime(model.getJieSuanTime());
                String timeThis = CommonUtils.resolveTime(this.getJieSuanTime());
                // A fresh formatter per call; the resolved strings must match this pattern or
                // parse throws and the result stays 0.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                l = format.parse(timeOther).getTime() - format.parse(timeThis).getTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Taking the sign keeps the long difference from being cut down to an int, since a 30-day
        // gap is 2,592,000,000 ms, beyond the int range.
        return Long.signum(l);
    }

}
