/*
 * Pairs a subject title with three counts, for books, resources and assessments, all held as
 * strings in public fields with plain accessors. It does not implement Serializable.
 */
package com.galridex.reader.entities;

public class BookCategoryEntity {

    public String subjectTitle;
    /**
     * Count fields keep text exactly as supplied. A blank or non-numeric value is stored unchanged
     * and only fails when a caller tries to parse it.
     */
    public String subjectBookCount;
    public String resourceCount;
    public String assessmentCount;

    public String getAssessmentCount() {
        return assessmentCount;
    }

    public String getResourceCount() {
        return resourceCount;
    }

    public String getSubjectBookCount() {
        return subjectBookCount;
    }

    public String getSubjectTitle() {
        return subjectTitle;
    }

    public void setAssessmentCount(String assessmentCount) {
        this.assessmentCount = assessmentCount;
    }

    public void setResourceCount(String resourceCount) {
        this.resourceCount = resourceCount;
    }

    public void setSubjectBookCount(String subjectBookCount) {
        this.subjectBookCount = subjectBookCount;
    }

    public void setSubjectTitle(String subjectTitle) {
        this.subjectTitle = subjectTitle;
    }
}
