/*
 * Groups a subject name with four counts for one category row, all stored as strings in public
 * fields with matching accessors. Unlike the other assessment entities, it does not implement
 * Serializable.
 */
package com.galridex.reader.entities;

public class AssessmentCategoryEntity {

    public String subjectName ;
    /**
     * Counts are text, not numbers, so arithmetic needs a parse first: Integer.parseInt("12")
     * gives 12, while a null or non-numeric value throws NumberFormatException.
     */
    public String chapterCount ;
    public String assessmentCount ;
    public String goalsCount ;
    public String completedCount ;

    public String getAssessmentCount() {
        return assessmentCount;
    }

    public String getChapterCount() {
        return chapterCount;
    }

    public String getCompletedCount() {
        return completedCount;
    }

    public String getGoalsCount() {
        return goalsCount;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setAssessmentCount(String assessmentCount) {
        this.assessmentCount = assessmentCount;
    }

    public void setChapterCount(String chapterCount) {
        this.chapterCount = chapterCount;
    }

    public void setCompletedCount(String completedCount) {
        this.completedCount = completedCount;
    }

    public void setGoalsCount(String goalsCount) {
        this.goalsCount = goalsCount;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
