/*
 * Record of an id, a type name and its metadata. The nine-argument constructor fills every field,
 * while the two-argument one sets only UID and TypeName. There is no no-argument constructor, so
 * instances can only be built through one of these two.
 */
package com.pellatra.entity;

public class BaseZuoFaType {

    private String UID;
    private String TypeName;
    private String QuickCode;
    private int IsEnable;
    private int GroupID;
    /**
     * StoreID is a long here, while BaseDishPlatform and AllDeskInfo hold it as an int, so copying
     * it into those types can narrow the value.
     */
    private long StoreID;
    private String AddUser;
    private String UpdateUser;
    private String Memo;

    /**
     * Arguments are stored as given, in the order the fields are declared, with no validation.
     */
    public BaseZuoFaType(String UID, String typeName, String quickCode, int isEnable, int groupID, long storeID, String addUser, String updateUser, String memo) {
        this.UID = UID;
        TypeName = typeName;
        QuickCode = quickCode;
        IsEnable = isEnable;
        GroupID = groupID;
        StoreID = storeID;
        AddUser = addUser;
        UpdateUser = updateUser;
        Memo = memo;
    }

    /**
     * Leaves QuickCode, AddUser, UpdateUser and Memo null and IsEnable, GroupID and StoreID 0.
     * toString then shows them as null and 0.
     */
    public BaseZuoFaType(String UID, String typeName) {
        this.UID = UID;
        TypeName = typeName;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getTypeName() {
        return TypeName;
    }

    public void setTypeName(String TypeName) {
        this.TypeName = TypeName;
    }

    public String getQuickCode() {
        return QuickCode;
    }

    public void setQuickCode(String QuickCode) {
        this.QuickCode = QuickCode;
    }

    public int getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(int IsEnable) {
        this.IsEnable = IsEnable;
    }

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
    }

    public long getStoreID() {
        return StoreID;
    }

    public void setStoreID(long StoreID) {
        this.StoreID = StoreID;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String AddUser) {
        this.AddUser = AddUser;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String UpdateUser) {
        this.UpdateUser = UpdateUser;
    }

    public String getMemo() {
        return Memo;
    }

    public void setMemo(String Memo) {
        this.Memo = Memo;
    }

    @Override
    public String toString() {
        return "BaseZuoFaType{" +
                "UID='" + UID + '\'' +
                ", TypeName='" + TypeName + '\'' +
                ", QuickCode='" + QuickCode + '\'' +
                ", IsEnable=" + IsEnable +
                ", GroupID=" + GroupID +
                ", StoreID=" + StoreID +
                ", AddUser='" + AddUser + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", Memo='" + Memo + '\'' +
                '}';
    }
}
