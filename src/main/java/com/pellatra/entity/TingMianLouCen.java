package com.pellatra.entity;

import java.util.Date;

/**
 * Field-only record. TMLC_Type and TMLC_Status hold raw ints, and nothing here rejects values
 * other than the documented 1 and 2. Ints default to 0 and Dates to null until they are set.
 */
public class TingMianLouCen extends BaseEntity {
    /// <summary>
    /// 开始（等同于 &lt;c&gt;TMLC_ID&lt;/c&gt;）
    /// </summary>
    public String TMLC_Parent_ID;
    /// <summary>
    /// 主键（等同于 &lt;see cref="T:Py_YunNi.Model.TingMianLouCen" /&gt;）
    /// </summary>
    public String TMLC_ID;
    /// <summary>
    /// 名字
    /// </summary>
    public String TMLC_Name;
    /// <summary>
    /// 描述
    /// </summary>
    public String TMLC_Desc;
    /// <summary>
    /// 类型，1为大区，2为小区
    /// </summary>
    public int TMLC_Type;
    /// <summary>
    /// 该楼层/区的桌台数
    /// </summary>
    public int TMLC_ZhuoTaiShu;
    /// <summary>
    /// 桌台分类
    /// </summary>
    public int TMLC_ZhuoTaiType;
    /// <summary>
    /// 状态，1为使用，2为删除
    /// </summary>
    public int TMLC_Status;
    /// <summary>
    /// 商户ID（等同于 &lt;see cref="T:Py_YunNi.Model.CanPin" /&gt;）
    /// </summary>
    public String MD_ID;
    /// <summary>
    /// 实体店ID（等同于 &lt;see cref="T:Py_YunNi.Model.MenDian" /&gt;）
    /// </summary>
    public String CP_ID;
    /// <summary>
    /// 楼层/区管理员ID
    /// </summary>
    public String TMLC_Manager_ID;
    /// <summary>
    /// 备注1
    /// </summary>
    public String Memo_1;
    /// <summary>
    /// 备注2
    /// </summary>
    public String Memo_2;
    /// <summary>
    /// 备注3
    /// </summary>
    public String Memo_3;
    /// <summary>
    /// 添加时间
    /// </summary>
    public Date AddTime;
    /// <summary>
    /// 添加人ID
    /// </summary>
    public String AddOperater_ID;
    /// <summary>
    /// 修改时间
    /// </summary>
    public Date ModTime;
    /// <summary>
    /// 修改人ID
    /// </summary>
    public String ModOperator_ID;
    /// <summary>
    /// 版本号
    /// </summary>
    public int Version;

    /**
     * Defaults to an empty string, while Memo_1 to Memo_3 stay null until they are set.
     */
    public String Memo = "";

}
