/*
 * Holds one option with an identifier, level, display name, price, text, a check flag and recharge
 * settings. It is filled either all at once by the nine-argument constructor or field by field
 * through the no-argument constructor and the setters. No method reads another field or enforces
 * any relation between fields, and toString lists all nine.
 */
package com.pellatra.entity;

public class CardLevel {
    private String UID;
    private String CardLevel;
    private String ShowName;
    private double CardPrice;
    private String text;
    /**
     * Accessors are isCheck and setCheck, so the getter name matches the field name.
     */
    private boolean isCheck;
    /**
     * Despite the is prefix this is a double, read through getIsCardFeeByYear, and it defaults to
     * 0.0.
     */
    private double isCardFeeByYear;
    private double CardNotAllowRecharge;
    /**
     * Exposed as isCardRecharge/setCardRecharge, dropping the field's Is prefix.
     */
    private boolean IsCardRecharge;

    /**
     * Arguments are assigned in the same order as the field declarations, with the lower-case
     * parameters feeding the capitalised fields.
     */
    public CardLevel(String UID, String cardLevel, String showName, double cardPrice, String text, boolean isCheck, double isCardFeeByYear, double cardNotAllowRecharge, boolean isCardRecharge) {
        this.UID = UID;
        this.CardLevel = cardLevel;
        this.ShowName = showName;
        this.CardPrice = cardPrice;
        this.text = text;
        this.isCheck = isCheck;
        this.isCardFeeByYear = isCardFeeByYear;
        this.CardNotAllowRecharge = cardNotAllowRecharge;
        this.IsCardRecharge = isCardRecharge;
    }

    /**
     * Leaves every String null, every double 0.0 and both booleans false until setters run.
     */
    public CardLevel() {

    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getCardLevel() {
        return CardLevel;
    }

    /**
     * The field shares its name with the class, but in an assignment the simple name resolves to
     * the field, so no this. is needed once the parameter is lower case.
     */
    public void setCardLevel(String cardLevel) {
        CardLevel = cardLevel;
    }

    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String showName) {
        ShowName = showName;
    }

    public double getCardPrice() {
        return CardPrice;
    }

    public void setCardPrice(double cardPrice) {
        CardPrice = cardPrice;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public double getIsCardFeeByYear() {
        return isCardFeeByYear;
    }

    public void setIsCardFeeByYear(double isCardFeeByYear) {
        this.isCardFeeByYear = isCardFeeByYear;
    }

    public double getCardNotAllowRecharge() {
        return CardNotAllowRecharge;
    }

    public void setCardNotAllowRecharge(double cardNotAllowRecharge) {
        CardNotAllowRecharge = cardNotAllowRecharge;
    }

    public boolean isCardRecharge() {
        return IsCardRecharge;
    }

    public void setCardRecharge(boolean cardRecharge) {
        IsCardRecharge = cardRecharge;
    }

    @Override
    public String toString() {
        return "CardLevel{" +
                "UID='" + UID + '\'' +
                ", CardLevel='" + CardLevel + '\'' +
                ", ShowName='" + ShowName + '\'' +
                ", CardPrice=" + CardPrice +
                ", text='" + text + '\'' +
                ", isCheck=" + isCheck +
                ", isCardFeeByYear=" + isCardFeeByYear +
                ", CardNotAllowRecharge=" + CardNotAllowRecharge +
                ", IsCardRecharge=" + IsCardRecharge +
                '}';
    }
}
