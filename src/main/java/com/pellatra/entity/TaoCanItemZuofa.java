/*
 * Pairs a name with an ID string, both set by the only constructor and changeable later through
 * setters. Having no no-argument constructor, every instance is built with both values given;
 * TaoCanDish keeps lists of these.
 */
package com.pellatra.entity;

public class TaoCanItemZuofa {

    public String getZuoFaName() {
        return zuoFaName;
    }

    public void setZuoFaName(String zuoFaName) {
        this.zuoFaName = zuoFaName;
    }

    public String getZuoFaIds() {
        return zuoFaIds;
    }

    public void setZuoFaIds(String zuoFaIds) {
        this.zuoFaIds = zuoFaIds;
    }

    private String zuoFaName;
    private String zuoFaIds;

    public TaoCanItemZuofa(String zuoFaName, String zuoFaIds) {
        this.zuoFaName = zuoFaName;
        this.zuoFaIds = zuoFaIds;
    }

    @Override
    public String toString() {
        return "TaoCanItemZuofa{" +
                "zuoFaName='" + zuoFaName + '\'' +
                ", zuoFaIds='" + zuoFaIds + '\'' +
                '}';
    }
}
