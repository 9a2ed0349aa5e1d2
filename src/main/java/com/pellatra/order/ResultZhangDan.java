/*
 * Reuses YdianCai's screen with isChaDan answering true and the title set to 账单.
 */
package com.pellatra.order;

import com.pellatra.tuicai.YdianCai;

/**
 * The bill of a desk found through QueryZhangDan: its sent dishes and their total, to read only.
 */
public class ResultZhangDan extends YdianCai {

    @Override
    protected boolean isChaDan() {
        return true;
    }

    @Override
    protected String titleText() {
        return "账单";
    }
}
