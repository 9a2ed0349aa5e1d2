/*
 * Hyphen fragment, literal only at a bracket expression's start or end.
 */
package com.pellatra.utils.textFilter.handler;

public class LineThroughFilterHandler implements IFilterHandler {
    @Override
    public String getFilterRegexStr() {
        return "-";
    }
}
