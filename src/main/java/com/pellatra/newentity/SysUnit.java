/*
 * Converts this record into a new ErpUnit, with UID going to JD_ID and UnitName to JD_NAME.
 */
package com.pellatra.newentity;

import com.pellatra.entity.ErpUnit;

public class SysUnit implements IConvertEntity {
  public String UID = "";

  public String UnitName = "";


  @Override
  public Object convert() {
    ErpUnit erpUnit = new ErpUnit();
    erpUnit.JD_ID = this.UID;
    erpUnit.JD_NAME = UnitName;
    return erpUnit;
  }
}
