/*
 * A public-field pair of MD_ID and MD_Name, added on top of BaseEntity.
 */
package com.pellatra.entity;

public class MenDian extends BaseEntity {
    public String MD_ID;
    public String MD_Name;

}
