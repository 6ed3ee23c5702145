/*
 * Holds a list of Tag objects from the tags JSON key; the field starts as null, so a response
 * without the key can be told apart from one with an empty array.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 标签列表
 */
public class ResDataGetOrgTags implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 标签
   */
  @SerializedName("tags")
  private List<Tag> tags = null;

  public List<Tag> getTags() {
    return tags;
  }

  public void setTags(List<Tag> tags) {
    this.tags = tags;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetOrgTags other = (ResDataGetOrgTags) o;
    // Lists are compared element by element, so the same tags in a different order make two
    // instances unequal.
    return Objects.equals(this.tags, other.tags);
  }

  @Override
  public int hashCode() {
    // Objects.hash over one field equals 31 plus the list's own hash, which is 31 when the list is
    // null.
    return Objects.hash(tags);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetOrgTags {\n");
    sb.append("    tags: ").append(toIndentedString(tags)).append("\n");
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
