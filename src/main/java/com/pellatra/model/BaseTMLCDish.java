/*
 * Holds a dish ID, a TMLCID, a store ID and a price; the constructor sets all four, and the public
 * fields can be read directly or through the getters and setters.
 */
package com.pellatra.model;

public class BaseTMLCDish {

    public BaseTMLCDish(String dishId, String tmlcId, long storeId, float dishPrice) {
        DishID = dishId;
        TMLCID = tmlcId;
        StoreID = storeId;
        DishPrice = dishPrice;
    }

    public String DishID;
    public String TMLCID;
    public long StoreID;
    /**
     * A float, so prices with many decimal places lose precision.
     */
    public float DishPrice;

    public String getDishID() {
        return DishID;
    }

    public void setDishID(String dishID) {
        DishID = dishID;
    }

    public String getTMLCID() {
        return TMLCID;
    }

    public void setTMLCID(String TMLCID) {
        this.TMLCID = TMLCID;
    }

    public long getStoreID() {
        return StoreID;
    }

    public void setStoreID(long storeID) {
        StoreID = storeID;
    }

    public float getDishPrice() {
        return DishPrice;
    }

    public void setDishPrice(float dishPrice) {
        DishPrice = dishPrice;
    }

}
