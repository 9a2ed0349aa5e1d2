/*
 * Holds one dish spec entry as a plain data object. It has a no-argument constructor, an all-field
 * constructor, bean getters and setters, and toString. Unlike the Base classes, it does not
 * implement IConvertEntity. Its String fields start out null, not empty.
 */
package com.pellatra.newentity;

public class DishSpecs {
    public String UID;
    public String DicName;
    public String DicType;
    public int DisplayOrder;

    public DishSpecs() {
    }

    /**
     * Assigns the four fields as given; no argument is checked or defaulted.
     */
    public DishSpecs(String UID, String dicName, String dicType, int displayOrder) {
        this.UID = UID;
        DicName = dicName;
        DicType = dicType;
        DisplayOrder = displayOrder;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getDicName() {
        return DicName;
    }

    public void setDicName(String dicName) {
        DicName = dicName;
    }

    public String getDicType() {
        return DicType;
    }

    public void setDicType(String dicType) {
        DicType = dicType;
    }

    public int getDisplayOrder() {
        return DisplayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        DisplayOrder = displayOrder;
    }

    @Override
    public String toString() {
        // DisplayOrder is printed inside quotes like the string fields, so 3 shows as '3'.
        return "DishSpecs{" +
                "UID='" + UID + '\'' +
                ", DicName='" + DicName + '\'' +
                ", DicType='" + DicType + '\'' +
                ", DisplayOrder='" + DisplayOrder + '\'' +
                '}';
    }
}
