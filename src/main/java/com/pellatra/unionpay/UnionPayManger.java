/*
 * Runs one card payment for a fixed amount. init rejects an amount of zero or less, then formats
 * the amount and asks payOnTerminal for a record. A record goes to the UnionPayInterface; without
 * one, a toast is shown instead.
 */
package com.pellatra.unionpay;

import android.content.Context;

import com.pellatra.lib.CommonTool;

import java.text.DecimalFormat;

/**
 * Plain stand-in for the UnionPay card terminal, which is not rebuilt here: it always answers
 * unpaid, so the operator is told and nothing reaches the UnionPayInterface.
 */
public class UnionPayManger {
    private final Context context;
    private final double payMoney;
    private final UnionPayInterface unionPayInterface;

    public UnionPayManger(Context context, double payMoney, UnionPayInterface unionPayInterface) {
        this.context = context;
        this.payMoney = payMoney;
        this.unionPayInterface = unionPayInterface;
    }

    public void init() {
        if (payMoney <= 0) {
            CommonTool.showtoast(context, "支付金额不正确");
            return;
        }
        // The amount goes as text with two decimals, so 12.5 becomes "12.50".
        String record = payOnTerminal(new DecimalFormat("0.00").format(payMoney));
        if (record == null) {
            CommonTool.showtoast(context, "银联刷卡未完成支付");
            return;
        }
        // Reached only with a non-null record, so the callback never receives null.
        unionPayInterface.result(record);
    }

    /** The terminal's answer: always unpaid (null). */
    private String payOnTerminal(String amount) {
        return null;
    }
}
