/*
 * Unit record pairing an id with a display name. The fields are public and also reachable through
 * accessors, and toString prints both, for example BaseUnit{UID='u1', UnitName='kg'}.
 */
package com.pellatra.entity;

public class BaseUnit {

    public String UID;
    public String UnitName;

    public BaseUnit() {
    }

    public BaseUnit(String UID, String unitName) {
        this.UID = UID;
        UnitName = unitName;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getUnitName() {
        return UnitName;
    }

    public void setUnitName(String UnitName) {
        this.UnitName = UnitName;
    }

    @Override
    public String toString() {
        return "BaseUnit{" +
                "UID='" + UID + '\'' +
                ", UnitName='" + UnitName + '\'' +
                '}';
    }
}
