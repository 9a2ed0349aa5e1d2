/*
 * Returns upper- and lower-case ASCII letter ranges, with no brackets.
 */
package com.pellatra.utils.textFilter.handler;

public class EnglishFilterHandler implements IFilterHandler {
    @Override
    public String getFilterRegexStr() {
        return "a-zA-Z";
    }
}
