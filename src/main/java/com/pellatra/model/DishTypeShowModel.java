/*
 * A plain record of a type id, a type name and a checked flag behind bean accessors; nothing
 * validates the values, and toString prints all three.
 */
package com.pellatra.model;

/**
 * 菜品类型是否在点菜界面显示：类型ID、名称和勾选状态（勾选即显示）。
 */
public class DishTypeShowModel {
    private String typeId;
    private String typeName;
    private boolean checked;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "DishTypeShowModel{typeId='" + typeId + "', typeName='" + typeName + "', checked=" + checked + '}';
    }
}
