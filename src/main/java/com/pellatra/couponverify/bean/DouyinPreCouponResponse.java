/*
 * Pairs a list of `Certificates` with a `verify_token` string, one token for the whole list. Both
 * are held in public fields and set through either constructor or the setters.
 */
package com.pellatra.couponverify.bean;

import java.util.List;

public class DouyinPreCouponResponse {

    public List<Certificates> certificates;
    /**
     * One token per response, not per certificate.
     */
    public String verify_token;

    public DouyinPreCouponResponse(List<Certificates> certificates, String verify_token) {
        this.certificates = certificates;
        this.verify_token = verify_token;
    }

    /**
     * Leaves both the list and the token null.
     */
    public DouyinPreCouponResponse() {
    }

    public List<Certificates> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<Certificates> certificates) {
        this.certificates = certificates;
    }

    public String getVerify_token() {
        return verify_token;
    }

    public void setVerify_token(String verify_token) {
        this.verify_token = verify_token;
    }

    @Override
    public String toString() {
        // Prints the list through `List.toString`, which calls `Certificates.toString` on each
        // entry, which in turn nests the amount and SKU text.
        return "DouyinPreCouponResponse{" +
                "certificates=" + certificates +
                ", verify_token='" + verify_token + '\'' +
                '}';
    }
}
