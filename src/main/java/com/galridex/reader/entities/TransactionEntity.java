/*
 * A bean of string fields for one sale, from the order and payment ids to the buyer's name, phone
 * and picture, each with a plain getter and setter. It does not implement Serializable, unlike
 * most entities here.
 */
package com.galridex.reader.entities;

/**
 * One sale of the affiliate/sales transactions list (TransactionsFragment), as shown: amount with currency, date, titles.
 */
public class TransactionEntity {

    /**
     * amount is text rather than a number, so any totals need parsing by the caller; date is text
     * as well.
     */
    private String amount;
    private String channel;
    private String date;
    /**
     * items is one string rather than a list.
     */
    private String items;
    private String orderId;
    private String profilePicUrl;
    private String status;
    private String txnId;
    private String userName;
    private String userPhone;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTxnId() {
        return txnId;
    }

    public void setTxnId(String txnId) {
        this.txnId = txnId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
