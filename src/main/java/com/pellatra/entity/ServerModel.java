/*
 * Plain data holder for one server authorization record, with sixteen private fields, each exposed
 * through a getter/setter pair. It is filled either field by field through the no-argument
 * constructor and setters, or all at once through the full constructor. No method here checks
 * fields or links them to each other, so IsAllow, IsHost and DeadlineTime are stored exactly as
 * given and any meaning comes from callers. Add, update and deadline times are kept as strings, so
 * their format and any comparison between them are left to whoever reads them.
 */
package com.pellatra.entity;

/**
 * 服务器授权表
 */

public class ServerModel {

    /**
     * 主键UID
     */
    private String UID;

    /**
     * 代理id
     */
    private int GroupID;

    /**
     * 店id
     */
    private long StoreID;

    /**
     * 机器名称
     */
    private String MachineName;

    /**
     * 硬件id
     */
    private String HardwareID;

    /**
     * ip地址
     */
    private String IPAddress;

    /**
     * 是否允许，1允许
     */
    private boolean IsAllow;

    /**
     * 添加人
     */
    private String AddUser;

    /**
     * 添加时间
     */
    private String AddTime;

    /**
     * 更新人
     */
    private String UpdateUser;

    /**
     * 更新时间
     */
    private String UpdateTime;

    /**
     * 备用1
     */
    private String Memo1;

    /**
     * 备用2
     */
    private String Memo2;

    /**
     * 模板ID
     */
    private String ModuleID;

    /**
     * 截至日期
     */
    private String DeadlineTime;

    /**
     * 默认档口
     */
    private boolean IsHost;



    /**
     * Leaves every String field null, GroupID and StoreID at 0 and both booleans false until
     * setters run.
     */
    public ServerModel() {
    }

    /**
     * Parameters follow field declaration order. Several neighbouring parameters are Strings, so
     * swapping two of them, such as addTime and updateTime, compiles and silently stores each
     * value in the other's field.
     */
    public ServerModel(String UID, int groupID, long storeID, String machineName, String hardwareID, String IPAddress, boolean isAllow, String addUser, String addTime, String updateUser, String updateTime, String memo1, String memo2, String moduleID, String deadlineTime, boolean isHost) {
        this.UID = UID;
        // Fields whose names differ from their parameter only by case are assigned without this;
        // UID and IPAddress need this because their parameter has the field's exact name.
        GroupID = groupID;
        StoreID = storeID;
        MachineName = machineName;
        HardwareID = hardwareID;
        this.IPAddress = IPAddress;
        IsAllow = isAllow;
        AddUser = addUser;
        AddTime = addTime;
        UpdateUser = updateUser;
        UpdateTime = updateTime;
        Memo1 = memo1;
        Memo2 = memo2;
        ModuleID = moduleID;
        DeadlineTime = deadlineTime;
        IsHost = isHost;

    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int groupID) {
        GroupID = groupID;
    }

    public long getStoreID() {
        return StoreID;
    }

    public void setStoreID(long storeID) {
        StoreID = storeID;
    }

    public String getMachineName() {
        return MachineName;
    }

    public void setMachineName(String machineName) {
        MachineName = machineName;
    }

    public String getHardwareID() {
        return HardwareID;
    }

    public void setHardwareID(String hardwareID) {
        HardwareID = hardwareID;
    }

    public String getIPAddress() {
        return IPAddress;
    }

    public void setIPAddress(String IPAddress) {
        this.IPAddress = IPAddress;
    }

    /**
     * Boolean accessors drop the Is prefix: the IsAllow field is read through isAllow and written
     * through setAllow, and IsHost follows the same pattern with isHost and setHost.
     */
    public boolean isAllow() {
        return IsAllow;
    }

    public void setAllow(boolean allow) {
        IsAllow = allow;
    }

    public String getAddUser() {
        return AddUser;
    }

    public void setAddUser(String addUser) {
        AddUser = addUser;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(String updateUser) {
        UpdateUser = updateUser;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }

    public String getMemo1() {
        return Memo1;
    }

    public void setMemo1(String memo1) {
        Memo1 = memo1;
    }

    public String getMemo2() {
        return Memo2;
    }

    public void setMemo2(String memo2) {
        Memo2 = memo2;
    }

    public String getModuleID() {
        return ModuleID;
    }

    public void setModuleID(String moduleID) {
        ModuleID = moduleID;
    }

    public String getDeadlineTime() {
        return DeadlineTime;
    }

    public void setDeadlineTime(String deadlineTime) {
        DeadlineTime = deadlineTime;
    }

    public boolean isHost() {
        return IsHost;
    }

    public void setHost(boolean host) {
        IsHost = host;
    }


    /**
     * Builds a single-line dump in declaration order and quotes every String field; a null String
     * shows as UID='null', because string concatenation turns null into that text.
     */
    @Override
    public String toString() {
        return "ServerModel{" +
                "UID='" + UID + '\'' +
                ", GroupID=" + GroupID +
                ", StoreID=" + StoreID +
                ", MachineName='" + MachineName + '\'' +
                ", HardwareID='" + HardwareID + '\'' +
                ", IPAddress='" + IPAddress + '\'' +
                ", IsAllow=" + IsAllow +
                ", AddUser='" + AddUser + '\'' +
                ", AddTime='" + AddTime + '\'' +
                ", UpdateUser='" + UpdateUser + '\'' +
                ", UpdateTime='" + UpdateTime + '\'' +
                ", Memo1='" + Memo1 + '\'' +
                ", Memo2='" + Memo2 + '\'' +
                ", ModuleID='" + ModuleID + '\'' +
                ", DeadlineTime='" + DeadlineTime + '\'' +
                ", IsHost=" + IsHost +
                '}';
    }
}
