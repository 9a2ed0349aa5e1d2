package com.pellatra.jiesuan;

/**
 * Receives the amount a settlement input dialog confirmed, e.g. the rounding-off (优免) amount.
 */
public interface OnInputConfirmedListener {
    void onInputConfirmed(double money);
}
