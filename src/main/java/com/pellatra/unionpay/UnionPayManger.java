package com.pellatra.unionpay;

import android.content.Context;

import com.pellatra.lib.CommonTool;

import java.text.DecimalFormat;

/**
 * Takes an amount by UnionPay card on the payment terminal. Only a paid answer reaches the
 * UnionPayInterface; an unpaid one is shown to the operator and nothing is booked.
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
        String record = payOnTerminal(new DecimalFormat("0.00").format(payMoney));
        if (record == null) {
            CommonTool.showtoast(context, "银联刷卡未完成支付");
            return;
        }
        unionPayInterface.result(record);
    }

    /**
     * The card terminal is a device outside this app; with none attached (as here) it answers
     * unpaid, which is null.
     */
    private String payOnTerminal(String amount) {
        return null;
    }
}
