/*
 * Data holder for one SKU record attached to a certificate, with public snake_case fields, a
 * no-argument and an all-fields constructor, plain getters and setters, and a `toString` for
 * logging. Because the fields are public and spelled in snake_case, a field-name-based mapper such
 * as Gson would bind JSON keys of the same names directly, with no use of the accessors.
 */
package com.pellatra.couponverify.bean;

public class CertificateSku {

    public String account_id;
    public int groupon_type;
    /**
     * Stored as a whole `int`, with no unit or scale applied anywhere in this class.
     */
    public int market_price;
    public String sku_id;
    /**
     * A `long` copied through unchanged; nothing here converts it or checks its range.
     */
    public long sold_start_time;
    public String third_sku_id;
    public String title;

    /**
     * Leaves every String field null and every number 0 until a setter or direct field write fills
     * them.
     */
    public CertificateSku() {
    }



    /**
     * The four String parameters can be swapped without a compile error, so callers must keep this
     * exact order.
     */
    public CertificateSku(String account_id, int groupon_type, int market_price, String sku_id, long sold_start_time,
                          String third_sku_id, String title) {
        this.account_id = account_id;
        this.groupon_type = groupon_type;
        this.market_price = market_price;
        this.sku_id = sku_id;
        this.sold_start_time = sold_start_time;
        this.third_sku_id = third_sku_id;
        this.title = title;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public int getGroupon_type() {
        return groupon_type;
    }

    public void setGroupon_type(int groupon_type) {
        this.groupon_type = groupon_type;
    }

    public int getMarket_price() {
        return market_price;
    }

    public void setMarket_price(int market_price) {
        this.market_price = market_price;
    }

    public String getSku_id() {
        return sku_id;
    }

    public void setSku_id(String sku_id) {
        this.sku_id = sku_id;
    }

    public long getSold_start_time() {
        return sold_start_time;
    }

    public void setSold_start_time(long sold_start_time) {
        this.sold_start_time = sold_start_time;
    }

    public String getThird_sku_id() {
        return third_sku_id;
    }

    public void setThird_sku_id(String third_sku_id) {
        this.third_sku_id = third_sku_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are left bare; a null String
        // prints as 'null' inside the quotes.
        return "CertificateSku{" +
                "account_id='" + account_id + '\'' +
                ", groupon_type=" + groupon_type +
                ", market_price=" + market_price +
                ", sku_id='" + sku_id + '\'' +
                ", sold_start_time=" + sold_start_time +
                ", third_sku_id='" + third_sku_id + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
