/*
 * A Serializable bean for one purchased item: ids, type, title, quantity and prices, each with a
 * plain getter and setter; every field is null until set.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * One item of a purchase (order) in the purchase history.
 */
public class PurchaseItemEntity implements Serializable {
    private String id;
    private String eid;
    private String type;
    private String title;
    /**
     * Quantity, price and mrp are strings, so any arithmetic on them needs parsing by the caller
     * first.
     */
    private String quantity;
    private String price;
    /**
     * Only discount is a boxed Double: it is null until set, and unboxing it into a double while
     * it is null throws a NullPointerException.
     */
    private Double discount;
    private String mrp;
    private String pubProductId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEid() {
        return eid;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Double getDiscount() {
        return discount;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public String getMrp() {
        return mrp;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public String getPubProductId() {
        return pubProductId;
    }

    public void setPubProductId(String pubProductId) {
        this.pubProductId = pubProductId;
    }
}
