/*
 * Callback with one method, result, which receives the payment record as text.
 */
package com.pellatra.unionpay;

/**
 * Receives the card terminal's record of a finished UnionPay card payment; it is booked as the
 * payment line's trade number.
 */
public interface UnionPayInterface {
    void result(String data);
}
