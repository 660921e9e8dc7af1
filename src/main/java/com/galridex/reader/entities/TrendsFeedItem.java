/*
 * Holds one trend entry, a label and its count, as Serializable state. The count is kept as a
 * string, so any numeric use must parse it.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class TrendsFeedItem implements Serializable {

	// Trend count
	public String trendCount;

	// Trend Label
	public String trendLabel;

	public String getTrendCount() {
		return trendCount;
	}

	public String getTrendLabel() {
		return trendLabel;
	}

	public void setTrendCount(String trendCount) {
		this.trendCount = trendCount;
	}

	public void setTrendLabel(String trendLabel) {
		this.trendLabel = trendLabel;
	}

}
