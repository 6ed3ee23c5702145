/*
 * Describes one page of a user's collected images. pageIndex, pageSize and totalCount come from
 * the reply's camelCase keys, and collectImageList holds the UserCollectImage entries. The three
 * counters start at 0 and the list at null, and Gson keeps those starting values for any key the
 * reply leaves out. Callers build or adjust an instance through setters, through fluent methods
 * that return this for chaining, or through addCollectImageListItem; equals, hashCode and toString
 * cover all four fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetTopCollectImages implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts at 0 rather than null, so unboxing the getter's result into an int does not throw for a
   * reply that lacks the key.
   */
  @SerializedName("pageIndex")
  private Integer pageIndex = 0;

  @SerializedName("pageSize")
  private Integer pageSize = 0;

  @SerializedName("totalCount")
  private Integer totalCount = 0;

  @SerializedName("collectImageList")
  private List<UserCollectImage> collectImageList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  
  /**
   * Appends to the list, creating an ArrayList first when none is set. A list handed to
   * setCollectImageList is stored as given, so this call adds to the caller's own list object.
   */
  public ResDataGetTopCollectImages addCollectImageListItem(UserCollectImage collectImageListItem) {
    if (this.collectImageList == null) {
      this.collectImageList = new ArrayList<UserCollectImage>();
    }
    this.collectImageList.add(collectImageListItem);
    return this;
  }

  /**
   * Get collectImageList
   * @return collectImageList
  **/
  public List<UserCollectImage> getCollectImageList() {
    return collectImageList;
  }

  public void setCollectImageList(List<UserCollectImage> collectImageList) {
    this.collectImageList = collectImageList;
  }

  public ResDataGetTopCollectImages collectImageList(List<UserCollectImage> collectImageList) {
    this.collectImageList = collectImageList;
    return this;
  }

  /**
   * Get pageIndex
   * @return pageIndex
  **/
  public Integer getPageIndex() {
    return pageIndex;
  }

  public void setPageIndex(Integer pageIndex) {
    this.pageIndex = pageIndex;
  }

  public ResDataGetTopCollectImages pageIndex(Integer pageIndex) {
    this.pageIndex = pageIndex;
    return this;
  }

  /**
   * Get pageSize
   * @return pageSize
  **/
  public Integer getPageSize() {
    return pageSize;
  }

  public void setPageSize(Integer pageSize) {
    this.pageSize = pageSize;
  }

  public ResDataGetTopCollectImages pageSize(Integer pageSize) {
    this.pageSize = pageSize;
    return this;
  }

  /**
   * Get totalCount
   * @return totalCount
  **/
  public Integer getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(Integer totalCount) {
    this.totalCount = totalCount;
  }

  public ResDataGetTopCollectImages totalCount(Integer totalCount) {
    this.totalCount = totalCount;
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
    ResDataGetTopCollectImages resDataGetTopCollectImages = (ResDataGetTopCollectImages) o;
    // Lists are compared element by element in order, so the same images in a different order make
    // two pages unequal.
    return Objects.equals(this.pageIndex, resDataGetTopCollectImages.pageIndex) &&
        Objects.equals(this.pageSize, resDataGetTopCollectImages.pageSize) &&
        Objects.equals(this.totalCount, resDataGetTopCollectImages.totalCount) &&
        Objects.equals(this.collectImageList, resDataGetTopCollectImages.collectImageList);
  }

  @Override
  public int hashCode() {
    // A fresh instance hashes to 923521: starting from 1, each of the four steps multiplies by 31
    // and adds 0, because Integer 0 hashes to 0 and the null list adds 0.
    return Objects.hash(pageIndex, pageSize, totalCount, collectImageList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetTopCollectImages {\n" +
        "    pageIndex: " + toIndentedString(pageIndex) + "\n" +
        "    pageSize: " + toIndentedString(pageSize) + "\n" +
        "    totalCount: " + toIndentedString(totalCount) + "\n" +
        "    collectImageList: " + toIndentedString(collectImageList) + "\n" +
        "}";
    return sb;
  }
}
