/*
 * Serializable record of one wallet transaction: a title, an amount and a closing balance as
 * longs, a date and an expiry date as strings, and a boolean flag. Fields are public and also
 * exposed through getters and setters, which copy values without checks.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class WalletTransactionEntity implements Serializable {

    public String  title;
    /**
     * Both are whole longs with no unit fixed here, and nothing ties closingBalance to amount.
     */
    public long closingBalance,amount;
    public String date,expiryDate;
    public boolean pushPopFlag;

    public long getAmount() {
        return amount;
    }

    public long getClosingBalance() {
        return closingBalance;
    }

    public String getDate() {
        return date;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getTitle() {
        return title;
    }

    public boolean isPushPopFlag() {
        return pushPopFlag;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setClosingBalance(long closingBalance) {
        this.closingBalance = closingBalance;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public void setPushPopFlag(boolean pushPopFlag) {
        this.pushPopFlag = pushPopFlag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
