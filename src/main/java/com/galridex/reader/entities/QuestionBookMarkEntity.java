/*
 * A Serializable bean for one bookmarked question. It links the question to its course and quiz
 * and keeps the question text and quiz title beside the ids. Every field is a string and starts
 * null.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * A bookmarked assessment question.
 */
public class QuestionBookMarkEntity implements Serializable {
    private String id;
    private String courseId;
    private String questionId;
    private String questionText;
    private String quizId;
    private String quizTitle;
    /**
     * The creation time is stored as text, in whatever form the setter receives.
     */
    private String createdDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public String getQuizId() {
        return quizId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getQuizTitle() {
        return quizTitle;
    }

    public void setQuizTitle(String quizTitle) {
        this.quizTitle = quizTitle;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }
}
