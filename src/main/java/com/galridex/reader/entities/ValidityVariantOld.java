/*
 * Serializable bean for one pricing and validity option. Labels, prices, fees and the plan type
 * are kept as strings, validity and recurrence counts as ints, the payment-charge percentage as a
 * double, and two flags as booleans. Getters and setters only copy values, with no parsing, range
 * checks or links between fields, so callers must keep related fields consistent themselves.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class ValidityVariantOld implements Serializable{
    
     private String id;
     /**
      * Unlike the other fields, discount is public, so it can be changed directly as well as
      * through setDiscount.
      */
     public String discount;
     /**
      * Money amounts such as price, mrp and setupFee are strings, so any number formatting or
      * parsing is left to the code that reads them; unset values stay null.
      */
     private String label,priceWithoutTax,mrp,price,courseCreditLabel,setupFee,pricingPlanType,validityType;
    /**
     * Numeric primitives default to 0 and booleans to false when never set, so a 0 here cannot be
     * told apart from an explicit 0.
     */
    private double pgChargesLearnerPercent;
    /**
     * validityDays, validityHours, recurInterval and trialDays are independent ints; nothing here
     * derives one from another or rejects negatives.
     */
    private int validityDays, recurInterval, validityHours, trialDays;
    private String recurPeriod;
    /**
     * freeTrial and trialDays are separate fields; setting one never changes the other.
     */
    private boolean freeTrial, pgChargesLearner;
    
    public String getCourseCreditLabel() {
        return courseCreditLabel;
    }
    public String getDiscount() {
        return discount;
    }
    public String getId() {
        return id;
    }
    public String getLabel() {
        return label;
    }
    public String getMrp() {
        return mrp;
    }
    public double getPgChargesLearnerPercent() {
        return pgChargesLearnerPercent;
    }
    public String getPrice() {
        return price;
    }
    public String getPriceWithoutTax() {
        return priceWithoutTax;
    }
    public String getPricingPlanType() {
        return pricingPlanType;
    }
    public int getRecurInterval() {
        return recurInterval;
    }
    public String getRecurPeriod() {
        return recurPeriod;
    }
    public String getSetupFee() {
        return setupFee;
    }
    public int getTrialDays() {
        return trialDays;
    }
    public int getValidityDays() {
        return validityDays;
    }
    public int getValidityHours() {
        return validityHours;
    }
    public String getValidityType() {
        return validityType;
    }
     
    public boolean isFreeTrial() {
        return freeTrial;
    }
    public boolean isPgChargesLearner() {
        return pgChargesLearner;
    }
    public void setCourseCreditLabel(String courseCreditLabel) {
        this.courseCreditLabel = courseCreditLabel;
    }
    public void setDiscount(String discount) {
        this.discount = discount;
    }
    public void setFreeTrial(boolean freeTrial) {
        this.freeTrial = freeTrial;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setLabel(String label) {
        this.label = label;
    }
    public void setMrp(String mrp) {
        this.mrp = mrp;
    }
    public void setPgChargesLearner(boolean pgChargesLearner) {
        this.pgChargesLearner = pgChargesLearner;
    }
    public void setPgChargesLearnerPercent(double pgChargesLearnerPercent) {
        this.pgChargesLearnerPercent = pgChargesLearnerPercent;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public void setPriceWithoutTax(String priceWithoutTax) {
        this.priceWithoutTax = priceWithoutTax;
    }
    public void setPricingPlanType(String pricingPlanType) {
        this.pricingPlanType = pricingPlanType;
    }
    public void setRecurInterval(int recurInterval) {
        this.recurInterval = recurInterval;
    }
    public void setRecurPeriod(String recurPeriod) {
        this.recurPeriod = recurPeriod;
    }
    public void setSetupFee(String setupFee) {
        this.setupFee = setupFee;
    }
    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }
    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }
    public void setValidityHours(int validityHours) {
        this.validityHours = validityHours;
    }
    public void setValidityType(String validityType) {
        this.validityType = validityType;
    }

}
