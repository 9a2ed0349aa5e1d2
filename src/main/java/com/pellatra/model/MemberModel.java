/*
 * Carries one membership card's data as a mutable bean: identifiers, level and group, balances and
 * points, the owner's details, store fields and validity. It adds no logic beyond accessors and
 * toString. No setter checks or adjusts any other field. A fresh instance has numbers at 0,
 * booleans false and strings null until a caller fills them.
 */
package com.pellatra.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Extending DBFlow's BaseModel gives instances that library's model methods, such as save and
 * delete; everything declared here is plain fields and accessors.
 */
public class MemberModel extends BaseModel {

    private String orderId;
    /**
     * Date values here and in mcardupdate, mcardmembirth and mcardvdate are raw strings that are
     * never parsed or checked, so their format is whatever the caller stored.
     */
    private String mcardaddtime;//	时间
    private String mcardno;//	会员卡号
    /**
     * Identifier types are mixed: mcardid, mcardmemberid and mcardzhekoutemid are strings, while
     * mcardgroupid, mcardstoreid and mcardbelong are ints, so lookups and comparisons must use the
     * matching type.
     */
    private String mcardid;//	会员卡类型ID
    private int mcardlevel;//	会员级别
    private int mcardgroupid;//	分组Id
    private String mcardgroupname;//	分组名
    /**
     * This flag, mcardifenable and mcardifjifen are primitive booleans, so an unset flag reads as
     * false and can't be told apart from an explicit false.
     */
    private boolean mcardifchongzhi;
    /**
     * This amount, mcardzengsongmoney, mcardmoney and mcardfpmoney are doubles and hold binary
     * approximations; adding 0.1 and 0.2 gives 0.30000000000000004, which shows up when totals are
     * compared or printed.
     */
    private double mcardchongzhimoney;//	充值金额
    private double mcardzengsongmoney;//	赠送金额
    private boolean mcardifenable;
    private boolean mcardifjifen;//	是否积分
    private String mcardmemberid;//	会员id mcardmemberid
    private String mcardmemtruename;//	会员名称 mcardmemtruename
    private String mcardmemheadimg;//	会员头像 mcardmemheadimg
    private String mcardmemo;
    /**
     * The phone number is a free-form string with no digit or length check applied.
     */
    private String mcardphone;	//手机号 mcardphone
    private String mcardupdate;
    /**
     * Points are a double rather than an int, so fractional values can be stored and shown.
     */
    private double mcardjifen;	//积分 mcardjifen
    private double mcardmoney;//	余额 mcardmoney
    private String mcardstorename;//	商户名称 mcardstorename
    private String cardShowName;//	显示名称 CardShowName
    private String mcardzhekoutemid;//折扣方案ID McardZheketempId
    private int mcardstoreid;//	商户Id   Mcardstoreid
    private double mcardfpmoney;//	返利余额  Mcardfpmoney
    private int mcardbelong;//	所属商户   Mcardbelong
    private String mcardmembirth;
    private String mcardvdate;//	截至日期   Mcardvdate
    /**
     * The overdue flag is stored apart from mcardvdate: setting the date never updates it, so the
     * two agree only if the caller sets both.
     */
    private boolean IsOverdue;//是否过期
    /**
     * This name has no link to mcardzhekoutemid inside this class; changing one leaves the other
     * as it was.
     */
    private String zheKouName;//折扣名称


    public String getZheKouName() {
        return zheKouName;
    }

    public void setZheKouName(String zheKouName) {
        this.zheKouName = zheKouName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getMcardaddtime() {
        return mcardaddtime;
    }

    public void setMcardaddtime(String mcardaddtime) {
        this.mcardaddtime = mcardaddtime;
    }

    public String getMcardno() {
        return mcardno;
    }

    public void setMcardno(String mcardno) {
        this.mcardno = mcardno;
    }

    public String getMcardid() {
        return mcardid;
    }

    public void setMcardid(String mcardid) {
        this.mcardid = mcardid;
    }

    public int getMcardlevel() {
        return mcardlevel;
    }

    public void setMcardlevel(int mcardlevel) {
        this.mcardlevel = mcardlevel;
    }

    public int getMcardgroupid() {
        return mcardgroupid;
    }

    public void setMcardgroupid(int mcardgroupid) {
        this.mcardgroupid = mcardgroupid;
    }

    public String getMcardgroupname() {
        return mcardgroupname;
    }

    public void setMcardgroupname(String mcardgroupname) {
        this.mcardgroupname = mcardgroupname;
    }

    /**
     * Boolean accessors use the is prefix, so bean tools expose these as properties such as
     * mcardifchongzhi and overdue, not under the raw field names.
     */
    public boolean isMcardifchongzhi() {
        return mcardifchongzhi;
    }

    public void setMcardifchongzhi(boolean mcardifchongzhi) {
        this.mcardifchongzhi = mcardifchongzhi;
    }

    public double getMcardchongzhimoney() {
        return mcardchongzhimoney;
    }

    public void setMcardchongzhimoney(double mcardchongzhimoney) {
        this.mcardchongzhimoney = mcardchongzhimoney;
    }

    public double getMcardzengsongmoney() {
        return mcardzengsongmoney;
    }

    public void setMcardzengsongmoney(double mcardzengsongmoney) {
        this.mcardzengsongmoney = mcardzengsongmoney;
    }

    public boolean isMcardifenable() {
        return mcardifenable;
    }

    public void setMcardifenable(boolean mcardifenable) {
        this.mcardifenable = mcardifenable;
    }

    public boolean isMcardifjifen() {
        return mcardifjifen;
    }

    public void setMcardifjifen(boolean mcardifjifen) {
        this.mcardifjifen = mcardifjifen;
    }

    public String getMcardmemberid() {
        return mcardmemberid;
    }

    public void setMcardmemberid(String mcardmemberid) {
        this.mcardmemberid = mcardmemberid;
    }

    public String getMcardmemtruename() {
        return mcardmemtruename;
    }

    public void setMcardmemtruename(String mcardmemtruename) {
        this.mcardmemtruename = mcardmemtruename;
    }

    public String getMcardmemheadimg() {
        return mcardmemheadimg;
    }

    public void setMcardmemheadimg(String mcardmemheadimg) {
        this.mcardmemheadimg = mcardmemheadimg;
    }

    public String getMcardmemo() {
        return mcardmemo;
    }

    public void setMcardmemo(String mcardmemo) {
        this.mcardmemo = mcardmemo;
    }

    public String getMcardphone() {
        return mcardphone;
    }

    public void setMcardphone(String mcardphone) {
        this.mcardphone = mcardphone;
    }

    public String getMcardupdate() {
        return mcardupdate;
    }

    public void setMcardupdate(String mcardupdate) {
        this.mcardupdate = mcardupdate;
    }

    public double getMcardjifen() {
        return mcardjifen;
    }

    public void setMcardjifen(double mcardjifen) {
        this.mcardjifen = mcardjifen;
    }

    public double getMcardmoney() {
        return mcardmoney;
    }

    public void setMcardmoney(double mcardmoney) {
        this.mcardmoney = mcardmoney;
    }

    public String getMcardstorename() {
        return mcardstorename;
    }

    public void setMcardstorename(String mcardstorename) {
        this.mcardstorename = mcardstorename;
    }

    public String getCardShowName() {
        return cardShowName;
    }

    public void setCardShowName(String cardShowName) {
        this.cardShowName = cardShowName;
    }

    public String getMcardzhekoutemid() {
        return mcardzhekoutemid;
    }

    public void setMcardzhekoutemid(String mcardzhekoutemid) {
        this.mcardzhekoutemid = mcardzhekoutemid;
    }

    public int getMcardstoreid() {
        return mcardstoreid;
    }

    public void setMcardstoreid(int mcardstoreid) {
        this.mcardstoreid = mcardstoreid;
    }

    public double getMcardfpmoney() {
        return mcardfpmoney;
    }

    public void setMcardfpmoney(double mcardfpmoney) {
        this.mcardfpmoney = mcardfpmoney;
    }

    public int getMcardbelong() {
        return mcardbelong;
    }

    public void setMcardbelong(int mcardbelong) {
        this.mcardbelong = mcardbelong;
    }

    public String getMcardmembirth() {
        return mcardmembirth;
    }

    public void setMcardmembirth(String mcardmembirth) {
        this.mcardmembirth = mcardmembirth;
    }

    public String getMcardvdate() {
        return mcardvdate;
    }

    public void setMcardvdate(String mcardvdate) {
        this.mcardvdate = mcardvdate;
    }

    /**
     * The field is IsOverdue, but this accessor pair makes the bean property overdue.
     */
    public boolean isOverdue() {
        return IsOverdue;
    }

    public void setOverdue(boolean overdue) {
        IsOverdue = overdue;
    }

    @Override
    public String toString() {
        // Lists every field except IsOverdue and zheKouName, so those two never appear in this
        // text. Strings are quoted and unset ones print as 'null'; numbers and booleans print
        // bare, e.g. mcardlevel=0.
        return "MemberModel{" +
                "orderId='" + orderId + '\'' +
                ", mcardaddtime='" + mcardaddtime + '\'' +
                ", mcardno='" + mcardno + '\'' +
                ", mcardid='" + mcardid + '\'' +
                ", mcardlevel=" + mcardlevel +
                ", mcardgroupid=" + mcardgroupid +
                ", mcardgroupname='" + mcardgroupname + '\'' +
                ", mcardifchongzhi=" + mcardifchongzhi +
                ", mcardchongzhimoney=" + mcardchongzhimoney +
                ", mcardzengsongmoney=" + mcardzengsongmoney +
                ", mcardifenable=" + mcardifenable +
                ", mcardifjifen=" + mcardifjifen +
                ", mcardmemberid='" + mcardmemberid + '\'' +
                ", mcardmemtruename='" + mcardmemtruename + '\'' +
                ", mcardmemheadimg='" + mcardmemheadimg + '\'' +
                ", mcardmemo='" + mcardmemo + '\'' +
                ", mcardphone='" + mcardphone + '\'' +
                ", mcardupdate='" + mcardupdate + '\'' +
                ", mcardjifen=" + mcardjifen +
                ", mcardmoney=" + mcardmoney +
                ", mcardstorename='" + mcardstorename + '\'' +
                ", cardShowName='" + cardShowName + '\'' +
                ", mcardzhekoutemid='" + mcardzhekoutemid + '\'' +
                ", mcardstoreid=" + mcardstoreid +
                ", mcardfpmoney=" + mcardfpmoney +
                ", mcardbelong=" + mcardbelong +
                ", mcardmembirth='" + mcardmembirth + '\'' +
                ", mcardvdate='" + mcardvdate + '\'' +
                '}';
    }

}
