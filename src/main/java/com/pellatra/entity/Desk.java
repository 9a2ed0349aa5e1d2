/*
 * Holds a serializable record of public fields with a getter and setter for each. Its compareTo
 * sorts records by a numeric key parsed from Memo_2, then by the trimmed ZT_ID_Parent, then by
 * ZT_Num. Several String fields start as the empty string rather than null, and compareTo relies
 * on that default for ZT_ID_Parent. Because the fields are public, callers can bypass the
 * accessors, and both paths write the same state. toString prints every field.
 */
package com.pellatra.entity;

import java.io.Serializable;
import java.util.Date;



public class Desk extends BaseEntity implements Comparable<Desk>, Serializable {
    public String ZT_ID;
    public String ZT_Code;
    public String ZT_Name;
    /**
     * Fields given "" here and below read as empty rather than null on a fresh instance; the
     * others start as null, as 0, or as null Dates.
     */
    public String ZT_Type_ID = "";
    public String TMLC_ID;
    public int ZTXZ_ID;
    public String XFLX_ID = "";
    public int MaxPeopleNum;
    public int ZT_Status;
    public String ZT_ButtonCode = "";
    public int ZT_IFSmoke;
    public int ZT_IFWindow;
    public String ZT_Location = "";
    public String ZT_Size = "";
    public int ZT_OrderInfo;
    public int ZT_IfDo;
    public String LockOperatorID = "";
    /**
     * compareTo calls trim on this field of both records outside any try, so the field must stay
     * non-null. The "" default covers new instances, but setZT_ID_Parent(null) on either record
     * makes a later comparison throw NullPointerException.
     */
    public String ZT_ID_Parent = "";
    public int ZT_Temp_Status;
    public int ZT_Num;
    public String CP_ID;
    public String MD_ID;
    public int Version;
    public String AddOperater_ID;
    /**
     * The getter and setter pass the same mutable Date instance through, so changing the returned
     * Date changes this record; the same holds for ModTime.
     */
    public Date AddTime;
    public String ModOperator_ID;
    public Date ModTime;
    public String Memo_1 = "";
    /**
     * Read by compareTo as the primary sort key. It is parsed with Integer.parseInt, and empty,
     * null or non-numeric text counts as 0.
     */
    public String Memo_2 = "";
    public String Memo_3 = "";
   public String ZTQuickCode = "";

   public String getZT_ID() {
      return ZT_ID;
   }

   public void setZT_ID(String ZT_ID) {
      this.ZT_ID = ZT_ID;
   }

   public String getZT_Code() {
      return ZT_Code;
   }

   public void setZT_Code(String ZT_Code) {
      this.ZT_Code = ZT_Code;
   }

   public String getZT_Name() {
      return ZT_Name;
   }

   public void setZT_Name(String ZT_Name) {
      this.ZT_Name = ZT_Name;
   }

   public String getZT_Type_ID() {
      return ZT_Type_ID;
   }

   public void setZT_Type_ID(String ZT_Type_ID) {
      this.ZT_Type_ID = ZT_Type_ID;
   }

   public String getTMLC_ID() {
      return TMLC_ID;
   }

   public void setTMLC_ID(String TMLC_ID) {
      this.TMLC_ID = TMLC_ID;
   }

   public int getZTXZ_ID() {
      return ZTXZ_ID;
   }

   public void setZTXZ_ID(int ZTXZ_ID) {
      this.ZTXZ_ID = ZTXZ_ID;
   }

   public String getXFLX_ID() {
      return XFLX_ID;
   }

   public void setXFLX_ID(String XFLX_ID) {
      this.XFLX_ID = XFLX_ID;
   }

   public int getMaxPeopleNum() {
      return MaxPeopleNum;
   }

   public void setMaxPeopleNum(int MaxPeopleNum) {
      this.MaxPeopleNum = MaxPeopleNum;
   }

   public int getZT_Status() {
      return ZT_Status;
   }

   public void setZT_Status(int ZT_Status) {
      this.ZT_Status = ZT_Status;
   }

   public String getZT_ButtonCode() {
      return ZT_ButtonCode;
   }

   public void setZT_ButtonCode(String ZT_ButtonCode) {
      this.ZT_ButtonCode = ZT_ButtonCode;
   }

   public int getZT_IFSmoke() {
      return ZT_IFSmoke;
   }

   public void setZT_IFSmoke(int ZT_IFSmoke) {
      this.ZT_IFSmoke = ZT_IFSmoke;
   }

   public int getZT_IFWindow() {
      return ZT_IFWindow;
   }

   public void setZT_IFWindow(int ZT_IFWindow) {
      this.ZT_IFWindow = ZT_IFWindow;
   }

   public String getZT_Location() {
      return ZT_Location;
   }

   public void setZT_Location(String ZT_Location) {
      this.ZT_Location = ZT_Location;
   }

   public String getZT_Size() {
      return ZT_Size;
   }

   public void setZT_Size(String ZT_Size) {
      this.ZT_Size = ZT_Size;
   }

   public int getZT_OrderInfo() {
      return ZT_OrderInfo;
   }

   public void setZT_OrderInfo(int ZT_OrderInfo) {
      this.ZT_OrderInfo = ZT_OrderInfo;
   }

   public int getZT_IfDo() {
      return ZT_IfDo;
   }

   public void setZT_IfDo(int ZT_IfDo) {
      this.ZT_IfDo = ZT_IfDo;
   }

   public String getLockOperatorID() {
      return LockOperatorID;
   }

   public void setLockOperatorID(String lockOperatorID) {
      LockOperatorID = lockOperatorID;
   }

   public String getZT_ID_Parent() {
      return ZT_ID_Parent;
   }

   public void setZT_ID_Parent(String ZT_ID_Parent) {
      this.ZT_ID_Parent = ZT_ID_Parent;
   }

   public int getZT_Temp_Status() {
      return ZT_Temp_Status;
   }

   public void setZT_Temp_Status(int ZT_Temp_Status) {
      this.ZT_Temp_Status = ZT_Temp_Status;
   }

   public int getZT_Num() {
      return ZT_Num;
   }

   public void setZT_Num(int ZT_Num) {
      this.ZT_Num = ZT_Num;
   }

   public String getCP_ID() {
      return CP_ID;
   }

   public void setCP_ID(String CP_ID) {
      this.CP_ID = CP_ID;
   }

   public String getMD_ID() {
      return MD_ID;
   }

   public void setMD_ID(String MD_ID) {
      this.MD_ID = MD_ID;
   }

   public int getVersion() {
      return Version;
   }

   public void setVersion(int version) {
      Version = version;
   }

   public String getAddOperater_ID() {
      return AddOperater_ID;
   }

   public void setAddOperater_ID(String addOperater_ID) {
      AddOperater_ID = addOperater_ID;
   }

   public Date getAddTime() {
      return AddTime;
   }

   public void setAddTime(Date addTime) {
      AddTime = addTime;
   }

   public String getModOperator_ID() {
      return ModOperator_ID;
   }

   public void setModOperator_ID(String modOperator_ID) {
      ModOperator_ID = modOperator_ID;
   }

   public Date getModTime() {
      return ModTime;
   }

   public void setModTime(Date modTime) {
      ModTime = modTime;
   }

   public String getMemo_1() {
      return Memo_1;
   }

   public void setMemo_1(String memo_1) {
      Memo_1 = memo_1;
   }

   public String getMemo_2() {
      return Memo_2;
   }

   public void setMemo_2(String memo_2) {
      Memo_2 = memo_2;
   }

   public String getMemo_3() {
      return Memo_3;
   }

   public void setMemo_3(String memo_3) {
      Memo_3 = memo_3;
   }

   public String getZTQuickCode() {
      return ZTQuickCode;
   }

   public void setZTQuickCode(String ZTQuickCode) {
      this.ZTQuickCode = ZTQuickCode;
   }

   @Override
   public int compareTo(Desk o) {
      // Both keys start at 0, so a failed parse on either side leaves that side at 0.
      int orderA = 0, orderB = 0;
      try {
         // A null Memo_2 throws on isEmpty inside the try and is caught, so null behaves like
         // empty. For example, "12" gives 12, while " 12" fails to parse and gives 0.
         orderA = !Memo_2.isEmpty() ? Integer.parseInt(Memo_2) : 0;
      } catch (Exception e) {
         // a non-numeric sort value counts as 0
      }
      try {
         orderB = !o.Memo_2.isEmpty() ? Integer.parseInt(o.Memo_2) : 0;
      } catch (Exception e) {
         // a non-numeric sort value counts as 0
      }
      // The tie-break on ZT_Num applies only when both parents are non-blank after trimming and
      // equal. Equal orders with different parents are ordered by the trimmed parent; equal
      // orders with both parents blank return 0.
      if (orderA == orderB && !ZT_ID_Parent.trim().equals(o.ZT_ID_Parent.trim())) {
         // Example: with orders 2 and 2 and parents "B" and " A", "B".compareTo("A") is positive,
         // so the first record sorts after. A blank parent against "A" compares "" with "A" and
         // sorts first.
         return ZT_ID_Parent.trim().compareTo(o.ZT_ID_Parent.trim());
      }
      // Reaching here with equal orders means the trimmed parents already matched at the previous
      // check.
      if (orderA == orderB && !ZT_ID_Parent.trim().equals("") && !o.ZT_ID_Parent.trim().equals("") && ZT_ID_Parent.trim().equals(o.ZT_ID_Parent.trim())) {
         // Example: with the same order 5, parents "P1" and "P1 ", and ZT_Num 3 and 7, the result
         // is -1, so the record with 3 comes first.
         return new Integer(ZT_Num).compareTo(new Integer(o.ZT_Num));
      } else {
         // Example: Memo_2 "4" against "abc" gives 4 - 0 = 4, a positive result, so this record
         // sorts after. Equal orders with both parents blank give 0.
         return orderA - orderB;
      }
   }

   @Override
   public String toString() {
      // Concatenates every field in declaration order; Strings are single-quoted, and AddTime and
      // ModTime print through Date.toString or as null.
      return "Desk{" +
              "ZT_ID='" + ZT_ID + '\'' +
              ", ZT_Code='" + ZT_Code + '\'' +
              ", ZT_Name='" + ZT_Name + '\'' +
              ", ZT_Type_ID='" + ZT_Type_ID + '\'' +
              ", TMLC_ID='" + TMLC_ID + '\'' +
              ", ZTXZ_ID=" + ZTXZ_ID +
              ", XFLX_ID='" + XFLX_ID + '\'' +
              ", MaxPeopleNum=" + MaxPeopleNum +
              ", ZT_Status=" + ZT_Status +
              ", ZT_ButtonCode='" + ZT_ButtonCode + '\'' +
              ", ZT_IFSmoke=" + ZT_IFSmoke +
              ", ZT_IFWindow=" + ZT_IFWindow +
              ", ZT_Location='" + ZT_Location + '\'' +
              ", ZT_Size='" + ZT_Size + '\'' +
              ", ZT_OrderInfo=" + ZT_OrderInfo +
              ", ZT_IfDo=" + ZT_IfDo +
              ", LockOperatorID='" + LockOperatorID + '\'' +
              ", ZT_ID_Parent='" + ZT_ID_Parent + '\'' +
              ", ZT_Temp_Status=" + ZT_Temp_Status +
              ", ZT_Num=" + ZT_Num +
              ", CP_ID='" + CP_ID + '\'' +
              ", MD_ID='" + MD_ID + '\'' +
              ", Version=" + Version +
              ", AddOperater_ID='" + AddOperater_ID + '\'' +
              ", AddTime=" + AddTime +
              ", ModOperator_ID='" + ModOperator_ID + '\'' +
              ", ModTime=" + ModTime +
              ", Memo_1='" + Memo_1 + '\'' +
              ", Memo_2='" + Memo_2 + '\'' +
              ", Memo_3='" + Memo_3 + '\'' +
              ", ZTQuickCode='" + ZTQuickCode + '\'' +
              '}';
   }
}
