/*
 * Dot fragment: literal inside brackets, but any character outside them.
 */
package com.pellatra.utils.textFilter.handler;

public class DecimalPointFilterHandler implements IFilterHandler {
    @Override
    public String getFilterRegexStr() {
        return ".";
    }
}
