/*
 * Holds one comment for display: its HTML body, time text, author name, profile URL, ids, an
 * optional attached image with its size, and admin and blocked flags. It is a Serializable bean
 * with no logic. Some fields are public and reachable both directly and through accessors, while
 * the image and blocked fields are reachable only through accessors.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; any field change
 * makes earlier serialized instances unreadable.
 */
public class CommentsEntity  implements Serializable{

	public String commentHtml;
	public String time;
	public String name;
	public String profileUrl;
	public String commentId;
	/**
	 * Image width, height and URL are separate fields, and nothing requires them to be set
	 * together. Unset sizes read as 0 and an unset URL reads as null.
	 */
	private int imgWidth;
	private int imgHeight;
	private String imgUrl;
	public String userId;
	public boolean isAdmin;
	private boolean isBlockedUser;

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public int getImgWidth() {
		return imgWidth;
	}

	public void setImgWidth(int imgWidth) {
		this.imgWidth = imgWidth;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getCommentHtml() {
		return commentHtml;
	}
	public void setCommentHtml(String commentHtml) {
		this.commentHtml = commentHtml;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProfileUrl() {
		return profileUrl;
	}
	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}
	public String getCommentId() {
		return commentId;
	}
	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public boolean isBlockedUser() {
		return isBlockedUser;
	}
	public void setBlockedUser(boolean isBlockedUser) {
		this.isBlockedUser = isBlockedUser;
	}

	/**
	 * @return the isAdmin
	 */
	public boolean isAdmin() {
		return isAdmin;
	}
	/**
	 * @param isAdmin the isAdmin to set
	 */
	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	
}
