/*
 * Carries three int values, YouMian, YouMianBiLi and IsManager, with getters, setters and a
 * toString.
 */
package com.pellatra.model;

public class YmModel {


    private int YouMian;
    private int YouMianBiLi;
    /**
     * IsManager is an int here but a boolean in UserModel, so moving the value between the two
     * needs an explicit conversion.
     */
    private int IsManager;

    public int getYouMian() {
        return YouMian;
    }

    public void setYouMian(int YouMian) {
        this.YouMian = YouMian;
    }

    public int getYouMianBiLi() {
        return YouMianBiLi;
    }

    public void setYouMianBiLi(int YouMianBiLi) {
        this.YouMianBiLi = YouMianBiLi;
    }

    public int getIsManager() {
        return IsManager;
    }

    public void setIsManager(int IsManager) {
        this.IsManager = IsManager;
    }

    @Override
    public String toString() {
        return "YmModel{" +
                "YouMian=" + YouMian +
                ", YouMianBiLi=" + YouMianBiLi +
                ", IsManager=" + IsManager +
                '}';
    }
}
