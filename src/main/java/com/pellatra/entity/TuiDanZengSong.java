/*
 * Serializable record of an ID, name, type and status; both int fields default to 0, which is
 * neither of their documented values.
 */
package com.pellatra.entity;

import java.io.Serializable;

public class TuiDanZengSong implements Serializable {
    public String TDZS_ID;
    public String TDZS_Name;
    /**
     * 时段类型,1为退单,2为赠送
     */
    public int TDZS_Type;
    public int TDZS_Status;//状态,1:启用;2:删除
}
