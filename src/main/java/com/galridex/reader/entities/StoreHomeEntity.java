/*
 * Holds one section of a store home screen: its type, title, query data, paging skip, sort
 * settings, display settings, and the book and live-session lists shown in it. The lists fill up
 * step by step. addItemList and addLiveSessionItemInList append to what is already held, clearData
 * empties only the book list, and the setters replace the list objects outright.
 */
package com.galridex.reader.entities;

import com.galridex.reader.models.LiveSessionModel;

import java.io.Serializable;
import java.util.ArrayList;

import torvobex.FeedSortType;

public class StoreHomeEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type;

	/**
	 * Starts as the text of an empty JSON object instead of null, so readers get a parseable value
	 * before setQueryData runs.
	 */
	public String queryData = "{}";

	public String title;

	public int skip;

	public int level = 0;

	private String filterLabel;

	private String sortBy;

	private String sortDir;

	private ArrayList<BookEntity> itemList = new ArrayList<>();

	private ArrayList<LiveSessionModel> liveSessionsList = new ArrayList<>();

	public boolean isLoading;

	/**
	 * Defaults to 36; the unit is left to the code that applies it.
	 */
	private int marginTop = 36;

	private FeedSortType storeSection;

	private int titleIcon;

	/**
	 * Starts true and changes only when its setter is called with false.
	 */
	private boolean isGraphyCurated = true;

	/**
	 * Appends rather than replaces, so passing the same page twice duplicates its books; a null
	 * argument makes addAll throw NullPointerException.
	 */
	public void addItemList(ArrayList<BookEntity> items) {
		itemList.addAll(items);
	}

	public void addLiveSessionItemInList(ArrayList<LiveSessionModel> sessions) {
		liveSessionsList.addAll(sessions);
	}

	/**
	 * Empties the book list in place and keeps the same list object, leaving liveSessionsList
	 * untouched. The null check covers a list replaced with null through setItemList.
	 */
	public void clearData() {
		if (itemList != null) {
			itemList.clear();
		}
	}

	public String getFilterLabel() {
		return filterLabel;
	}

	public boolean getIsGraphyCurated() {
		return isGraphyCurated;
	}

	public ArrayList<BookEntity> getItemList() {
		return itemList;
	}

	public int getLevel() {
		return level;
	}

	public ArrayList<LiveSessionModel> getLiveSessionsList() {
		return liveSessionsList;
	}

	public int getMarginTop() {
		return marginTop;
	}

	public String getQueryData() {
		return queryData;
	}

	public int getSkip() {
		return skip;
	}

	public String getSortBy() {
		return sortBy;
	}

	public String getSortDir() {
		return sortDir;
	}

	public FeedSortType getStoreSection() {
		return storeSection;
	}

	public String getTitle() {
		return title;
	}

	public int getTitleIcon() {
		return titleIcon;
	}

	public String getType() {
		return type;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setFilterLabel(String filterLabel) {
		this.filterLabel = filterLabel;
	}

	public void setGraphyCurated(boolean isGraphyCurated) {
		this.isGraphyCurated = isGraphyCurated;
	}

	public void setIsLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public void setItemList(ArrayList<BookEntity> itemList) {
		this.itemList = itemList;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLiveSessionsList(ArrayList<LiveSessionModel> liveSessionsList) {
		this.liveSessionsList = liveSessionsList;
	}

	public void setMarginTop(int marginTop) {
		this.marginTop = marginTop;
	}

	public void setQueryData(String queryData) {
		this.queryData = queryData;
	}

	public void setSkip(int skip) {
		this.skip = skip;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public void setSortDir(String sortDir) {
		this.sortDir = sortDir;
	}

	public void setStoreSection(FeedSortType storeSection) {
		this.storeSection = storeSection;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleIcon(int titleIcon) {
		this.titleIcon = titleIcon;
	}

	public void setType(String type) {
		this.type = type;
	}

}
