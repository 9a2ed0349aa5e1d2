/*
 * A DBFlow table row in AppDatabase keyed by storeId, so saving a store whose id is already stored
 * overwrites that row instead of adding a second one. The columns are public fields with matching
 * accessors. select is private and has no @Column, so DBFlow leaves it out of the table and a
 * freshly loaded row has it false.
 */
package com.pellatra.entity;

import com.pellatra.base.AppDatabase;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 巡店门店：登录成功后按门店号保存的服务器地址和账号，巡店设置里从这些门店中选一个。
 * select only marks the row picked in the list and is not stored.
 */
@Table(database = AppDatabase.class)
public class XunDianBean extends BaseModel {
    /**
     * An int key without autoincrement, so the caller must set it before saving.
     */
    @PrimaryKey
    public int storeId;
    @Column
    public String ip;
    @Column
    public String port;
    @Column
    public String username;
    @Column
    public String password;
    @Column
    public String storeName;

    private boolean select;

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
