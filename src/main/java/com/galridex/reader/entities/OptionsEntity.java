/*
 * Holds one option with an id, a color as an int and a map of content strings keyed by string.
 */
package com.galridex.reader.entities;

import java.io.Serializable;
import java.util.HashMap;

public class OptionsEntity
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  public int color;
  /**
   * The setter keeps the caller's map itself, not a copy, and the getter returns that same map.
   */
  public HashMap<String, String> content;
  public String optionId;

  public int getColor()
  {
    return this.color;
  }

  public HashMap<String, String> getContent()
  {
    return this.content;
  }

  public String getOptionId()
  {
    return this.optionId;
  }

  public void setColor(int color)
  {
    this.color = color;
  }

  public void setContent(HashMap<String, String> content)
  {
    this.content = content;
  }

  public void setOptionId(String optionId)
  {
    this.optionId = optionId;
  }
}
