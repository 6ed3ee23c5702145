/*
 * Pairs a count with a list of share media entries, both decoded by Gson from snake-case JSON
 * keys. The two fields are independent: appending items leaves the count unchanged, and setting
 * the count leaves the list unchanged. Both fields take part in equality, hashing and toString, in
 * that order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetOrgShareMediaListByPage
 */
public class ResDataGetOrgShareMediaListByPage implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * This starts at 0, not null, so a reply with no "all_count" key leaves it at 0, because Gson
   * builds the object through its no-argument constructor. It is stored as sent and not checked
   * against the list's size.
   */
  @SerializedName("all_count")
  private Integer allCount = 0;

  @SerializedName("share_media_list")
  private List<ShareMediaInfo> shareMediaList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates the list on the first call when it is null, then appends. The item, even if null, is
   * added as given.
   */
  public ResDataGetOrgShareMediaListByPage addShareMediaListItem(ShareMediaInfo shareMediaListItem) {
    if (this.shareMediaList == null) {
      this.shareMediaList = new ArrayList<ShareMediaInfo>();
    }
    this.shareMediaList.add(shareMediaListItem);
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

  /**
   * Returns this object so that calls can be chained, for example new
   * ResDataGetOrgShareMediaListByPage().allCount(5).shareMediaList(list).
   */
  public ResDataGetOrgShareMediaListByPage allCount(Integer allCount) {
    this.allCount = allCount;
    return this;
  }

   /**
   * Get shareMediaList
   * @return shareMediaList
  **/
  public List<ShareMediaInfo> getShareMediaList() {
    return shareMediaList;
  }

  public void setShareMediaList(List<ShareMediaInfo> shareMediaList) {
    this.shareMediaList = shareMediaList;
  }

  public ResDataGetOrgShareMediaListByPage shareMediaList(List<ShareMediaInfo> shareMediaList) {
    this.shareMediaList = shareMediaList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetOrgShareMediaListByPage.class != o.getClass()) {
      return false;
    }
    ResDataGetOrgShareMediaListByPage resDataGetOrgShareMediaListByPage = (ResDataGetOrgShareMediaListByPage) o;
    // Integer values are compared by value, not by identity, so two separately decoded 5s still
    // match. The list comparison then checks elements in order.
    return Objects.equals(this.allCount, resDataGetOrgShareMediaListByPage.allCount) &&
        Objects.equals(this.shareMediaList, resDataGetOrgShareMediaListByPage.shareMediaList);
  }

  @Override
  public int hashCode() {
    // With the defaults (count 0, list null), the result is 31 * (31 * 1 + 0) + 0 = 961.
    return Objects.hash(allCount, shareMediaList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetOrgShareMediaListByPage {\n" +
        "    allCount: " + toIndentedString(allCount) + "\n" +
        "    shareMediaList: " + toIndentedString(shareMediaList) + "\n" +
        "}";
    return sb;
  }
}
