/*
 * Holds the list of NewsSysTags entries from a JSON reply, which Gson fills from the "tag_list"
 * key. Callers can replace the list through the setter or the fluent method, or add entries one at
 * a time with addTagListItem. equals, hashCode and toString all work from that one field.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetShareNewsSysTags implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("tag_list")
  private List<NewsSysTags> tagList = null;

  /**
   * Prints a nested value one level deeper by putting four spaces after each newline in its
   * toString output; null prints as the word "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  
  /**
   * Creates an ArrayList on first use, so adding works before any list was set. A list given to
   * the setter is stored as given, so this adds to that same list object.
   */
  public ResDataGetShareNewsSysTags addTagListItem(NewsSysTags tagListItem) {
    if (this.tagList == null) {
      this.tagList = new ArrayList<NewsSysTags>();
    }
    this.tagList.add(tagListItem);
    return this;
  }

  /**
   * Get tagList
   * @return tagList
  **/
  public List<NewsSysTags> getTagList() {
    return tagList;
  }

  public void setTagList(List<NewsSysTags> tagList) {
    this.tagList = tagList;
  }

  public ResDataGetShareNewsSysTags tagList(List<NewsSysTags> tagList) {
    this.tagList = tagList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetShareNewsSysTags resDataGetShareNewsSysTags = (ResDataGetShareNewsSysTags) o;
    return Objects.equals(this.tagList, resDataGetShareNewsSysTags.tagList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(tagList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetShareNewsSysTags {\n" +
        "    tagList: " + toIndentedString(tagList) + "\n" +
        "}";
    return sb;
  }
}
