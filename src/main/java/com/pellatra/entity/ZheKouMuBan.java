/*
 * Identifier-and-name pair, both starting empty; instances are equal exactly when their ZKMB_ID
 * strings match, and ZKMB_Name is ignored.
 */
package com.pellatra.entity;

public class ZheKouMuBan extends BaseEntity{
    public String  ZKMB_ID = "";
    public String ZKMB_Name = "";

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ZheKouMuBan)) {
            return false;
        }
        return ZKMB_ID.equals(((ZheKouMuBan)obj).ZKMB_ID);
    }
}
