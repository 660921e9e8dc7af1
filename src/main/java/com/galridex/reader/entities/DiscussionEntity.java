/*
 * Holds one discussion post as a serializable bean: course id and item title, created date, feed
 * id, poster name, owner id and profile image, the post body as HTML, an optional image with its
 * size, admin, pinned and blocked flags, and a list of comments. Each accessor reads or writes one
 * field directly, with no checks or copies, so callers fill it through setters and read it back
 * through getters.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscussionEntity
  implements Serializable
{
  /**
   * Stays null until setComments is called, since nothing here creates the list; the getter hands
   * back the same list object, so changes a caller makes to it show up in this entity.
   */
  private ArrayList<CommentsEntity> comments;
  private String courseId;
  private String courseItemTitle;
  private String createdDate;
  private String feedId;
  /**
   * Image height and width default to 0 until set, so an unset size reads the same as a real zero.
   */
  private int imgHeight;
  private String imgUrl;
  private int imgWidth;
  private boolean isAdmin;
  /**
   * The only field with an explicit start value; isAdmin and isPinned also start false, by the
   * Java default.
   */
  private boolean isBlockedUser = false;
  private boolean isPinned;
  private String name;
  private String ownerId;
  private String postHtml;
  private String profileImageUrl;

  public ArrayList<CommentsEntity> getComments()
  {
    return this.comments;
  }

  public String getCourseId()
  {
    return this.courseId;
  }

  public String getCourseItemTitle()
  {
    return this.courseItemTitle;
  }

  public String getCreatedDate()
  {
    return this.createdDate;
  }

  public String getFeedId()
  {
    return this.feedId;
  }

  public int getImgHeight()
  {
    return this.imgHeight;
  }

  public String getImgUrl()
  {
    return this.imgUrl;
  }

  public int getImgWidth()
  {
    return this.imgWidth;
  }

  public String getName()
  {
    return this.name;
  }

  public String getOwnerId()
  {
    return this.ownerId;
  }

  public String getPostHtml()
  {
    return this.postHtml;
  }

  public String getProfileImageUrl()
  {
    return this.profileImageUrl;
  }

  public boolean isAdmin()
  {
    return this.isAdmin;
  }

  public boolean isBlockedUser()
  {
    return this.isBlockedUser;
  }

  public boolean isPinned()
  {
    return this.isPinned;
  }

  public void setBlockedUser(boolean blockedUser)
  {
    this.isBlockedUser = blockedUser;
  }

  public void setComments(ArrayList<CommentsEntity> comments)
  {
    this.comments = comments;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public void setCourseItemTitle(String courseItemTitle)
  {
    this.courseItemTitle = courseItemTitle;
  }

  public void setCreatedDate(String createdDate)
  {
    this.createdDate = createdDate;
  }

  public void setFeedId(String feedId)
  {
    this.feedId = feedId;
  }

  public void setImgHeight(int imgHeight)
  {
    this.imgHeight = imgHeight;
  }

  public void setImgUrl(String imgUrl)
  {
    this.imgUrl = imgUrl;
  }

  public void setImgWidth(int imgWidth)
  {
    this.imgWidth = imgWidth;
  }

  public void setIsAdmin(boolean admin)
  {
    this.isAdmin = admin;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setOwnerId(String ownerId)
  {
    this.ownerId = ownerId;
  }

  public void setPinned(boolean pinned)
  {
    this.isPinned = pinned;
  }

  public void setPostHtml(String postHtml)
  {
    this.postHtml = postHtml;
  }

  public void setProfileImageUrl(String profileImageUrl)
  {
    this.profileImageUrl = profileImageUrl;
  }
}
