/*
 * Integer codes for an order item's state. 0 is blank, 1 to 8 follow preparation through to
 * serving, 9 to 11 are cancellation outcomes, 12 to 14 are further states, and the negative codes
 * mark the 等叫 cases.
 */
package com.pellatra.lib;

/**
 * 功能：订单状态表
 */

public class OrderStatus {

    public static final int 空白状态 = 0;

    //制作状态
    public static final int 等待中 = 1;
    public static final int 开始切配 = 2;
    public static final int 切配完成 = 3;
    public static final int 开始烹饪 = 4;
    public static final int 烹饪完成 = 5;
    public static final int 等待传菜 = 6;
    public static final int 已传菜= 7;
    public static final int 已上菜= 8;

    //取消时的状态
    public static final int 取消传菜= 9;
    public static final int 已沽清= 10;
    public static final int 已取消= 11;

    public static final int 下发中= 12;
    public static final int 已完成= 13;
    public static final int 已合并= 14;

    //专用状态
    public static final int 等叫 = -2;
    public static final int 等叫已切配 = -1;


    public static String getStatusName(int value){
        // Passes this class and the code to CommonTool.getStatusName to obtain the name.
        return CommonTool.getStatusName(OrderStatus.class, value);
    }
}
