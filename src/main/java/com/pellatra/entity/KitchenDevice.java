/*
 * A public-field device record whose two ID groups are each stored as one String, not as an array
 * or list.
 */
package com.pellatra.entity;

/*
分单设备
 */
public class KitchenDevice {
    public int UID;
    public int DeviceActor;
    public String Name;
    public String MacAddress;
    public int SelectType;
    public String CaipinTypeIds;//菜品类别的id组string[]{dishtypeid}
    public String CaipinIds;//菜品的id组 string[]{dishid}
    public boolean IsEnable;
}
