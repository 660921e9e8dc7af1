/*
 * Describes one entry in a course table of contents together with the learner's state for it. That
 * state covers the type and ids, video length, seek position and time spent, test and download
 * status, completion, two lock flags, drip values and a new-item flag. It is a Serializable bean
 * with plain accessors only, and no method derives one value from another. Whether related fields
 * agree, such as download status and progress, or completed and locked, depends entirely on the
 * code that sets them.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the fields. Adding, removing or
 * retyping a field breaks reading instances serialized before the change.
 */
public class CourseTocItem implements Serializable {

	private String title;

	private String subTitle;

	private String type;

	private String id;

	private String postId;
	
	/**
	 * Defaults to false; it is stored as given and not tied to videoDuration or videoSeekPosition
	 * here.
	 */
	private boolean forceVideoCompletion;

	/**
	 * @return the forceVideoCompletion
	 */
	public boolean isForceVideoCompletion() {
		return forceVideoCompletion;
	}

	/**
	 * @param forceVideoCompletion the forceVideoCompletion to set
	 */
	public void setForceVideoCompletion(boolean forceVideoCompletion) {
		this.forceVideoCompletion = forceVideoCompletion;
	}

	private int videoDuration;

	private int resourceId;
	
	private String testStatus;
	
	private String downloadStatus;

	/**
	 * Held as raw JSON text; nothing here parses it, so malformed content is stored without error.
	 */
	private String activityDataJson;

	private boolean completed;

	/**
	 * isLocked and locked2 are independent flags, both false by default; setting one never changes
	 * the other.
	 */
	private boolean isLocked = false;

	private boolean locked2 = false;

	/**
	 * totalTimeSpent and videoDuration are ints while videoSeekPosition is a long; no conversion
	 * or comparison between them is done here.
	 */
	private  int totalTimeSpent;

	private long videoSeekPosition;

	private String videoType;

	/**
	 * Reached only through getCommentId and setCommentId despite the capitalised field name.
	 */
	private String CommentId;

	public String getCommentId() {
		return CommentId;
	}

	public void setCommentId(String commentId) {
		CommentId = commentId;
	}

	public long getVideoSeekPosition() {
		return videoSeekPosition;
	}

	public void setVideoSeekPosition(long videoSeekPosition) {
		this.videoSeekPosition = videoSeekPosition;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	private String postInstruction;
	public int getTotalTimeSpent() {
		return totalTimeSpent;
	}

	public void setTotalTimeSpent(int totalTimeSpent) {
		this.totalTimeSpent = totalTimeSpent;
	}

	/**
	 * The drip values are stored as given and default to 0: dripdate and dripEndDate as longs,
	 * dripDays and dripTotalDays as ints. No ordering or range between them is checked.
	 */
	private long dripdate;
	private long dripEndDate;
	private boolean prerequisite;

	private int dripDays;

	private int dripTotalDays;

	public boolean isNewItem() {
		return newItem;
	}

	public void setNewItem(boolean newItem) {
		this.newItem = newItem;
	}

	/**
	 * Defaults to false, like completed and prerequisite.
	 */
	private boolean newItem;

	public boolean isLocked2() {
		return locked2;
	}

	public void setLocked2(boolean locked2) {
		this.locked2 = locked2;
	}

	public long getDripdate() {
		return dripdate;
	}

	public void setDripdate(long dripdate) {
		this.dripdate = dripdate;
	}

	public long getDripEndDate() {
		return dripEndDate;
	}

	public void setDripEndDate(long dripEndDate) {
		this.dripEndDate = dripEndDate;
	}

	public boolean isPrerequisite() {
		return prerequisite;
	}

	public void setPrerequisite(boolean prerequisite) {
		this.prerequisite = prerequisite;
	}

	public int getDripDays() {
		return dripDays;
	}

	public void setDripDays(int dripDays) {
		this.dripDays = dripDays;
	}

	public int getDripTotalDays() {
		return dripTotalDays;
	}

	public void setDripTotalDays(int dripTotalDays) {
		this.dripTotalDays = dripTotalDays;
	}

	public boolean isLocked() {
		return isLocked;
	}

	public void setLocked(boolean locked) {
		isLocked = locked;
	}

	/**
	 * Icon visibility, download progress and download status are set separately. Progress defaults
	 * to 0, status to null and the icon flag to false.
	 */
	private boolean showDownloadIcon;

	private int downloadProgress;

	public String getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(String downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(int downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public boolean isShowDownloadIcon() {
		return showDownloadIcon;
	}

	public void setShowDownloadIcon(boolean showDownloadIcon) {
		this.showDownloadIcon = showDownloadIcon;
	}

	public String getTitle() {
		return title;
	}

	public boolean isCompleted() {
		return completed;
	}

	public void setCompleted(boolean completed) {
		this.completed = completed;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	public int getResourceId() {
		return resourceId;
	}

	public void setResourceId(int resourceId) {
		this.resourceId = resourceId;
	}

	public String getActivityDataJson() {
		return activityDataJson;
	}

	public void setActivityDataJson(String activityDataJson) {
		this.activityDataJson = activityDataJson;
	}

	public String getTestStatus() {
		return testStatus;
	}

	public void setTestStatus(String testStatus) {
		this.testStatus = testStatus;
	}

	public String getPostInstruction() {
		return postInstruction;
	}

	public void setPostInstruction(String postInstruction) {
		this.postInstruction = postInstruction;
	}
}
