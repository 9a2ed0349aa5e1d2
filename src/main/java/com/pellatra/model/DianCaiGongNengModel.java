/*
 * A plain record of a name and a flag; the public fields and the bean accessors reach the same
 * state, and toString prints both.
 */
package com.pellatra.model;

/**
 * 点菜功能按钮设置的一项：按钮名称和是否显示，整个列表以 "DianCaiGongNeng" 存在 SharedPreferences 中。
 */
public class DianCaiGongNengModel {
    public String name;
    public boolean isCheck;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    @Override
    public String toString() {
        return "DianCaiGongNengModel{name='" + name + "', isCheck=" + isCheck + '}';
    }
}
