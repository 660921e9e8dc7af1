/*
 * Represents a product variant with an id, a product type, a pricing-plan flag, a selection flag
 * and a list of ValidityVariantOld entries, all read and written through plain accessors.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class ProductVariantOld implements Serializable {
    private String id;
    private boolean hasPricingPlan2;
    private String productType;
    /**
     * Starts false, so a new variant is unselected until setSelected(true) is called.
     */
    private boolean selected = false;

    /**
     * Null until setValidityVariants runs; the setter keeps the given list rather than copying it.
     */
    private ArrayList<ValidityVariantOld> validityVariants;

    public String getId() {
        return this.id;
    }

    public String getProductType() {
        return this.productType;
    }

    public ArrayList<ValidityVariantOld> getValidityVariants() {
        return this.validityVariants;
    }

    public boolean isHasPricingPlan2() {
        return this.hasPricingPlan2;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setHasPricingPlan2(boolean hasPricingPlan2) {
        this.hasPricingPlan2 = hasPricingPlan2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValidityVariants(ArrayList<ValidityVariantOld> validityVariants) {
        this.validityVariants = validityVariants;
    }
}
