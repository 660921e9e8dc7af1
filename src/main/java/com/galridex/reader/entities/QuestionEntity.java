/*
 * Holds one test question as plain mutable state, filled through setters and read back through
 * getters, and Serializable so instances can be written out and restored with Java serialization.
 * Question, solution, group text and group instruction are string-to-string maps, with an encoding
 * map and a multi-language flag beside them. Marks, partial marks and penalty are kept as strings
 * that callers must parse. Group membership is a group id plus two flags, and nothing here checks
 * that they agree. Getters return the stored maps and lists themselves, so changes made through
 * them alter this entity.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class QuestionEntity implements Serializable {

	/**
	 * Set explicitly so serialized instances stay readable after compatible field changes;
	 * changing the value makes earlier serialized data fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String questionId;

	private HashMap<String, String> questionText;

	private String correctOption;

	/**
	 * Public, so callers can replace or edit the option list without going through the setter; it
	 * stays null until assigned.
	 */
	public ArrayList<OptionsEntity> options;

	private String questionType;

	private String partialMark;

	/**
	 * Public like options and encoding, and held as a string, so no numeric check happens when it
	 * is written.
	 */
	public String mark;

	private String penalty;

	/**
	 * Both group flags default to false and are set independently of each other and of groupId.
	 */
	private boolean isGroupQuestion = false;

	private boolean isFirstQuestionOfGroup = false;

	public HashMap<String, String> encoding;

	private boolean isMultiLangual = false;

	private String bookMarkId;

	private String section;

	private boolean bookmark = false;

	/**
	 * Starts true, unlike the other flags, so a new question counts as active until
	 * setActive(false) is called.
	 */
	private boolean isActive = true;

	private HashMap<String, String> solutionText;

	private String groupId;

	private HashMap<String, String> groupText;

	private HashMap<String, String> groupInstruction;

	private ArrayList<String> matchOptions;

	private boolean showInstantSolution;

	/**
	 * Plain int that is 0 until set; how it maps to a color is left to the caller.
	 */
	private int reviseListColor;

	private String solutionRemark;

	private String objective;

	private String answerRangeObj;

	private boolean isBonusQuestion;

	/**
	 * Only the two group maps and the group id, solution remark, objective and answer range
	 * strings get non-null starting values. questionText, solutionText, options, matchOptions,
	 * encoding and the id, type and mark strings stay null until their setters run, so readers
	 * must null-check them.
	 */
	public QuestionEntity() {
		this.groupInstruction = new HashMap<String, String>();
		this.groupText = new HashMap<String, String>();
		groupId = "";
		solutionRemark = "";
		objective = "";
		answerRangeObj = "";
		this.isBonusQuestion = false;

	}

	public String getAnswerRangeObj() {
		return this.answerRangeObj;
	}

	public String getBookMarkId() {
		return bookMarkId;
	}

	public String getCorrectOption() {
		return correctOption;
	}

	public HashMap<String, String> getEncoding() {
		return encoding;
	}

	public String getGroupId() {
		return groupId;
	}

	public HashMap<String, String> getGroupInstruction() {
		return groupInstruction;
	}

	public HashMap<String, String> getGroupText() {
		return groupText;
	}

	public String getMark() {
		return mark;
	}

	public ArrayList<String> getMatchOptions() {
		return matchOptions;
	}

	public String getObjective() {
		return this.objective;
	}

	public ArrayList<OptionsEntity> getOptions() {
		return options;
	}

	public String getPartialMark() {
		return partialMark;
	}

	public String getPenalty() {
		return penalty;
	}

	public String getQuestionId() {
		return questionId;
	}

	public HashMap<String, String> getQuestionText() {
		return questionText;
	}

	public String getQuestionType() {
		return questionType;
	}

	public int getReviseListColor() {
		return reviseListColor;
	}

	public String getSection() {
		return section;
	}

	public String getSolutionRemark() {
		return solutionRemark;
	}

	public HashMap<String, String> getSolutionText() {
		return solutionText;
	}

	public boolean isActive() {
		return isActive;
	}

	public boolean isBonusQuestion() {
		return isBonusQuestion;
	}

	public boolean isBookmark() {
		return bookmark;
	}

	public boolean isFirstQuestionOfGroup() {
		return isFirstQuestionOfGroup;
	}

	public boolean isGroupQuestion() {
		return isGroupQuestion;
	}

	public boolean isMultiLangual() {
		return isMultiLangual;
	}

	public boolean isShowInstantSolution() {
		return showInstantSolution;
	}

	public void setActive(boolean isActive) {
		this.isActive = isActive;
	}

	public void setAnswerRangeObj(String answerRangeObj) {
		this.answerRangeObj = answerRangeObj;
	}

	public void setBonusQuestion(boolean isBonusQuestion) {
		this.isBonusQuestion = isBonusQuestion;
	}

	public void setBookMarkId(String bookMarkId) {
		this.bookMarkId = bookMarkId;
	}

	public void setBookmark(boolean bookmark) {
		this.bookmark = bookmark;
	}

	public void setCorrectOption(String correctOption) {
		this.correctOption = correctOption;
	}

	public void setEncoding(HashMap<String, String> encoding) {
		this.encoding = encoding;
	}

	public void setFirstQuestionOfGroup(boolean isFirstQuestionOfGroup) {
		this.isFirstQuestionOfGroup = isFirstQuestionOfGroup;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupInstruction(HashMap<String, String> groupInstruction) {
		this.groupInstruction = groupInstruction;
	}

	public void setGroupQuestion(boolean isGroupQuestion) {
		this.isGroupQuestion = isGroupQuestion;
	}

	public void setGroupText(HashMap<String, String> groupText) {
		this.groupText = groupText;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public void setMatchOptions(ArrayList<String> matchOptions) {
		this.matchOptions = matchOptions;
	}

	public void setMultiLangual(boolean isMultiLangual) {
		this.isMultiLangual = isMultiLangual;
	}

	public void setObjective(String objective) {
		this.objective = objective;
	}

	public void setOptions(ArrayList<OptionsEntity> options) {
		this.options = options;
	}

	public void setPartialMark(String partialMark) {
		this.partialMark = partialMark;
	}

	public void setPenalty(String penalty) {
		this.penalty = penalty;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public void setQuestionText(HashMap<String, String> questionText) {
		this.questionText = questionText;
	}

	public void setQuestionType(String questionType) {
		this.questionType = questionType;
	}

	public void setReviseListColor(int reviseListColor) {
		this.reviseListColor = reviseListColor;
	}

	public void setSection(String section) {
		this.section = section;
	}

	public void setShowInstantSolution(boolean showInstantSolution) {
		this.showInstantSolution = showInstantSolution;
	}

	public void setSolutionRemark(String solutionRemark) {
		this.solutionRemark = solutionRemark;
	}

	public void setSolutionText(HashMap<String, String> solutionText) {
		this.solutionText = solutionText;
	}

}
