/*
 * Holds one row of the UserRightsModel table: six columns keyed by RightID. It extends DBFlow's
 * BaseModel so an instance can save, update, delete or check its own row through
 * UserRightsModel_Table.
 */
package com.pellatra.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class UserRightsModel extends BaseModel{
    

    /**
     * UserRightsModel_Table reads and writes these fields through the getters and setters and uses
     * the same names as column names, so renames must be made in both places; an unset RightID of
     * 0 still addresses a row.
     */
    private int RightID;
    private String RightName;
    private int RightType;
    private String PageName;
    private String ClassName;
    private int Sort;


    public int getRightID() {
        return RightID;
    }

    public void setRightID(int RightID) {
        this.RightID = RightID;
    }

    public String getRightName() {
        return RightName;
    }

    public void setRightName(String RightName) {
        this.RightName = RightName;
    }

    public int getRightType() {
        return RightType;
    }

    public void setRightType(int RightType) {
        this.RightType = RightType;
    }

    public String getPageName() {
        return PageName;
    }

    public void setPageName(String PageName) {
        this.PageName = PageName;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }

    public int getSort() {
        return Sort;
    }

    public void setSort(int Sort) {
        this.Sort = Sort;
    }
}
