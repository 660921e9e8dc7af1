/*
 * Carries one annotation record as eight public fields, each also reachable through a getter and
 * setter pair. Because the fields are public, callers can read or write them directly and bypass
 * the accessors, which do no checking anyway. The boolean flag starts as false and every text
 * field starts as null until set.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class AnnotationEntity implements Serializable {
    public String id;
    public String sectionId;
    public String color;
    public boolean isNote;
    public String postText;
    /**
     * Kept as a single string that this class never splits or parses, so any structure inside it
     * is up to the code that writes and reads it.
     */
    public String segments;
    public String createdDate;
    public String selectedText;


    public String getColor() {
        return color;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public String getId() {
        return id;
    }

    public String getPostText() {
        return postText;
    }

    public String getSectionId() {
        return sectionId;
    }

    public String getSegments() {
        return segments;
    }

    public boolean isNote() {
        return isNote;
    }

    public String getSelectedText() {
        return selectedText;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsNote(boolean isNote) {
        this.isNote = isNote;
    }

    public void setPostText(String postText) {
        this.postText = postText;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setSegments(String segments) {
        this.segments = segments;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }
}
