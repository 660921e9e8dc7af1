/*
 * Represents one selectable filter with a label, a language key, a count held as text and a
 * checked flag that can be set or flipped.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class FiltersEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Public like the other fields, so it can be changed directly as well as through setChecked or
     * toggleChecked.
     */
    public boolean checked;
    public String count;
    public String label;
    public String languageKey;

    public String getCount() {
        return this.count;
    }

    public String getLabel() {
        return this.label;
    }

    public String getLanguageKey() {
        return this.languageKey;
    }

    public boolean isChecked() {
        return this.checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setLanguageKey(String languageKey) {
        this.languageKey = languageKey;
    }

    public void toggleChecked() {
        this.checked = !this.checked;
    }
}
