/*
 * Unicode punctuation category, usable inside or outside a bracket expression.
 */
package com.pellatra.utils.textFilter.handler;

public class PunctuationFilterHandler implements IFilterHandler {
    @Override
    public String getFilterRegexStr() {
        return "\\p{P}";
    }
}
