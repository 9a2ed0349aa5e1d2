/*
 * A public-field record with Ml_ID, Ml_Name and a pair of doubles, Ml_Min and Ml_Max.
 */
package com.pellatra.entity;

public class Mlv extends BaseEntity {
    public String Ml_ID;
    public String Ml_Name;
    public double Ml_Min;
    public double Ml_Max;
}
