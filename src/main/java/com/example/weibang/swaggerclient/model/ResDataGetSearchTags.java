/*
 * Wraps a list of tag name strings, which Gson decodes from the "tagNames" key. The list is either
 * set whole or built by appends that create it on first use. That list alone decides equality,
 * hashing and the text form.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetSearchTags
 */
public class ResDataGetSearchTags implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null until a list is decoded, set or started by addTagNamesItem.
   */
  @SerializedName("tagNames")
  private List<String> tagNames = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * On a null list, first creates an ArrayList. Each string is then appended in order, including
   * duplicates and null.
   */
  public ResDataGetSearchTags addTagNamesItem(String tagNamesItem) {
    if (this.tagNames == null) {
      this.tagNames = new ArrayList<String>();
    }
    this.tagNames.add(tagNamesItem);
    return this;
  }

   /**
   * Get tagNames
   * @return tagNames
  **/
  public List<String> getTagNames() {
    return tagNames;
  }

  public void setTagNames(List<String> tagNames) {
    this.tagNames = tagNames;
  }

  public ResDataGetSearchTags tagNames(List<String> tagNames) {
    this.tagNames = tagNames;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Only an object of exactly this class can compare equal.
    if (o == null || ResDataGetSearchTags.class != o.getClass()) {
      return false;
    }
    ResDataGetSearchTags resDataGetSearchTags = (ResDataGetSearchTags) o;
    // The same names in a different order are not equal, since list equality is ordered.
    return Objects.equals(this.tagNames, resDataGetSearchTags.tagNames);
  }

  @Override
  public int hashCode() {
    // A null list hashes to 31, and an empty one to 32.
    return Objects.hash(tagNames);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetSearchTags {\n" +
        "    tagNames: " + toIndentedString(tagNames) + "\n" +
        "}";
    return sb;
  }
}
