/*
 * Carries six money-related integers for a certificate, held in public fields with matching
 * getters and setters. Nothing in the class relates one amount to another. For example,
 * `pay_amount` is never checked against `original_amount`, so any combination of values is
 * accepted as given.
 */
package com.pellatra.couponverify.bean;

public class CertificatesAmount {

    /**
     * Each amount is a plain `int`; no scale, currency or sign rule is applied in this class.
     */
    public int coupon_pay_amount;
    public int merchant_ticket_amount;
    public int original_amount;
    public int pay_amount;
    public int payment_discount_amount;
    public int ticket_amount;

    /**
     * All six parameters are `int`, so passing two amounts in the wrong order still compiles. For
     * example, swapping `pay_amount` and `ticket_amount` would silently store each value in the
     * other field.
     */
    public CertificatesAmount(int coupon_pay_amount, int merchant_ticket_amount, int original_amount, int pay_amount, int payment_discount_amount, int ticket_amount) {
        this.coupon_pay_amount = coupon_pay_amount;
        this.merchant_ticket_amount = merchant_ticket_amount;
        this.original_amount = original_amount;
        this.pay_amount = pay_amount;
        this.payment_discount_amount = payment_discount_amount;
        this.ticket_amount = ticket_amount;
    }

    /**
     * Leaves all six amounts at 0, which cannot be told apart from a real zero amount.
     */
    public CertificatesAmount() {
    }

    public int getCoupon_pay_amount() {
        return coupon_pay_amount;
    }

    public void setCoupon_pay_amount(int coupon_pay_amount) {
        this.coupon_pay_amount = coupon_pay_amount;
    }

    public int getMerchant_ticket_amount() {
        return merchant_ticket_amount;
    }

    public void setMerchant_ticket_amount(int merchant_ticket_amount) {
        this.merchant_ticket_amount = merchant_ticket_amount;
    }

    public int getOriginal_amount() {
        return original_amount;
    }

    public void setOriginal_amount(int original_amount) {
        this.original_amount = original_amount;
    }

    public int getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(int pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getPayment_discount_amount() {
        return payment_discount_amount;
    }

    public void setPayment_discount_amount(int payment_discount_amount) {
        this.payment_discount_amount = payment_discount_amount;
    }

    public int getTicket_amount() {
        return ticket_amount;
    }

    public void setTicket_amount(int ticket_amount) {
        this.ticket_amount = ticket_amount;
    }

    @Override
    public String toString() {
        // Lists the amounts in declaration order without quotes; `Certificates.toString` embeds
        // this text.
        return "CertificatesAmount{" +
                "coupon_pay_amount=" + coupon_pay_amount +
                ", merchant_ticket_amount=" + merchant_ticket_amount +
                ", original_amount=" + original_amount +
                ", pay_amount=" + pay_amount +
                ", payment_discount_amount=" + payment_discount_amount +
                ", ticket_amount=" + ticket_amount +
                '}';
    }
}
