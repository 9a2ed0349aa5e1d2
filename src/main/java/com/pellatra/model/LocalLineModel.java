/*
 * Holds desk and order identifiers, names, a people count and a status as plain fields, with a
 * getter and setter for each, on top of DBFlow's BaseModel. No method here validates or derives
 * values, and state changes only through the setters.
 */
package com.pellatra.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Extending BaseModel gives instances DBFlow's persistence methods such as save, update and
 * delete. The fields here carry no DBFlow annotations.
 */
public class LocalLineModel extends BaseModel {

        private String allzhuotaiid;

        public String getAllzhuotaiid() {
                return allzhuotaiid;
        }

        public void setAllzhuotaiid(String allzhuotaiid) {
                this.allzhuotaiid = allzhuotaiid;
        }

        public String getAllzhuoTaiName() {
                return allzhuoTaiName;
        }

        public void setAllzhuoTaiName(String allzhuoTaiName) {
                this.allzhuoTaiName = allzhuoTaiName;
        }

        /**
         * Fields are declared between and after their accessors; their position in the class body
         * does not affect how they are stored or accessed.
         */
        private String allzhuoTaiName;

        public String getZhuotaiid() {
                return zhuotaiid;
        }

        public void setZhuotaiid(String zhuotaiid) {
                this.zhuotaiid = zhuotaiid;
        }

        public String getZhuoTaiName() {
                return zhuoTaiName;
        }

        public void setZhuoTaiName(String zhuoTaiName) {
                this.zhuoTaiName = zhuoTaiName;
        }

        private String zhuotaiid;
        private String zhuoTaiName;

        /**
         * deskPeople is a String rather than a number, so a people count is stored as text that
         * nothing here parses or checks.
         */
        private String deskPeople;

        public String getDeskPeople() {
                return deskPeople;
        }

        public void setDeskPeople(String deskPeople) {
                this.deskPeople = deskPeople;
        }

        public int getDeskStatus() {
                return deskStatus;
        }

        public void setDeskStatus(int deskStatus) {
                this.deskStatus = deskStatus;
        }

        /**
         * deskStatus stays at 0 on a new instance until setDeskStatus is called.
         */
        private int deskStatus;

        public String getYdId() {
                return ydId;
        }

        public void setYdId(String ydId) {
                this.ydId = ydId;
        }

        public String getTmlc() {
                return tmlc;
        }

        public void setTmlc(String tmlc) {
                this.tmlc = tmlc;
        }

        public String getErweima() {
                return erweima;
        }

        public void setErweima(String erweima) {
                this.erweima = erweima;
        }

        private String ydId;
        private String tmlc;
        private String erweima;
        private String mereId;

        public String getMereId() {
                return mereId;
        }

        public void setMereId(String mereId) {
                this.mereId = mereId;
        }

        public String getOrderId() {
                return orderId;
        }

        public void setOrderId(String orderId) {
                this.orderId = orderId;
        }

        private String orderId;
}
