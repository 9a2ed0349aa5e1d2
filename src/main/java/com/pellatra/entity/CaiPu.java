/*
 * Serializable wrapper, through BaseEntity, around a single public CP_ID string.
 */
package com.pellatra.entity;

public class CaiPu  extends BaseEntity{
    public String CP_ID;
}
