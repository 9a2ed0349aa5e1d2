/*
 * Holds five String values, set through the full constructor or the individual setters, with no
 * checks or conversions.
 */
package com.pellatra.model;

public class GetNowGuQingModel {

    private String DishGQ_ID;
    private String DishGQ_Dish_ID;
    /**
     * DishGQ_DishNum is kept as a String, so any arithmetic on it needs a parse by the caller, and
     * that parse fails on null or non-numeric text.
     */
    private String DishGQ_DishNum;
    private String ModOperator_ID;
    private String DishGQ_DishLimitDesc;

    /**
     * Leaves all five fields null until the setters fill them.
     */
    public GetNowGuQingModel() {
    }

    public GetNowGuQingModel(String dishGQ_ID, String dishGQ_Dish_ID, String dishGQ_DishNum, String modOperator_ID, String dishGQ_DishLimitDesc) {
        DishGQ_ID = dishGQ_ID;
        DishGQ_Dish_ID = dishGQ_Dish_ID;
        DishGQ_DishNum = dishGQ_DishNum;
        ModOperator_ID = modOperator_ID;
        DishGQ_DishLimitDesc = dishGQ_DishLimitDesc;
    }

    public String getDishGQ_ID() {
        return DishGQ_ID;
    }

    public void setDishGQ_ID(String dishGQ_ID) {
        DishGQ_ID = dishGQ_ID;
    }

    public String getDishGQ_Dish_ID() {
        return DishGQ_Dish_ID;
    }

    public void setDishGQ_Dish_ID(String dishGQ_Dish_ID) {
        DishGQ_Dish_ID = dishGQ_Dish_ID;
    }

    public String getDishGQ_DishNum() {
        return DishGQ_DishNum;
    }

    public void setDishGQ_DishNum(String dishGQ_DishNum) {
        DishGQ_DishNum = dishGQ_DishNum;
    }

    public String getModOperator_ID() {
        return ModOperator_ID;
    }

    public void setModOperator_ID(String modOperator_ID) {
        ModOperator_ID = modOperator_ID;
    }

    public String getDishGQ_DishLimitDesc() {
        return DishGQ_DishLimitDesc;
    }

    public void setDishGQ_DishLimitDesc(String dishGQ_DishLimitDesc) {
        DishGQ_DishLimitDesc = dishGQ_DishLimitDesc;
    }
}
