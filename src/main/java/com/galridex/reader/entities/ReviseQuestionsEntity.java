/*
 * Holds a short summary of a question for a revision list: its id, number, attempt status, text
 * map, encoding and a background color. All of these are public fields with matching accessors.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.HashMap;

public class ReviseQuestionsEntity implements Serializable {
	
	
	public String questionId;
	
	/**
	 * Stays 0 until set; no range is checked.
	 */
	public int questionNo;

	/**
	 * Every new instance starts with this status string until setQuestionStatus replaces it, and
	 * any string is accepted.
	 */
	public String questionStatus = "unAttempted";
	
	public HashMap<String, String> encoding;
	
	public boolean isMultilingual = false;
	
	/**
	 * Null until set, and the getter returns the map by reference.
	 */
	public HashMap<String, String> questionText;
	
	/**
	 * Stays 0 until setBackgroundColor is called.
	 */
	public int backgroundColor;

	public int getBackgroundColor() {
		return backgroundColor;
	}

	public HashMap<String, String> getEncoding() {
		return encoding;
	}
	
	public String getQuestionId() {
		return questionId;
	}


	public int getQuestionNo() {
		return questionNo;
	}


	public String getQuestionStatus() {
		return questionStatus;
	}


	public HashMap<String, String> getQuestionText() {
		return questionText;
	}
	
	
	public boolean isMultilingual() {
		return isMultilingual;
	}

	public void setBackgroundColor(int backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public void setEncoding(HashMap<String, String> encoding) {
		this.encoding = encoding;
	}
	
	
	public void setMultilingual(boolean isMultilingual) {
		this.isMultilingual = isMultilingual;
	}
	
	
	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}


	public void setQuestionNo(int questionNo) {
		this.questionNo = questionNo;
	}


	public void setQuestionStatus(String questionStatus) {
		this.questionStatus = questionStatus;
	}


	public void setQuestionText(HashMap<String, String> questionText) {
		this.questionText = questionText;
	}


}
