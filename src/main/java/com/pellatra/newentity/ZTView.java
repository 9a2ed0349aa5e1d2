/*
 * Plain holder with public fields and no methods. The ZT fields come first, then the TMLC fields,
 * then extra values. Defaults vary: ZT_Status and deskStatus start at 1, PeopleNum and
 * YuDingStatus start at -1, and most other numbers start at 0.
 */
package com.pellatra.newentity;

import java.util.Date;

public class ZTView{


  public String ZT_ID = "";
  public String ZT_Code= "";
  public String ZT_Name = "";
  public int ZT_Num = 0 ;
  public String ZT_Type_ID = "";
  public String TMLC_ID = "";
  public String XFLX_ID = "";
  public int ZT_Status= 1;
  public int ZT_IfDo= 0;
  public String ZT_ButtonCode = "";
  public String ZT_Location = "";
  public String ZT_Size ="";
  public int ZT_OrderInfo = 0;
  public int ZT_IFSmoke = 0;
  public int ZT_IFWindow = 0;
  public int ZT_Temp_Status = 0;
  public String LockOperatorID = "";
  public int IsLocked = 0;
  public String ZT_ID_Parent = "";
  public String CP_ID = "";
  public int ZTXZ_ID;
  public int IsEnterPayQueue = 0;
  public int Version = 0;
  public String MD_ID = "";
  public String Memo_1 = "";
  public String ZT_ShortName = "";

  public String TMLC_Name = "";
  public String TMLC_Desc = "";
  public int TMLC_Status = 0;
  public String TMLC_Manager_ID = "";
  public String TMLC_Parent_ID = "";
  public int TMLC_Type;
  public int TMLC_ZhuoTaiShu;
  public int MinPeopleNum;
  public int MaxPeopleNum;
  /**
   * AddOperater_ID, AddTime, ModOperator_ID and ModTime have no initializer, so they start null.
   */
  public String AddOperater_ID;
  public Date AddTime;
  public String ModOperator_ID;
  public Date ModTime;

  // 辅助

  public int PeopleNum = -1;
  public int deskStatus = 1;
  public  String YD_Guid = "";
  public int TMLC_ZhuoTaiType;
  public String Operator_Id = "";
  /**
   * Order_Time is held as a String, not a Date, so any parsing is left to callers.
   */
  public String Order_Time = "";
  public int   DisplayID = 0;
  public int   YuDingStatus = -1;
}
