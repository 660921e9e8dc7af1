/*
 * Models one notification as a serializable bean of text fields: category, course id and type,
 * custom icon and image, date, link and sub-link, message and title. Each getter returns its field
 * and each setter replaces it, with no parsing, so a date or link stays exactly the string the
 * caller supplied.
 */
package com.galridex.reader.entities;

import java.io.Serializable;

public class NotificationEntity
  implements Serializable
{
  private String category;
  private String courseId;
  private String courseType;
  private String customIcon;
  private String customImage;
  /**
   * The date is kept as text, so any formatting or comparison has to happen outside this class.
   */
  private String date;
  private String link;
  private String message;
  private String profileImageUrl;
  /**
   * Stored next to link as a second string; neither is checked or combined here.
   */
  private String subLink;
  private String title;

  public String getCategory()
  {
    return this.category;
  }

  public String getCourseId()
  {
    return this.courseId;
  }

  public String getCourseType()
  {
    return this.courseType;
  }

  public String getCustomIcon()
  {
    return this.customIcon;
  }

  public String getCustomImage()
  {
    return this.customImage;
  }

  public String getDate()
  {
    return this.date;
  }

  public String getLink()
  {
    return this.link;
  }

  public String getMessage()
  {
    return this.message;
  }

  public String getSubLink()
  {
    return this.subLink;
  }

  public String getTitle()
  {
    return this.title;
  }

  public void setCategory(String category)
  {
    this.category = category;
  }

  public void setCourseId(String courseId)
  {
    this.courseId = courseId;
  }

  public void setCourseType(String courseType)
  {
    this.courseType = courseType;
  }

  public void setCustomIcon(String customIcon)
  {
    this.customIcon = customIcon;
  }

  public void setCustomImage(String customImage)
  {
    this.customImage = customImage;
  }

  public void setDate(String date)
  {
    this.date = date;
  }

  public void setLink(String link)
  {
    this.link = link;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }

  public void setSubLink(String subLink)
  {
    this.subLink = subLink;
  }

  public void setTitle(String title)
  {
    this.title = title;
  }
}
