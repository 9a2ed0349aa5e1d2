/*
 * Returns the CJK ideograph range as a bare fragment, with no brackets.
 */
package com.pellatra.utils.textFilter.handler;

/**
    设置输入框的规则
 */
public class ChineseFilterHandler implements IFilterHandler {
    @Override
    public String getFilterRegexStr() {
        return "\\u4E00-\\u9FA5";
    }
}
