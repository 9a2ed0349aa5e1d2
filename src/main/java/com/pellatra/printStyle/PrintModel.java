/*
 * Data holder for a table-opening receipt. It keeps desk, user, people count, open time, print
 * time and payment name as strings, plus a list of OrderDish rows. Setters store the values given
 * and getters return them with no checks.
 */
package com.pellatra.printStyle;

import java.util.List;

/**
 * 开台打印小票的Model
 */

public class PrintModel {

    String deskName;//桌台
    String userName;//下单人
    String peopleNum;//开台人数
    String openTime;//开台时间
    String prinTime;//打印时间
    String payName;


    /**
     * The list is stored and returned as the same reference, so changes a caller makes through
     * getList are seen by every later reader.
     */
    List<OrderDish> list;//商品name编号

    public PrintModel() {
    }

    public String getPayName() {
        return payName;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public String getDeskName() {
        return deskName;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getPrinTime() {
        return prinTime;
    }

    public void setPrinTime(String prinTime) {
        this.prinTime = prinTime;
    }

    public List<OrderDish> getList() {
        return list;
    }

    public void setList(List<OrderDish> list) {
        this.list = list;
    }

    /**
     * OrderDish is an inner, non-static class, so each instance is tied to an enclosing PrintModel
     * and is created as model.new OrderDish(). Its price is an int while its other fields are
     * strings.
     */
    public class OrderDish {
        String orederId;
        String orderNum;
        String orderName;
        int orderprice;

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getOrederId() {
            return orederId;
        }

        public void setOrederId(String orederId) {
            this.orederId = orederId;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public int getOrderprice() {
            return orderprice;
        }

        public void setOrderprice(int orderprice) {
            this.orderprice = orderprice;
        }
    }


}
