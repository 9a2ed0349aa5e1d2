/*
 * Holds a dish identifier and its quantity as a plain bean, with getters, setters and a toString
 * for debugging.
 */
package com.pellatra.base;

public class AgentDish {

    public AgentDish(String dishUID, double num)

    {
        this.dishUID = dishUID;
        this.num = num;
    }

    /**
     * Leaves dishUID null and num at 0.0 until the setters are called.
     */
    public AgentDish() {

    }

    public String getDishUID() {
        return dishUID;
    }

    public void setDishUID(String dishUID) {
        this.dishUID = dishUID;
    }

    private String dishUID;
    private double num;

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    @Override
    public String toString() {
        return "AgentDish{" +
                "dishUID='" + dishUID + '\'' +
                ", num=" + num +
                '}';
    }
}
