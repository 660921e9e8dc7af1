/*
 * Groups a titled list of books under an item id and type, as Serializable state whose public
 * fields can also be set directly.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class StoreItemEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String title;
	/**
	 * Has no default value, so it is null until assigned, and callers that iterate it must check
	 * for that.
	 */
	public ArrayList<BookEntity> itemList;
	public String itemId;
	public String type;
	
	public String getItemId() {
		return itemId;
	}
	public ArrayList<BookEntity> getItemList() {
		return itemList;
	}
	public String getTitle() {
		return title;
	}
	public String getType() {
		return type;
	}
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
	public void setItemList(ArrayList<BookEntity> itemList) {
		this.itemList = itemList;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(String type) {
		this.type = type;
	}

}
