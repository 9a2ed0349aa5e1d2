/*
 * Wraps a list of `Verifyresult` entries, held by reference, under the key name `verify_results`.
 */
package com.pellatra.couponverify.bean;

import java.util.List;

public class CouponVerifyImmediatelyResponse {

    public List<Verifyresult> verify_results;

    public CouponVerifyImmediatelyResponse(List<Verifyresult> verify_results) {
        this.verify_results = verify_results;
    }

    /**
     * Leaves the list null rather than empty.
     */
    public CouponVerifyImmediatelyResponse() {
    }

    /**
     * Returns the stored list itself, so changes to it affect this object.
     */
    public List<Verifyresult> getVerify_results() {
        return verify_results;
    }

    public void setVerify_results(List<Verifyresult> verify_results) {
        this.verify_results = verify_results;
    }
}
