/*
 * Holds a response made of a result code, a message and a list of DataBean records, each a flat
 * set of card and member values with one getter and one setter per field. Neither the outer class
 * nor the nested class has logic beyond plain assignment. Nothing validates, converts or links
 * fields, so whatever a caller sets is returned unchanged. A caller builds DataBean records,
 * attaches them with setData, and reads them back through getData and the getters. DataBean's
 * toString gives a one-line dump of every field.
 */
package com.pellatra.entity;

import java.util.List;

public class CardInfo {


    /**
     * Primitive int, so an instance that was never given a code reports 0 rather than null; a
     * caller cannot tell an unset code from an explicit 0.
     */
    private int ResultCode;
    /**
     * Null until setMessage is called; no default text is supplied.
     */
    private String Message;
    /**
     * Null until setData is called, so readers must check for null before iterating; an empty list
     * and a missing list are different states here.
     */
    private List<DataBean> Data;

    public int getResultCode() {
        return ResultCode;
    }

    public void setResultCode(int ResultCode) {
        this.ResultCode = ResultCode;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding to or removing from the result
     * changes this object's data.
     */
    public List<DataBean> getData() {
        return Data;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes the caller makes to that list
     * show through getData; passing null clears the data.
     */
    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * Static nested class, so records can be built with new CardInfo.DataBean() without any
     * CardInfo instance; a record holds no link back to the enclosing response.
     */
    public static class DataBean {

        /**
         * Held as a plain String; no format is checked or parsed anywhere in this class, and the
         * same holds for every other String field below.
         */
        private String mcardaddtime;
        private String mcardno;
        private String mcardid;
        /**
         * The int and boolean fields start at 0 and false, so a record that never had them set
         * cannot be told apart from one set to those values.
         */
        private int mcardlevel;
        private int mcardgroupid;
        private String mcardgroupname;
        /**
         * Boolean fields such as this one expose an is-prefixed getter rather than a get-prefixed
         * one, following the JavaBeans convention for primitive boolean.
         */
        private boolean mcardifchongzhi;
        /**
         * Amounts are held as double, so decimal values such as 0.1 are stored as the nearest
         * binary fraction, and no rounding is applied on set or get.
         */
        private double mcardchongzhimoney;
        private double mcardzengsongmoney;
        private boolean mcardifenable;
        private boolean mcardifjifen;
        private String mcardmemberid;
        private String mcardmemtruename;
        private String mcardmemheadimg;
        private String mcardmemo;
        private String mcardphone;
        private String mcardupdate;
        private double mcardjifen;
        private double mcardmoney;
        private String mcardstorename;
        /**
         * Camel-case field unlike its neighbours; its accessors are getCardShowName and
         * setCardShowName.
         */
        private String cardShowName;
        private String mcardzhekoutemid;
        private int mcardstoreid;
        private double mcardfpmoney;
        private int mcardbelong;
        private String mcardmembirth;
        /**
         * A stored count only; it is not derived from any list in this class.
         */
        private int couponcount;
        private double mcardcardprice;
        private int mcardmemsex;
        private String mcardvdate;
        /**
         * Typed Object, so it accepts any value and callers must test or cast the type on read;
         * toString prints it through its own toString, or as null.
         */
        private Object mcardzhekoudate;
        private double forzenmoney;
        private String forzentime;
        private double mcardtuikuan;
        /**
         * Capitalised fields from here on (ConsumeCountNowDay, BirthDay, PhysicalCardNo,
         * IsOverdue, CardMaxCanConsumeMoney) still use getX/setX accessors, with the field's own
         * first letter kept in the method name.
         */
        private int ConsumeCountNowDay;
        /**
         * Independent of mcardmembirth; nothing here copies or compares the two, so they can hold
         * different values.
         */
        private String BirthDay;
        /**
         * Kept separately from mcardno, with no check linking the two.
         */
        private String PhysicalCardNo;
        /**
         * The getter for this field is isIsOverdue, because the boolean prefix is added in front
         * of the field's own leading Is.
         */
        private boolean IsOverdue;
        private String mcardvalidityDate;
        /**
         * Set independently of mcardmoney and the other amounts; no limit or relation between them
         * is enforced here.
         */
        private double CardMaxCanConsumeMoney;
        private int memberDeskTagLevel;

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

        public int getCouponcount() {
            return couponcount;
        }

        public void setCouponcount(int couponcount) {
            this.couponcount = couponcount;
        }

        public double getMcardcardprice() {
            return mcardcardprice;
        }

        public void setMcardcardprice(double mcardcardprice) {
            this.mcardcardprice = mcardcardprice;
        }

        public int getMcardmemsex() {
            return mcardmemsex;
        }

        public void setMcardmemsex(int mcardmemsex) {
            this.mcardmemsex = mcardmemsex;
        }

        public String getMcardvdate() {
            return mcardvdate;
        }

        public void setMcardvdate(String mcardvdate) {
            this.mcardvdate = mcardvdate;
        }

        /**
         * Returns the stored Object unchanged; a caller that expects a particular type must check
         * it first.
         */
        public Object getMcardzhekoudate() {
            return mcardzhekoudate;
        }

        public void setMcardzhekoudate(Object mcardzhekoudate) {
            this.mcardzhekoudate = mcardzhekoudate;
        }

        public double getForzenmoney() {
            return forzenmoney;
        }

        public void setForzenmoney(double forzenmoney) {
            this.forzenmoney = forzenmoney;
        }

        public String getForzentime() {
            return forzentime;
        }

        public void setForzentime(String forzentime) {
            this.forzentime = forzentime;
        }

        public double getMcardtuikuan() {
            return mcardtuikuan;
        }

        public void setMcardtuikuan(double mcardtuikuan) {
            this.mcardtuikuan = mcardtuikuan;
        }

        public int getConsumeCountNowDay() {
            return ConsumeCountNowDay;
        }

        public void setConsumeCountNowDay(int ConsumeCountNowDay) {
            this.ConsumeCountNowDay = ConsumeCountNowDay;
        }

        public String getBirthDay() {
            return BirthDay;
        }

        public void setBirthDay(String BirthDay) {
            this.BirthDay = BirthDay;
        }

        public String getPhysicalCardNo() {
            return PhysicalCardNo;
        }

        public void setPhysicalCardNo(String PhysicalCardNo) {
            this.PhysicalCardNo = PhysicalCardNo;
        }

        public boolean isIsOverdue() {
            return IsOverdue;
        }

        public void setIsOverdue(boolean IsOverdue) {
            this.IsOverdue = IsOverdue;
        }

        public String getMcardvalidityDate() {
            return mcardvalidityDate;
        }

        public void setMcardvalidityDate(String mcardvalidityDate) {
            this.mcardvalidityDate = mcardvalidityDate;
        }

        public double getCardMaxCanConsumeMoney() {
            return CardMaxCanConsumeMoney;
        }

        public void setCardMaxCanConsumeMoney(double CardMaxCanConsumeMoney) {
            this.CardMaxCanConsumeMoney = CardMaxCanConsumeMoney;
        }

        public int getMemberDeskTagLevel() {
            return memberDeskTagLevel;
        }

        public void setMemberDeskTagLevel(int memberDeskTagLevel) {
            this.memberDeskTagLevel = memberDeskTagLevel;
        }

        @Override
        public String toString() {
            // Concatenates every field in declaration order. String fields are wrapped in single
            // quotes and print as 'null' when unset, while numbers, booleans and the Object field
            // print bare. A fresh record starts DataBean{mcardaddtime='null', mcardno='null',
            // mcardid='null', mcardlevel=0, and its money fields read 0.0.
            return "DataBean{" +
                    "mcardaddtime='" + mcardaddtime + '\'' +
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
                    ", couponcount=" + couponcount +
                    ", mcardcardprice=" + mcardcardprice +
                    ", mcardmemsex=" + mcardmemsex +
                    ", mcardvdate='" + mcardvdate + '\'' +
                    ", mcardzhekoudate=" + mcardzhekoudate +
                    ", forzenmoney=" + forzenmoney +
                    ", forzentime='" + forzentime + '\'' +
                    ", mcardtuikuan=" + mcardtuikuan +
                    ", ConsumeCountNowDay=" + ConsumeCountNowDay +
                    ", BirthDay='" + BirthDay + '\'' +
                    ", PhysicalCardNo='" + PhysicalCardNo + '\'' +
                    ", IsOverdue=" + IsOverdue +
                    ", mcardvalidityDate='" + mcardvalidityDate + '\'' +
                    ", CardMaxCanConsumeMoney=" + CardMaxCanConsumeMoney +
                    ", memberDeskTagLevel=" + memberDeskTagLevel +
                    '}';
        }
    }
}
