/*
 * A DBFlow row in AppDatabase holding a uid, a name and a flag; DBFlow reads and writes the
 * private columns through these getters and setters.
 */
package com.pellatra.model;

import com.pellatra.base.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 已点菜品操作菜单的一项（预点设置）：uid 是在 ydset_array 中的序号加 1，name 是菜单文字，isCheck 表示是否显示。
 */
@Table(database = AppDatabase.class)
public class YdSetModel extends BaseModel {
    /**
     * uid is the primary key, so saving a second model with the same uid replaces the stored row
     * instead of adding one.
     */
    @PrimaryKey
    private int uid;
    @Column
    private String name;
    @Column
    private boolean isCheck;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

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
        return "YdSetModel{uid=" + uid + ", name='" + name + "', isCheck=" + isCheck + '}';
    }
}
