/*
 * Converts a dictionary record into a Tdzs entity, copying only its UID and name; DicType is not
 * carried over.
 */
package com.pellatra.newentity;

import com.pellatra.entity.Tdzs;

public class BaseDictionary implements IConvertEntity {
    public String UID = "";
    public String DicName = "";
    public String DicType = "";

    @Override
    public Object convert() {
        Tdzs tdzs = new Tdzs();
        tdzs.TDZS_ID = this.UID;
        tdzs.TDZS_Name = this.DicName;
        return tdzs;
    }
}
