/*
 * Describes one chapter by its name, a list of goal entities and a list of assessment ids, with a
 * fixed serialVersionUID of 1L.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class AssessmentChaptersEntity implements Serializable {

    private static final long serialVersionUID = 1L;
    public String chapterName ;
    public ArrayList<AssessmentGoalsEntity> goalList ;
    public ArrayList<String> assessmentIdList ;


    /**
     * Returns the stored list itself rather than a copy, so a caller's changes to it show up in
     * this entity. The same holds for the goal list and for lists handed to the setters.
     */
    public ArrayList<String> getAssessmentIdList() {
        return assessmentIdList;
    }

    public String getChapterName() {
        return chapterName;
    }

    public ArrayList<AssessmentGoalsEntity> getGoalList() {
        return goalList;
    }

    public void setAssessmentIdList(ArrayList<String> assessmentIdList) {
        this.assessmentIdList = assessmentIdList;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setGoalList(ArrayList<AssessmentGoalsEntity> goalList) {
        this.goalList = goalList;
    }
}
