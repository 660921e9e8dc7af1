/*
 * Pairs a shipped item's name with its tracking id as Serializable mutable state; both strings
 * stay null until their setters run.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class TrackItem implements Serializable {

	private String pickrrTrackingId;

	private String itemName;

	public String getItemName() {
		return itemName;
	}

	public String getPickrrTrackingId() {
		return pickrrTrackingId;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public void setPickrrTrackingId(String pickrrTrackingId) {
		this.pickrrTrackingId = pickrrTrackingId;
	}

}
