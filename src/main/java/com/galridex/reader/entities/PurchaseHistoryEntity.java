/*
 * Records one past purchase: amount, date and items as text, order and transaction ids, payment
 * mode, an optional promo code and discount, a pickrrTrackingId string, a thumbnail, and lists of
 * purchased items and TrackItem entries. The constructor creates both lists empty, so a fresh
 * instance can be iterated without a null check, and setters replace fields directly.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class PurchaseHistoryEntity implements Serializable {
    /**
     * Some fields are public and some private, but every one of them also has a getter and a
     * setter.
     */
    public String amount;
    public String date;
    public String items;
    private String orderId;
    private String paymentMode;
    public String pickrrTrackingId;
    /**
     * A boxed Double starting at null, so no recorded discount stays distinct from a discount of
     * 0.0; unboxing it while null throws NullPointerException.
     */
    private Double promoDiscount = null;
    private String promoCode;
    private ArrayList<PurchaseItemEntity> purchasedItemsList;
    public String thumbnailUrl;
    private ArrayList<TrackItem> trackItemList;
    private String transactionId;

    public PurchaseHistoryEntity() {
        // Both lists start empty rather than null; passing null to either list setter later would
        // undo that.
        this.purchasedItemsList = new ArrayList<PurchaseItemEntity>();
        this.trackItemList = new ArrayList<TrackItem>();
    }

    public String getAmount() {
        return this.amount;
    }

    public String getDate() {
        return this.date;
    }

    public String getItems() {
        return this.items;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPaymentMode() {
        return this.paymentMode;
    }

    public String getPickrrTrackingId() {
        return this.pickrrTrackingId;
    }

    public String getPromoCode() {
        return this.promoCode;
    }

    public Double getPromoDiscount() {
        return this.promoDiscount;
    }

    public ArrayList<PurchaseItemEntity> getPurchasedItemsList() {
        return this.purchasedItemsList;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public ArrayList<TrackItem> getTrackItemList() {
        return this.trackItemList;
    }

    public String getTransactionId() {
        return this.transactionId;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    public void setPickrrTrackingId(String pickrrTrackingId) {
        this.pickrrTrackingId = pickrrTrackingId;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setPromoDiscount(Double promoDiscount) {
        this.promoDiscount = promoDiscount;
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it are seen through
     * getPurchasedItemsList.
     */
    public void setPurchasedItemsList(ArrayList<PurchaseItemEntity> purchasedItemsList) {
        this.purchasedItemsList = purchasedItemsList;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTrackItemList(ArrayList<TrackItem> trackItemList) {
        this.trackItemList = trackItemList;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
