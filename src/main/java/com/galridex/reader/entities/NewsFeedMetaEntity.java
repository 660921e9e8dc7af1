/*
 * Carries settings for one news feed source: a label, a paged label, a URL, a page number and a
 * regular expression stored as text.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class NewsFeedMetaEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Held as a plain String; it is not compiled or applied anywhere in this class.
     */
    public String cleanRegex;
    public String label;
    /**
     * Starts at 0 unless setPageNo is called.
     */
    public int pageNo;
    public String pagedLabel;
    public String url;

    public String getCleanRegex() {
        return this.cleanRegex;
    }

    public String getLabel() {
        return this.label;
    }

    public int getPageNo() {
        return this.pageNo;
    }

    public String getPagedLabel() {
        return this.pagedLabel;
    }

    public String getUrl() {
        return this.url;
    }

    public void setCleanRegex(String cleanRegex) {
        this.cleanRegex = cleanRegex;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPagedLabel(String pagedLabel) {
        this.pagedLabel = pagedLabel;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
