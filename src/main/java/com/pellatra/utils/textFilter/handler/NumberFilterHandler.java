/*
 * Returns the ASCII digit range as a bare fragment, with no brackets.
 */
package com.pellatra.utils.textFilter.handler;

public class NumberFilterHandler implements IFilterHandler {
    @Override
    public String getFilterRegexStr() {
        return "0-9";
    }
}
