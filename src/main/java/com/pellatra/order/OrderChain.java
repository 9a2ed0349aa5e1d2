/*
 * Chain node whose DishDetail holds one ordered dish's price, quantity and cooking-method data.
 */
package com.pellatra.order;

import com.pellatra.lib.Chain;

public class OrderChain extends Chain {
    public DishDetail dishDetail=new DishDetail();
    /**
     * The Float is unboxed into the double price, so a null argument throws NullPointerException.
     */
    public OrderChain(Float p) {
        dishDetail.price = p;
    }

    /**
     * Dish Detail
     */
    public static class DishDetail {
        public String name;
        public double price;
        public int number=1;
        public double zhongliang = 1;
        public double tzs = 0;
        public String zuofaid = "";
        public String zuofaname = "";
        public double priceZuofa;

    }
}
