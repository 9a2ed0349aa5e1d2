/*
 * Serializable ID and name pair; compareTo orders by TMLC_ID as text, so "10" precedes "9", and a
 * null ID throws NullPointerException.
 */
package com.pellatra.entity;

import java.io.Serializable;

public class TingMian implements Comparable<TingMian>, Serializable {

    /**
     * 听面楼层ID
     */
    public String TMLC_ID;
    /**
     * 听面楼层名字
     */
    public String TMLC_Name;

    @Override
    public int compareTo(TingMian tingMian) {
        return this.TMLC_ID.compareTo(tingMian.TMLC_ID);
    }
}
