/*
 * Describes the result of verifying one code, keyed by account, certificate, verify and order ids,
 * with an integer `result` and a message. The class is a plain holder with public snake_case
 * fields, accessors and a `toString`. `CouponVerifyImmediatelyResponse` keeps a list of these
 * objects.
 */
package com.pellatra.couponverify.bean;

public class Verifyresult {

    public String account_id;
    public String certificate_id;
    /**
     * `code` and `origin_code` are kept as two independent strings; neither is derived from the
     * other here.
     */
    public String code;
    public String msg;
    public String origin_code;
    /**
     * The only non-String field, so it defaults to 0 when the no-argument constructor is used.
     */
    public int result;
    public String verify_id;
    public String order_id;

    /**
     * Seven String parameters surround a single `int`, so reordering any of the Strings still
     * compiles. For example, passing `verify_id` and `order_id` the other way round stores each in
     * the wrong field.
     */
    public Verifyresult(String account_id, String certificate_id, String code, String msg, String origin_code, int result, String verify_id, String order_id) {
        this.account_id = account_id;
        this.certificate_id = certificate_id;
        this.code = code;
        this.msg = msg;
        this.origin_code = origin_code;
        this.result = result;
        this.verify_id = verify_id;
        this.order_id = order_id;
    }

    public Verifyresult() {
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getCertificate_id() {
        return certificate_id;
    }

    public void setCertificate_id(String certificate_id) {
        this.certificate_id = certificate_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOrigin_code() {
        return origin_code;
    }

    public void setOrigin_code(String origin_code) {
        this.origin_code = origin_code;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getVerify_id() {
        return verify_id;
    }

    public void setVerify_id(String verify_id) {
        this.verify_id = verify_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    @Override
    public String toString() {
        // Quotes every String field but not `result`, and lists the fields in declaration order.
        return "Verifyresult{" +
                "account_id='" + account_id + '\'' +
                ", certificate_id='" + certificate_id + '\'' +
                ", code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", origin_code='" + origin_code + '\'' +
                ", result=" + result +
                ", verify_id='" + verify_id + '\'' +
                ", order_id='" + order_id + '\'' +
                '}';
    }
}
