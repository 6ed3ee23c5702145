/*
 * Holds a news item's tag as an id and a name, both strings that start empty and are read from
 * JSON keys "tag_id" and "tag_name". Its fields, equality and printing match NewsSysTags field for
 * field, yet the two never compare equal because equals checks the exact class.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 新闻所属标签
 */
public class NewsShareTag implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 标签id
   */
  @SerializedName("tag_id")
  private String tagId = "";

  /**
   * 标签名称
   */
  @SerializedName("tag_name")
  private String tagName = "";

  public String getTagId() {
    return tagId;
  }

  public void setTagId(String tagId) {
    this.tagId = tagId;
  }

  public String getTagName() {
    return tagName;
  }

  public void setTagName(String tagName) {
    this.tagName = tagName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    NewsShareTag other = (NewsShareTag) o;
    // Two tags with the same id but different names are unequal; equality is not by id alone.
    return Objects.equals(this.tagId, other.tagId) &&
        Objects.equals(this.tagName, other.tagName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(tagId, tagName);
  }

  @Override
  public String toString() {
    // For tagId "7" and tagName "x" the result is "class NewsShareTag {\n    tagId: 7\n
    // tagName: x\n}", with no quotes around the strings.
    StringBuilder sb = new StringBuilder();
    sb.append("class NewsShareTag {\n");
    sb.append("    tagId: ").append(toIndentedString(tagId)).append("\n");
    sb.append("    tagName: ").append(toIndentedString(tagName)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
