/*
 * Records one subscription as Serializable mutable state: its title, id, status, date, next
 * billing date, paid count, plan, thumbnail and a boolean flag.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class SubscriptionEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * title, subscriptionId, status, date and nextBillingDate are public, so they can be written
	 * without the setters.
	 */
	public String title;

	public String subscriptionId;

	/**
	 * The status and both dates are plain strings; nothing here parses dates or limits the status
	 * values.
	 */
	public String status;

	public String date;

	public String nextBillingDate;

	/**
	 * Defaults to 0 and is never incremented here; only setPaidCount changes it.
	 */
	private int paidCount;

	private String plan;

	private String thumbnailUrl;
	
	/**
	 * Defaults to false, and only setMemv1 changes it.
	 */
	private boolean isMemv1 = false;
	
	public String getDate() {
		return date;
	}

	public String getNextBillingDate() {
		return nextBillingDate;
	}

	public int getPaidCount() {
		return paidCount;
	}

	public String getPlan() {
		return plan;
	}

	public String getStatus() {
		return status;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getTitle() {
		return title;
	}
	

	public boolean isMemv1() {
		return isMemv1;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setMemv1(boolean isMemv1) {
		this.isMemv1 = isMemv1;
	}

	public void setNextBillingDate(String nextBillingDate) {
		this.nextBillingDate = nextBillingDate;
	}

	public void setPaidCount(int paidCount) {
		this.paidCount = paidCount;
	}

	public void setPlan(String plan) {
		this.plan = plan;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnailUrl = thumbnailUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
