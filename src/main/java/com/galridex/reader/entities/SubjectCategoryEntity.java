/*
 * A Serializable tag with a title and a mutable selected flag that is false until set, so the
 * filter's choice can be kept on the entity itself.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * A subject tag of the e-book library filter.
 */
public class SubjectCategoryEntity implements Serializable {
    private String title;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
