/*
 * Holds one page of tag comments from a JSON reply: a sync tag, a total count, a has-more value
 * and the list of TagComment entries, each mapped by Gson from its snake_case key. A key missing
 * from the reply leaves the starting value, so syncTag reads as "" and the two counts as 0 rather
 * than null. comments stays null until the reply or addCommentsItem supplies it. All four fields
 * feed equals, hashCode and toString in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetTagComments implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The empty-string default lets callers read the value without a null check when the reply
   * leaves out "sync_tag".
   */
  @SerializedName("sync_tag")
  private String syncTag = "";

  @SerializedName("all_count")
  private Integer allCount = 0;

  /**
   * This is an Integer rather than a boolean, so it is read and compared as a number; 0 is what a
   * reply without the key leaves.
   */
  @SerializedName("has_more")
  private Integer hasMore = 0;

  @SerializedName("comments")
  private List<TagComment> comments = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  
  /**
   * Builds the list on demand. Without the null check, the first call after construction would
   * throw a NullPointerException, because comments starts as null.
   */
  public ResDataGetTagComments addCommentsItem(TagComment commentsItem) {
    if (this.comments == null) {
      this.comments = new ArrayList<TagComment>();
    }
    this.comments.add(commentsItem);
    return this;
  }

  /**
   * Get allCount
   * @return allCount
  **/
  public Integer getAllCount() {
    return allCount;
  }

  public void setAllCount(Integer allCount) {
    this.allCount = allCount;
  }

  public ResDataGetTagComments allCount(Integer allCount) {
    this.allCount = allCount;
    return this;
  }

  /**
   * Get comments
   * @return comments
  **/
  public List<TagComment> getComments() {
    return comments;
  }

  public void setComments(List<TagComment> comments) {
    this.comments = comments;
  }

  public ResDataGetTagComments comments(List<TagComment> comments) {
    this.comments = comments;
    return this;
  }

  /**
   * Get hasMore
   * @return hasMore
  **/
  public Integer getHasMore() {
    return hasMore;
  }

  public void setHasMore(Integer hasMore) {
    this.hasMore = hasMore;
  }

  public ResDataGetTagComments hasMore(Integer hasMore) {
    this.hasMore = hasMore;
    return this;
  }

  /**
   * Get syncTag
   * @return syncTag
  **/
  public String getSyncTag() {
    return syncTag;
  }

  public void setSyncTag(String syncTag) {
    this.syncTag = syncTag;
  }

  public ResDataGetTagComments syncTag(String syncTag) {
    this.syncTag = syncTag;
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
    ResDataGetTagComments resDataGetTagComments = (ResDataGetTagComments) o;
    // Each field is compared with Objects.equals, so two nulls count as equal; the comment lists
    // must hold equal elements in the same order.
    return Objects.equals(this.syncTag, resDataGetTagComments.syncTag) &&
        Objects.equals(this.allCount, resDataGetTagComments.allCount) &&
        Objects.equals(this.hasMore, resDataGetTagComments.hasMore) &&
        Objects.equals(this.comments, resDataGetTagComments.comments);
  }

  @Override
  public int hashCode() {
    return Objects.hash(syncTag, allCount, hasMore, comments);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetTagComments {\n" +
        "    syncTag: " + toIndentedString(syncTag) + "\n" +
        "    allCount: " + toIndentedString(allCount) + "\n" +
        "    hasMore: " + toIndentedString(hasMore) + "\n" +
        "    comments: " + toIndentedString(comments) + "\n" +
        "}";
    return sb;
  }
}
