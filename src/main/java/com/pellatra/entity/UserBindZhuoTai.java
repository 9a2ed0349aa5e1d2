/*
 * Links a table ID and name to a TMLCID value with an int Display, exposing the fields both
 * publicly and through accessors. It can be built empty and filled by setters, or built whole by
 * the four-argument constructor; toString prints all four fields.
 */
package com.pellatra.entity;

public class UserBindZhuoTai {

    public String ZhuoTaiID;
    public String TMLCID;
    public String ZhuoTaiName;
    public int Display;

    public String getZhuoTaiID() {
        return ZhuoTaiID;
    }

    public void setZhuoTaiID(String ZhuoTaiID) {
        this.ZhuoTaiID = ZhuoTaiID;
    }

    public String getTMLCID() {
        return TMLCID;
    }

    public void setTMLCID(String TMLCID) {
        this.TMLCID = TMLCID;
    }

    public String getZhuoTaiName() {
        return ZhuoTaiName;
    }

    public void setZhuoTaiName(String ZhuoTaiName) {
        this.ZhuoTaiName = ZhuoTaiName;
    }

    public int getDisplay() {
        return Display;
    }

    public void setDisplay(int Display) {
        this.Display = Display;
    }

    /**
     * Leaves the three Strings null and Display at 0.
     */
    public UserBindZhuoTai() {
    }

    /**
     * Assigns in argument order; the first and third are both Strings, so passing them swapped
     * compiles unnoticed.
     */
    public UserBindZhuoTai(String zhuoTaiID, String TMLCID, String zhuoTaiName, int display) {
        this.ZhuoTaiID = zhuoTaiID;
        this.TMLCID = TMLCID;
        this.ZhuoTaiName = zhuoTaiName;
        this.Display = display;
    }

    @Override
    public String toString() {
        return "UserBindZhuoTai{" +
                "ZhuoTaiID='" + ZhuoTaiID + '\'' +
                ", TMLCID='" + TMLCID + '\'' +
                ", ZhuoTaiName='" + ZhuoTaiName + '\'' +
                ", Display=" + Display +
                '}';
    }
}
