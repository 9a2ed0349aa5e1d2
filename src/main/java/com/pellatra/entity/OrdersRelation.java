/*
 * Plain data holder for a parent-child link between two orders, whose equality is decided by
 * OrdersRelationID alone.
 */
package com.pellatra.entity;

/**
 * 订单之间的父子关系
 */
public class OrdersRelation {

    public String OrdersRelationID;

    public String OrdersParent_ID;
    public String OrdersChild_ID;
    public String MD_ID;


    public String Operator_ID;

    @Override
    public boolean equals(Object o) {
        OrdersRelation other = (OrdersRelation) o;

        // Parent, child, MD_ID and operator ids play no part, and a null OrdersRelationID on this
        // object throws NullPointerException.
        return OrdersRelationID.equals(other.OrdersRelationID);
    }
}
