/*
 * Serializable pair of a desk type ID and its name, held in public fields.
 */
package com.pellatra.entity;

import java.io.Serializable;

public class DeskType implements Serializable {
    public String ZT_Type_ID;
    public String ZT_Type_Name;
}
