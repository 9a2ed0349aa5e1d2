/*
 * Serializable picture record linked to a dish by Dish_ID, with every field a public String.
 */
package com.pellatra.entity;

import java.io.Serializable;

/**
 * @DESC:菜品图片
 */

public class DishPic  implements Serializable {
    public String DishPic_ID;
    public String Dish_ID;
    public String Pic_Type;
    public String Pic_Desc;
    public String Pic_DataString;
}
