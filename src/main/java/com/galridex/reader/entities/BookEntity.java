/*
 * Holds one catalog product's data as a Serializable bean: identifiers, text, prices, counts, many
 * display and availability flags, and raw JSON strings. Most members are plain getter and setter
 * pairs over a single field. The only derived logic is a chain: getFirstValidityVariant picks the
 * first validity variant of the first product variant, and getPriceEndingLabel and
 * isFreeTrialAvailableForHome both read from that pick. Several fields are public and also have
 * accessors, so a write through either path changes the same value. Prices, ratings and sizes are
 * kept as text, and nothing here parses them.
 */
package com.galridex.reader.entities;

import com.galridex.reader.models.CoursePackageItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Java serialization writes every non-transient field, including the CoursePackageItem and
 * ProductVariantOld lists, so writing an instance throws NotSerializableException if any element
 * in those lists is not Serializable.
 */
public class BookEntity implements Serializable {

	/**
	 * Fixing the id at 1 keeps the stream id stable across field changes; changing this value
	 * makes instances serialized under the old id fail to read with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are public and also have setters, so code can write them either way; no value
	 * is checked or normalised on the way in.
	 */
	public String bookId;
	public String title;
	public String publisher;
	public String description;
	public String author;
	/**
	 * price, mrp, priceWithoutTax and discount are plain strings; nothing in this class parses or
	 * compares them, so a non-numeric value is stored as given.
	 */
	public String price;
	public String mrp;
	public String priceWithoutTax;
	public String subject;
	public String discount;

	/**
	 * @return the priceWithoutTax
	 */
	public String getPriceWithoutTax() {
		return priceWithoutTax;
	}

	/**
	 * Kept apart from bookId and written only by setBookIdExist, so setting one never changes the
	 * other.
	 */
	private String bookIdExist;
	/**
	 * @return the totalQuestionCount
	 */
	public String getTotalQuestionCount() {
		return totalQuestionCount;
	}

	/**
	 * @param totalQuestionCount the totalQuestionCount to set
	 */
	public void setTotalQuestionCount(String totalQuestionCount) {
		this.totalQuestionCount = totalQuestionCount;
	}

	public String getBookIdExist() {
		return bookIdExist;
	}

	private int liveClassCount;

	private int liveTestCount;

	private String totalQuestionCount;
	
	/**
	 * Starts as an empty string rather than null, so getBookType returns "" until a type is set.
	 */
	private String bookType = "";
	
	private String productType;

	private String setupFee;
	
	private String rating;
	
	private boolean expired;

	private int totalRatings;
	
	private String category;
	
	/**
	 * bookJsonObject, sampleSectionJsonArray and courseTocItemsJsonArray hold raw JSON text; no
	 * parsing happens here, so malformed text is stored without error.
	 */
	private String bookJsonObject;

	private String sampleSectionJsonArray;
	
	private String courseTocItemsJsonArray;

	private String sampleCertificatePath;
	
	private String defaultCover;
	
	private String thumbnailUrl;

	private int courseProgress;
	
	private String displayLanguage;
	
	private String validity;

	private int discussionCount;

	private String validityType;

	private String donloadStatus;

	private String sizeInMb;
	
	/**
	 * Starts as an empty list, so the getter returns a non-null list until setCoursesPackage
	 * replaces it, which may set it to null.
	 */
	private ArrayList<CoursePackageItem> coursesPackage = new ArrayList<>();
	
	private int userCount;
	
	/**
	 * trialDays, coursesCountPackage and usersCountPackage start at 0.
	 */
	private int trialDays = 0;
	
	private int coursesCountPackage = 0;

	private int usersCountPackage = 0;
	
	/**
	 * isAllowOffLine, availableForMarket, showValidity and availableOnAndroid default to true,
	 * unlike the other boolean flags, which default to false.
	 */
	private boolean isAllowOffLine = true;

	private boolean availableForMarket = true;
	
	private boolean showValidity = true;

	private int videoDuration;

	private boolean availableOnAndroid = true;
	
	private String videoUrl;

	private boolean allowReview;

	private String courseCreditLabel;

	private boolean pricingPlanAdded;
	/**
	 * This flag is not read by getFirstValidityVariant; only the productVariants list below
	 * decides whether a variant is found.
	 */
	private boolean productVariant;
	/**
	 * Null by default; getFirstValidityVariant treats null the same as an empty list.
	 */
	private ArrayList<ProductVariantOld> productVariants;
	private boolean hidePackageRibbon = false;

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	public boolean isAvailableForMarket() {
		return availableForMarket;
	}

	public void setAvailableForMarket(boolean availableForMarket) {
		this.availableForMarket = availableForMarket;
	}

	private boolean singleClickCheckout;

	/**
	 * @return the singleClickCheckout
	 */
	public boolean isSingleClickCheckout() {
		return singleClickCheckout;
	}

	/**
	 * @param singleClickCheckout the singleClickCheckout to set
	 */
	public void setSingleClickCheckout(boolean singleClickCheckout) {
		this.singleClickCheckout = singleClickCheckout;
	}

	/**
	 * @return the discount
	 */
	public String getDiscount() {
		return discount;
	}

	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(String discount) {
		this.discount = discount;
	}

	/**
	 * @return the sampleCertificatePath
	 */
	public String getSampleCertificatePath() {
		return sampleCertificatePath;
	}

	/**
	 * @param sampleCertificatePath the sampleCertificatePath to set
	 */
	public void setSampleCertificatePath(String sampleCertificatePath) {
		this.sampleCertificatePath = sampleCertificatePath;
	}
	
	
	public String getBookType() {
		return bookType;
	}

	public void setBookType(String bookType) {
		this.bookType = bookType;
	}

	public String getRating() {
		return rating;
	}

	public void setRating(String rating) {
		this.rating = rating;
	}

	public int getTotalRatings() {
		return totalRatings;
	}

	public void setTotalRatings(int totalRatings) {
		this.totalRatings = totalRatings;
	}
	
	public boolean isAllowOffLine() {
		return isAllowOffLine;
	}

	/**
	 * The setter keeps the Is prefix of the field name, so it does not pair with isAllowOffLine
	 * under the usual bean naming pattern of setAllowOffLine.
	 */
	public void setIsAllowOffLine(boolean isAllowOffLine) {
		this.isAllowOffLine = isAllowOffLine;
	}

	public boolean isShowValidity() {
		return showValidity;
	}

	public void setShowValidity(boolean showValidity) {
		this.showValidity = showValidity;
	}

	public String getValidity() {
		return validity;
	}

	public void setValidity(String validity) {
		this.validity = validity;
	}
	public int getDiscussionCount() {
		return discussionCount;
	}

	public void setDiscussionCount(int discussionCount) {
		this.discussionCount = discussionCount;
	}
	public String getValidityType() {
		return validityType;
	}

	public void setValidityType(String validityType) {
		this.validityType = validityType;
	}
	
	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	/**
	 * Returns the stored list itself, so changes a caller makes to it change this entity.
	 */
	public ArrayList<CoursePackageItem> getCoursesPackage() {
		return coursesPackage;
	}

	public void setCoursesPackage(ArrayList<CoursePackageItem> coursesPackage) {
		this.coursesPackage = coursesPackage;
	}
	
	public String getSizeInMb() {
		return sizeInMb;
	}

	public void setSizeInMb(String sizeInMb) {
		this.sizeInMb = sizeInMb;
	}
	
	
	public String getDonloadStatus() {
		return donloadStatus;
	}

	public void setDonloadStatus(String donloadStatus) {
		this.donloadStatus = donloadStatus;
	}
	
	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}
	
	public String getSampleSectionJsonArray() {
		return sampleSectionJsonArray;
	}

	public void setSampleSectionJsonArray(String sampleSectionJsonArray) {
		this.sampleSectionJsonArray = sampleSectionJsonArray;
	}
	
	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}
	
	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}
	
	public String getDisplayLanguage() {
		return displayLanguage;
	}

	public void setDisplayLanguage(String displayLanguage) {
		this.displayLanguage = displayLanguage;
	}

	private String courseType;

	private String webUrlId;

	public String getDefaultCover() {
		return defaultCover;
	}

	public void setDefaultCover(String defaultCover) {
		this.defaultCover = defaultCover;
	}

	public String getBookId() {
		return bookId;
	}

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}
	
	/**
	 * Writes only bookIdExist even though the parameter is named bookId; the bookId field is left
	 * untouched.
	 */
	public void setBookIdExist(String bookId) {
		this.bookIdExist = bookId;
	}


	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPriceWithoutTax(String price) {
		this.priceWithoutTax = price;
	}
	
	public String getMrp() {
		return mrp;
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}

	public int getCoursesCountPackage() {
		return coursesCountPackage;
	}

	public void setCoursesCountPackage(int coursesCountPackage) {
		this.coursesCountPackage = coursesCountPackage;
	}

	public int getTrialDays() {
		return trialDays;
	}

	public void setTrialDays(int trialDays) {
		this.trialDays = trialDays;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}
	
	
	public boolean isAvailableOnAndroid() {
		return availableOnAndroid;
	}

	public void setAvailableOnAndroid(boolean availableOnAndroid) {
		this.availableOnAndroid = availableOnAndroid;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * @return the webUrlId
	 */
	public String getWebUrlId() {
		return webUrlId;
	}

	/**
	 * @param webUrlId the webUrlId to set
	 */
	public void setWebUrlId(String webUrlId) {
		this.webUrlId = webUrlId;
	}

	/**
	 * @return the usersCountPackage
	 */
	public int getUsersCountPackage() {
		return usersCountPackage;
	}

	/**
	 * @param usersCountPackage the usersCountPackage to set
	 */
	public void setUsersCountPackage(int usersCountPackage) {
		this.usersCountPackage = usersCountPackage;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getBookJsonObject() {
		return bookJsonObject;
	}

	public void setBookJsonObject(String bookJsonObject) {
		this.bookJsonObject = bookJsonObject;
	}

	public int getCourseProgress() {
		return courseProgress;
	}

	public void setCourseProgress(int courseProgress) {
		this.courseProgress = courseProgress;
	}

	public String getCourseTocItemsJsonArray() {
		return courseTocItemsJsonArray;
	}

	public void setCourseTocItemsJsonArray(String courseTocItemsJsonArray) {
		this.courseTocItemsJsonArray = courseTocItemsJsonArray;
	}

	/**
	 * Returns null when productVariants is null or empty, or when the first product variant's
	 * validity list is null or empty. Only index 0 is checked: with variants [A with no validity
	 * variants, B with [v1]] the result is null, not v1. With [A with [v1, v2], B] the result is
	 * v1.
	 */
	public ValidityVariantOld getFirstValidityVariant() {
		if (getProductVariants() == null || getProductVariants().isEmpty()
		|| getProductVariants().get(0).getValidityVariants() == null
		|| getProductVariants().get(0).getValidityVariants().isEmpty()) {
			return null;
		}
		return getProductVariants().get(0).getValidityVariants().get(0);
	}

	/**
	 * Returns a suffix only for recurring plans. With no first validity variant, or a plan type
	 * other than RECURRING, the result is "".
	 */
	public String getPriceEndingLabel() {
		ValidityVariantOld firstValidityVariant = getFirstValidityVariant();
		if (firstValidityVariant == null) {
			return "";
		}
		// equals is case-sensitive, so a plan type of "recurring" also yields "".
		if (!firstValidityVariant.getPricingPlanType().equals("RECURRING")) {
			return "";
		}
		// String.replace swaps every "Every" for " / ", keeping the text around it: "Every Month"
		// becomes " /  Month", with two spaces before Month. A label without "Every" comes back
		// unchanged.
		return firstValidityVariant.getLabel().replace("Every"," / ");
	}

	/**
	 * Reads only the first validity variant, as chosen by getFirstValidityVariant; returns false
	 * when there is none. It does not consult this entity's own freeTrial field.
	 */
	public boolean isFreeTrialAvailableForHome() {
		ValidityVariantOld firstValidityVariant = getFirstValidityVariant();
		if (firstValidityVariant == null) {
			return false;
		}
		return firstValidityVariant.isFreeTrial();
	}

	/**
	 * @return the allowReview
	 */
	public boolean isAllowReview() {
		return allowReview;
	}

	/**
	 * @param allowReview the allowReview to set
	 */
	public void setAllowReview(boolean allowReview) {
		this.allowReview = allowReview;
	}

	/**
	 * @return the courseCreditLabel
	 */
	public String getCourseCreditLabel() {
		return courseCreditLabel;
	}

	/**
	 * @param courseCreditLabel the courseCreditLabel to set
	 */
	public void setCourseCreditLabel(String courseCreditLabel) {
		this.courseCreditLabel = courseCreditLabel;
	}

	public boolean isHasPricingPlanV2() {
		return hasPricingPlanV2;
	}

	public void setHasPricingPlanV2(boolean hasPricingPlanV2) {
		this.hasPricingPlanV2 = hasPricingPlanV2;
	}

	/**
	 * hasPricingPlanV2, freeTrial, isSample, isCertificate, availableForMembership,
	 * isRecurringCheckoutV2 and hasPhysicalGoods each default to false.
	 */
	private boolean hasPricingPlanV2 = false;

	public boolean isFreeTrial() {
		return freeTrial;
	}

	public void setFreeTrial(boolean freeTrial) {
		this.freeTrial = freeTrial;
	}

	/**
	 * Separate from the free-trial flag on validity variants; setting one does not update the
	 * other.
	 */
	private boolean freeTrial = false;

	public boolean isSample() {
		return isSample;
	}

	/**
	 * The setter keeps the Is prefix while the getter is isSample.
	 */
	public void setIsSample(boolean sample) {
		isSample = sample;
	}

	private boolean isSample = false;

	public boolean isCertificate() {
		return isCertificate;
	}

	public void setCertificate(boolean certificate) {
		isCertificate = certificate;
	}

	private boolean isCertificate = false;

	public boolean isAvailableForMembership() {
		return availableForMembership;
	}

	public void setAvailableForMembership(boolean availableForMembership) {
		this.availableForMembership = availableForMembership;
	}

	private boolean availableForMembership = false;

	public String getSetupFee() {
		return setupFee;
	}

	public void setSetupFee(String setupFee) {
		this.setupFee = setupFee;
	}

	public boolean isProductVariant() {
		return productVariant;
	}

	public void setProductVariant(boolean productVariant) {
		this.productVariant = productVariant;
	}

	public ArrayList<ProductVariantOld> getProductVariants() {
		return productVariants;
	}

	public void setProductVariants(ArrayList<ProductVariantOld> productVariants) {
		this.productVariants = productVariants;
	}

	public int getLiveClassCount() {
		return liveClassCount;
	}

	public void setLiveClassCount(int liveClassCount) {
		this.liveClassCount = liveClassCount;
	}

	public int getLiveTestCount() {
		return liveTestCount;
	}

	public void setLiveTestCount(int liveTestCount) {
		this.liveTestCount = liveTestCount;
	}

	public boolean isPricingPlanAdded() {
		return pricingPlanAdded;
	}

	public void setPricingPlanAdded(boolean pricingPlanAdded) {
		this.pricingPlanAdded = pricingPlanAdded;
	}

	public boolean isRecurringCheckoutV2() {
		return isRecurringCheckoutV2;
	}

	public void setRecurringCheckoutV2(boolean recurringCheckoutV2) {
		isRecurringCheckoutV2 = recurringCheckoutV2;
	}

	private boolean isRecurringCheckoutV2 = false;

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	private boolean hasPhysicalGoods = false;

	public boolean isHasPhysicalGoods() {
		return hasPhysicalGoods;
	}

	public void setHasPhysicalGoods(boolean hasPhysicalGoods) {
		this.hasPhysicalGoods = hasPhysicalGoods;
	}

	public boolean isHidePackageRibbon() {
		return hidePackageRibbon;
	}

	public void setHidePackageRibbon(boolean hidePackageRibbon) {
		this.hidePackageRibbon = hidePackageRibbon;
	}
}
