/*
 * Describes one store category node as Serializable state with plain accessors: its title, query
 * data, level, course id, cover details, item count and breadcrumb trail.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreCategoryEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields are package-private, so other classes in this package can read and write them
	 * without the accessors.
	 */
	String title;

	String queryData;

	/**
	 * level and count default to 0 and are not range-checked.
	 */
	int level;

	String courseId;

	String courseCoverVersion;

	int count;

	String defaultCover;

	/**
	 * Null until setBreadCrum is called; the getter returns the stored list itself.
	 */
	ArrayList<String> breadCrum;

	public ArrayList<String> getBreadCrum() {
		return breadCrum;
	}

	public int getCount() {
		return count;
	}

	public String getCourseCoverVersion() {
		return courseCoverVersion;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getDefaultCover() {
		return defaultCover;
	}

	public int getLevel() {
		return level;
	}

	public String getQueryData() {
		return queryData;
	}

	public String getTitle() {
		return title;
	}

	public void setBreadCrum(ArrayList<String> breadCrum) {
		this.breadCrum = breadCrum;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setCourseCoverVersion(String courseCoverVersion) {
		this.courseCoverVersion = courseCoverVersion;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setDefaultCover(String defaultCover) {
		this.defaultCover = defaultCover;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setQueryData(String queryData) {
		this.queryData = queryData;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
