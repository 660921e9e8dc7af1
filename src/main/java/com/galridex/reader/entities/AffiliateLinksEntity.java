/*
 * Holds four text fields for one linked course entry: title, course id, link and thumbnail
 * address. Each has a plain getter and setter, and nothing is validated, so an unset field reads
 * as null.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class AffiliateLinksEntity implements Serializable {

    private String title;
    private String courseId;
    /**
     * Stored exactly as given; nothing here checks that it is a well-formed address.
     */
    private String link;
    private String thumbnailUrl;

    public String getCourseId() {
        return courseId;
    }

    public String getLink() {
        return link;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
