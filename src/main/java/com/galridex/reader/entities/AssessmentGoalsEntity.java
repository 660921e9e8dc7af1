/*
 * Records one goal's result: a title, a completion percentage as text, and six integer tallies.
 * The tallies cover correct, incorrect and skipped questions, total and obtained marks, and total
 * questions. The fields are private, so the accessors are the only way to read or change them.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class AssessmentGoalsEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    private String goalTitle ;
    /**
     * Text rather than a number, and it is not computed from the tallies below; whatever the
     * setter receives is what the getter returns.
     */
    private String completePercentage ;
    /**
     * The int tallies start at 0, and the setters accept any value, negatives included. Nothing
     * ties correct plus incorrect plus skipped to totalQuestions, so 3 + 1 + 1 can sit beside a
     * total of 10.
     */
    private int correctQuestions ;
    private int incorrectQuestions ;
    private int skipped ;
    private int totalMarks ;
    private int totalQuestions ;
    private int marksObtained ;


    public String getCompletePercentage() {
        return completePercentage;
    }

    public int getCorrectQuestions() {
        return correctQuestions;
    }

    public String getGoalTitle() {
        return goalTitle;
    }

    public int getIncorrectQuestions() {
        return incorrectQuestions;
    }

    public int getMarksObtained() {
        return marksObtained;
    }

    public int getSkipped() {
        return skipped;
    }

    public int getTotalMarks() {
        return totalMarks;
    }

    public int getTotalQuestions() {
        return totalQuestions;
    }

    public void setCompletePercentage(String completePercentage) {
        this.completePercentage = completePercentage;
    }

    public void setCorrectQuestions(int correctQuestions) {
        this.correctQuestions = correctQuestions;
    }

    public void setGoalTitle(String goalTitle) {
        this.goalTitle = goalTitle;
    }

    public void setIncorrectQuestions(int incorrectQuestions) {
        this.incorrectQuestions = incorrectQuestions;
    }

    public void setMarksObtained(int marksObtained) {
        this.marksObtained = marksObtained;
    }

    public void setSkipped(int skipped) {
        this.skipped = skipped;
    }

    public void setTotalMarks(int totalMarks) {
        this.totalMarks = totalMarks;
    }

    public void setTotalQuestions(int totalQuestions) {
        this.totalQuestions = totalQuestions;
    }
}
