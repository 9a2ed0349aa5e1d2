/*
 * Holds a member card record in public fields with no accessors: card and member identifiers,
 * holder name and phone, group and level, three flags and three money amounts. toString prints all
 * sixteen fields in declaration order.
 */
package com.pellatra.model;

public class CardItem {

    /**
     * The add time is kept as text exactly as received.
     */
    public String mcardaddtime;
    public String mcardno; // 卡号
    public String mcardid;
    public String mcardmemberid; // 会员号
    public String mcardmemtruename; // 持卡人姓名
    public String mcardphone; // 手机号

    public String cardShowName; // 显示的卡名称
    public String mcardgroupname; // 卡组名
    /**
     * Level and group ID are ints, so an unset value reads as 0.
     */
    public int mcardlevel; // 卡级别
    public int mcardgroupid; // 卡组ID

    public boolean mcardifchongzhi; // 是否可以充值
    public boolean mcardifenable; // 是否已启用
    public boolean mcardifjifen; // 是否享受积分

    /**
     * The three amounts are doubles and default to 0.0 when not set.
     */
    public double mcardchongzhimoney; // 已充值金额
    public double mcardzengsongmoney; // 赠送金额
    public double mcardmoney; // 卡内余额

    @Override
    public String toString() {
        return "CardItem{" +
                "mcardaddtime='" + mcardaddtime + '\'' +
                ", mcardno='" + mcardno + '\'' +
                ", mcardid='" + mcardid + '\'' +
                ", mcardmemberid='" + mcardmemberid + '\'' +
                ", mcardmemtruename='" + mcardmemtruename + '\'' +
                ", mcardphone='" + mcardphone + '\'' +
                ", cardShowName='" + cardShowName + '\'' +
                ", mcardgroupname='" + mcardgroupname + '\'' +
                ", mcardlevel=" + mcardlevel +
                ", mcardgroupid=" + mcardgroupid +
                ", mcardifchongzhi=" + mcardifchongzhi +
                ", mcardifenable=" + mcardifenable +
                ", mcardifjifen=" + mcardifjifen +
                ", mcardchongzhimoney=" + mcardchongzhimoney +
                ", mcardzengsongmoney=" + mcardzengsongmoney +
                ", mcardmoney=" + mcardmoney +
                '}';
    }
}
