/*
 * Gathers everything about one assessment in public fields with getter and setter pairs. These
 * cover the instructions shown before and after, timing and question count, identifiers, a type
 * and subject, pricing, and catalogue details such as title, thumbnail, publisher, author and
 * status. Every value except showResult is text, so timing, counts, prices and the attempted
 * marker reach callers unparsed and unchecked. The fixed serialVersionUID of 1L lets a serialized
 * instance be read back after fields are added, with the new fields left at their defaults.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class AssessmentEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    public String preInstruction;
    public String startTime;
    /**
     * Total time and start time are free text, and this class fixes no unit or format for either.
     */
    public String totalTime;
    public String totalQuestionCount;
    public String assessmentId;
    /**
     * Held as a raw string whose content this class never interprets.
     */
    public String assessmentObject;
    public String postInstruction;
    public String type;
    /**
     * Stored as text rather than a boolean, so callers must compare strings instead of testing a
     * flag. Calling a method on it while it is null throws NullPointerException.
     */
    public String isAttempted;
    public String subject;
    /**
     * The only primitive field here; it stays false until setShowResult or a direct write changes
     * it.
     */
    public boolean showResult;

    /**
     * Price, mrp and discount are separate strings with no link kept between them. Setting one
     * never updates another, so keeping them consistent falls to the caller.
     */
    public String price;
    public String mrp;
    public String discount;

    public String title;
    public String thumbnailUrl;
    public String publisher;

    public String status ;
    public String author ;

    public String getAssessmentId() {
        return assessmentId;
    }

    public String getAssessmentObject() {
        return assessmentObject;
    }

    public String getAuthor() {
        return author;
    }

    public String getDiscount() {
        return discount;
    }

    public String getIsAttempted() {
        return isAttempted;
    }

    public String getMrp() {
        return mrp;
    }

    public String getPostInstruction() {
        return postInstruction;
    }

    public String getPreInstruction() {
        return preInstruction;
    }

    public String getPrice() {
        return price;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatus() {
        return status;
    }

    public String getSubject() {
        return subject;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public String getType() {
        return type;
    }

    public boolean isShowResult() {
        return showResult;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public void setAssessmentObject(String assessmentObject) {
        this.assessmentObject = assessmentObject;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setIsAttempted(String isAttempted) {
        this.isAttempted = isAttempted;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setPostInstruction(String postInstruction) {
        this.postInstruction = postInstruction;
    }

    public void setPreInstruction(String preInstruction) {
        this.preInstruction = preInstruction;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public void setShowResult(boolean showResult) {
        this.showResult = showResult;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotalQuestionCount(String totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
