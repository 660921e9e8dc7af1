/*
 * Summarises one recently taken assessment in public fields with accessors: ids, title, type,
 * question count and marks.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class AssessmentRecentEntity implements Serializable {

    public String id ;
    public String assessmentTitle ;
    public int totalQuestions ;
    public String assessmentType ;
    public String assessmentId ;
    /**
     * Boxed Integer and Double can be null, unlike the primitive totalQuestions, which defaults to
     * 0. Unboxing a null, as in int m = getAssessmentTotalMarks(), throws NullPointerException.
     */
    public Integer assessmentTotalMarks ;
    /**
     * Double allows fractional marks such as 7.5 against an Integer total of 10. A ratio needs
     * both values checked for null and a nonzero total, since 7.5 / 0 yields Infinity in double
     * arithmetic.
     */
    public Double marksObtained ;

    public String getAssessmentId() {
        return assessmentId;
    }

    public String getAssessmentTitle() {
        return assessmentTitle;
    }

    public Integer getAssessmentTotalMarks() {
        return assessmentTotalMarks;
    }

    public String getAssessmentType() {
        return assessmentType;
    }

    public String getId() {
        return id;
    }

    public Double getMarksObtained() {
        return marksObtained;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setAssessmentId(String assessmentId) {
        this.assessmentId = assessmentId;
    }

    public void setAssessmentTitle(String assessmentTitle) {
        this.assessmentTitle = assessmentTitle;
    }

    public void setAssessmentTotalMarks(Integer assessmentTotalMarks) {
        this.assessmentTotalMarks = assessmentTotalMarks;
    }

    public void setAssessmentType(String assessmentType) {
        this.assessmentType = assessmentType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarksObtained(Double marksObtained) {
        this.marksObtained = marksObtained;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }
}
