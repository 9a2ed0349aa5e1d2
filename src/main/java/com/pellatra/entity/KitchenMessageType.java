/*
 * Defines seven int constants, 0 to 6, with Chinese identifiers, which Java allows. Being static
 * final primitives, they are inlined into any code that uses them, so renumbering them requires
 * recompiling that code.
 */
package com.pellatra.entity;

public class KitchenMessageType {
    /**
     * 起菜消息
     */
    public static final int 起菜 = 0;


    /**
     * 整桌起菜
     */
    public static final int 整桌起菜 = 1;


    /**
     * 退菜点菜宝通知吧台有菜品退
     */
    public static final int 退菜 = 2;

    /**
     * 催菜消息
     */
    public static final int 催菜 = 3;

    /**
     * 整桌催菜
     */
    public static final int 整桌催菜 = 4;

    /**
     * 换台
     */
    public static final int 换台 = 5;

    /**
     * 移单
     */
    public static final int 移单 = 6;
}
