/*
 * Carries one RSS feed entry as Serializable mutable state, set and read through accessors: title,
 * description, link, publish date, author, image size and related article ids.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class RSSItem implements Serializable {

	private static final long serialVersionUID = 1L;

	// RSS item title
	private String _title;

	private String id;

	// RSS item description
	private String _description;

	// RSS item link
	private String _link;

	// RSS item publish date
	private String _pubdate;

	private String author;

	/**
	 * Both image dimensions stay 0 until their setters are called.
	 */
	private int imgWidth;

	private int imgHeight;

	/**
	 * Created empty in the constructor, so the getter returns a list rather than null unless
	 * setCircleArticles is given null; the getter hands back the live list.
	 */
	private ArrayList<String> circleArticles;

	/**
	 * Package-private, so classes in this package may read or write it directly; it starts false.
	 */
	boolean cover;

	/**
	 * Stored as a plain string; no pattern is compiled or applied here.
	 */
	private String cleanRegex;

	private String deepLink;

	public RSSItem() {
		circleArticles = new ArrayList<String>();
		cover = false;
	}

	public String getAuthor() {
		return this.author;
	}

	public ArrayList<String> getCircleArticles() {
		return circleArticles;
	}

	public String getCleanRegex() {
		return cleanRegex;
	}

	public String getDeepLink() {
		return deepLink;
	}

	public String getDescription() {
		return this._description;
	}

	public String getId() {
		return id;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public String getLink() {
		return this._link;
	}

	public String getPubdate() {
		return this._pubdate;
	}

	public String getTitle() {
		return this._title;
	}

	public boolean isCover() {
		return cover;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setCircleArticles(ArrayList<String> circleArticles) {
		this.circleArticles = circleArticles;
	}

	public void setCleanRegex(String cleanRegex) {
		this.cleanRegex = cleanRegex;
	}

	public void setCover(boolean cover) {
		this.cover = cover;
	}

	public void setDeepLink(String deepLink) {
		this.deepLink = deepLink;
	}

	public void setDescription(String _description) {
		this._description = _description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public void setLink(String _link) {
		this._link = _link;
	}

	public void setPubdate(String _pubdate) {
		this._pubdate = _pubdate;
	}

	public void setTitle(String _title) {
		this._title = _title;
	}

}
