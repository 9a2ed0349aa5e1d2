/*
 * Value type compared on both fields: equals needs the ID and the name to match, and hashCode
 * hashes their concatenation, so equal objects always share a hash.
 */
package com.pellatra.entity;

public class CaiWuType {

    public String CaiWuLeiXingID;
    public String CaiWuLeiXingName;

    @Override
    public boolean equals(Object obj) {
        CaiWuType accessAll = (CaiWuType) obj;
        return this.CaiWuLeiXingID.equals(accessAll.CaiWuLeiXingID)&&this.CaiWuLeiXingName.equals(accessAll.CaiWuLeiXingName);
    }

    @Override
    public int hashCode() {
        return (this.CaiWuLeiXingID+this.CaiWuLeiXingName).hashCode();
    }
}
