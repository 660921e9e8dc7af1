/*
 * A Serializable bean for one review: the author's name and picture, a numeric rating, the text,
 * the creation date and three flags, each with a plain getter and setter.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * One course review as listed on the reviews screens (the review text getter keeps its name getReviewTextm).
 */
public class ReviewsEntity implements Serializable {
    private String id;
    private String ownerName;
    private String profileImageUrl;
    /**
     * rating is a primitive float, so a review whose rating was never set reads as 0 rather than
     * null.
     */
    private float rating;
    private String reviewTextm;
    /**
     * Kept as text, so any date formatting or ordering is done by the caller.
     */
    private String createdDate;
    /**
     * featured, myReview and verifiedPurchase are primitives that read false until they are set.
     */
    private boolean featured;
    private boolean myReview;
    private boolean verifiedPurchase;

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getReviewTextm() {
        return reviewTextm;
    }

    public void setReviewTextm(String reviewTextm) {
        this.reviewTextm = reviewTextm;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isMyReview() {
        return myReview;
    }

    public void setMyReview(boolean myReview) {
        this.myReview = myReview;
    }

    public boolean isVerifiedPurchase() {
        return verifiedPurchase;
    }

    public void setVerifiedPurchase(boolean verifiedPurchase) {
        this.verifiedPurchase = verifiedPurchase;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
