/*
 * Describes a package as a serializable bean: title, description, publisher, thumbnail, web id,
 * pricing fields and counts of assessments, books, courses and videos. Every field is a public
 * String with a matching getter and setter, so code can reach the same value either way, and
 * nothing here validates or converts it.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class PackageEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Counts are stored as strings, so adding or comparing them needs parsing by the caller, and
     * nothing here rejects text that is not a number.
     */
    public String assessmentCount;
    public String bookCount;
    public String courseCount;
    public String description;
    /**
     * Discount, mrp and price are independent strings; price is not computed from mrp and discount
     * in this class.
     */
    public String discount;
    public String mrp;
    public String packageId;
    /**
     * Stored as one String and returned unchanged; this class does not interpret it.
     */
    public String packageObject;
    public String packageTitle;
    public String price;
    public String publisher;
    public String thumbnailUrl;
    public String videoCount;
    /**
     * Kept separate from packageId; the two are set independently.
     */
    public String webUrlId;

    public String getAssessmentCount() {
        return this.assessmentCount;
    }

    public String getBookCount() {
        return this.bookCount;
    }

    public String getCourseCount() {
        return this.courseCount;
    }

    public String getDescription() {
        return this.description;
    }

    public String getDiscount() {
        return this.discount;
    }

    public String getMrp() {
        return this.mrp;
    }

    public String getPackageId() {
        return this.packageId;
    }

    public String getPackageObject() {
        return this.packageObject;
    }

    public String getPackageTitle() {
        return this.packageTitle;
    }

    public String getPrice() {
        return this.price;
    }

    public String getPublisher() {
        return this.publisher;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public String getVideoCount() {
        return this.videoCount;
    }

    public String getWebUrlId() {
        return this.webUrlId;
    }

    public void setAssessmentCount(String assessmentCount) {
        this.assessmentCount = assessmentCount;
    }

    public void setBookCount(String bookCount) {
        this.bookCount = bookCount;
    }

    public void setCourseCount(String courseCount) {
        this.courseCount = courseCount;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public void setPackageObject(String packageObject) {
        this.packageObject = packageObject;
    }

    public void setPackageTitle(String packageTitle) {
        this.packageTitle = packageTitle;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setVideoCount(String videoCount) {
        this.videoCount = videoCount;
    }

    public void setWebUrlId(String webUrlId) {
        this.webUrlId = webUrlId;
    }
}
