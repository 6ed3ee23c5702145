/*
 * Carries a list of share media entries that Gson decodes from the "share_media_list" key of a
 * JSON reply. Callers set the list whole or append to it. Equality, hashing and the printed form
 * all rest on that list alone, and the class keeps no other state.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetOrgShareMediaList
 */
public class ResDataGetOrgShareMediaList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The JSON key uses snake case while the Java field uses camel case, and the annotation maps one
   * to the other. Without it, Gson would look for "shareMediaList".
   */
  @SerializedName("share_media_list")
  private List<ShareMediaInfo> shareMediaList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * On a null list, the first call creates an empty ArrayList before appending, so callers need no
   * setup. Later calls add to the same list, or to whatever list the setter last stored.
   */
  public ResDataGetOrgShareMediaList addShareMediaListItem(ShareMediaInfo shareMediaListItem) {
    if (this.shareMediaList == null) {
      this.shareMediaList = new ArrayList<ShareMediaInfo>();
    }
    this.shareMediaList.add(shareMediaListItem);
    return this;
  }

   /**
   * Get shareMediaList
   * @return shareMediaList
  **/
  public List<ShareMediaInfo> getShareMediaList() {
    // The stored list is returned as it is, so changes the caller makes to it show up in this
    // object.
    return shareMediaList;
  }

  public void setShareMediaList(List<ShareMediaInfo> shareMediaList) {
    this.shareMediaList = shareMediaList;
  }

  public ResDataGetOrgShareMediaList shareMediaList(List<ShareMediaInfo> shareMediaList) {
    this.shareMediaList = shareMediaList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Only an object of exactly this class can be equal to this one.
    if (o == null || ResDataGetOrgShareMediaList.class != o.getClass()) {
      return false;
    }
    ResDataGetOrgShareMediaList resDataGetOrgShareMediaList = (ResDataGetOrgShareMediaList) o;
    return Objects.equals(this.shareMediaList, resDataGetOrgShareMediaList.shareMediaList);
  }

  @Override
  public int hashCode() {
    // An empty list hashes to 1, so 31 * 1 + 1 gives 32. A null list gives 31.
    return Objects.hash(shareMediaList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetOrgShareMediaList {\n" +
        "    shareMediaList: " + toIndentedString(shareMediaList) + "\n" +
        "}";
    return sb;
  }
}
