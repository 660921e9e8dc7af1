/*
 * Describes one item in a shopping cart order as Serializable mutable state: identity, display
 * data, price figures, trial terms and package details. Every price figure (mrp, discount, price
 * without tax, sub total, setup fee) is a string. Formatting and arithmetic are left to callers,
 * and nothing here derives one figure from another. Several fields are public and can be written
 * without the setters.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class ShoppingCartOrderEntity implements Serializable {

	public String itemId;

	public String itemType;

	private String itemName;

	public String title;

	/**
	 * Kept as text exactly as supplied, with no parsing or validation, so an empty string or a
	 * non-number is stored unchanged.
	 */
	public String mrp;

	public String discount;

	private String priceWithoutTax;

	/**
	 * Independent of mrp, discount and priceWithoutTax: setting those never updates this value, so
	 * callers must keep it consistent themselves.
	 */
	private String subTotal;

	private String category;

	public String thumbnailUrl;

	/**
	 * Holds the item's JSON as a raw string that is not parsed here, so malformed text is only
	 * found by whoever reads it.
	 */
	private String itemJsonObject;

	/**
	 * The trial flag and trialDays are set separately; trialDays stays 0 unless set, even when
	 * freeTrial is true.
	 */
	private boolean freeTrial = false;

	private int trialDays = 0;

	private String imageSrc;

	private String courseType;

	public String publisher;

	/**
	 * The rating is a string while totalRatings is an int, so the two are stored and handled
	 * separately.
	 */
	private String rating;

	private String setupFee;

	/**
	 * This flag and the two after it default to false until their setters run.
	 */
	private boolean isRecurringCheckoutV2 = false;

	private boolean hasPhysicalGoods = false;

	private boolean hidePackageRibbon = false;

	private int totalRatings;

	private boolean allowReview;

	/**
	 * Defaults to 0 and is not tied to any list of courses in this class.
	 */
	private int courseCountInPackage = 0;

	public String getCategory() {
		return category;
	}

	public int getCourseCountInPackage() {
		return courseCountInPackage;
	}

	public String getCourseType() {
		return courseType;
	}

	public String getDiscount() {
		return discount;
	}

	public String getImageSrc() {
		return imageSrc;
	}

	public String getItemId() {
		return itemId;
	}

	public String getItemJsonObject() {
		return itemJsonObject;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemType() {
		return itemType;
	}

	public String getMrp() {
		return mrp;
	}

	public String getPriceWithoutTax() {
		return priceWithoutTax;
	}

	public String getPublisher() {
		return publisher;
	}

	public String getRating() {
		return rating;
	}

	public String getSetupFee() {
		return setupFee;
	}

	public String getSubTotal() {
		return subTotal;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}

	public int getTotalRatings() {
		return totalRatings;
	}

	public int getTrialDays() {
		return trialDays;
	}

	public boolean isAllowReview() {
		return allowReview;
	}

	public boolean isFreeTrial() {
		return freeTrial;
	}

	public boolean isHasPhysicalGoods() {
		return hasPhysicalGoods;
	}

	public boolean isHidePackageRibbon() {
		return hidePackageRibbon;
	}

	public boolean isRecurringCheckoutV2() {
		return isRecurringCheckoutV2;
	}

	public void setAllowReview(boolean allowReview) {
		this.allowReview = allowReview;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCourseCountInPackage(int courseCountInPackage) {
		this.courseCountInPackage = courseCountInPackage;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public void setFreeTrial(boolean freeTrial) {
		this.freeTrial = freeTrial;
	}

	public void setHasPhysicalGoods(boolean hasPhysicalGoods) {
		this.hasPhysicalGoods = hasPhysicalGoods;
	}

	public void setHidePackageRibbon(boolean hidePackageRibbon) {
		this.hidePackageRibbon = hidePackageRibbon;
	}

	public void setImageSrc(String imageSrc) {
		this.imageSrc = imageSrc;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public void setItemJsonObject(String itemJsonObject) {
		this.itemJsonObject = itemJsonObject;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}

	public void setPriceWithoutTax(String priceWithoutTax) {
		this.priceWithoutTax = priceWithoutTax;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public void setRecurringCheckoutV2(boolean isRecurringCheckoutV2) {
		this.isRecurringCheckoutV2 = isRecurringCheckoutV2;
	}

	public void setSetupFee(String setupFee) {
		this.setupFee = setupFee;
	}

	public void setSubTotal(String subTotal) {
		this.subTotal = subTotal;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTotalRatings(int totalRatings) {
		this.totalRatings = totalRatings;
	}

	public void setTrialDays(int trialDays) {
		this.trialDays = trialDays;
	}

}
