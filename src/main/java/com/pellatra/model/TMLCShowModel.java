/*
 * Display item holding a name, an id and a checked flag. The no-argument constructor leaves the
 * name and id null and the flag false, while the three-argument one sets all three.
 */
package com.pellatra.model;

public class TMLCShowModel {
    public String getTmlcName() {
        return tmlcName;
    }

    public TMLCShowModel() {
    }

    public TMLCShowModel(String tmlcName, boolean isChecked, String tmlcId) {
        this.tmlcName = tmlcName;
        this.isChecked = isChecked;
        this.tmlcId = tmlcId;
    }

    public void setTmlcName(String tmlcName) {
        this.tmlcName = tmlcName;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * setChecked writes the isChecked field, so bean introspection sees a property named
     * "checked".
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    private String tmlcName;
    private boolean isChecked;

    public String getTmlcId() {
        return tmlcId;
    }

    public void setTmlcId(String tmlcId) {
        this.tmlcId = tmlcId;
    }

    /**
     * Fields declared after the methods that use them are still visible to those methods.
     */
    private String tmlcId;

    @Override
    public String toString() {
        return "TMLCShowModel{" +
                "tmlcName='" + tmlcName + '\'' +
                ", isChecked=" + isChecked +
                ", tmlcId='" + tmlcId + '\'' +
                '}';
    }
}
