/*
 * A Serializable bean for one bookmark: its own id, the course and item it belongs to, the page,
 * an optional note, and details for showing it in a list, each with a plain getter and setter.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * A page bookmark (with an optional note) in a course PDF item.
 */
public class BookmarkEntity implements Serializable {
    private String id;
    private String courseId;
    private String itemId;
    private String itemTitle;
    private String notes;
    /**
     * An int, so a bookmark built without a page reads as page 0, while every other field reads as
     * null until set.
     */
    private int pageNumber;
    /**
     * The creation time is stored as text, in whatever form the setter was given.
     */
    private String createdDate;
    private String thumbnailUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
