/*
 * Holds a list of app authorization details that Gson fills from JSON by field, and lets code
 * build, compare and print the same value. The list can be replaced whole through the setter or
 * the fluent method, or grown one item at a time, in which case the add method creates the list on
 * first use. Equality, hashing and the text form all depend only on this single list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetOauth2AuthorizedStatusList
 */
public class ResDataGetOauth2AuthorizedStatusList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Gson reads and writes this under the key "appAuthorizeList". It stays null until a list is
   * set, decoded or started by an add call.
   */
  @SerializedName("appAuthorizeList")
  private List<AppAuthorizeDetail> appAuthorizeList = null;

  /**
   * Every line break in the nested text gains four spaces, so multi-line values stay under their
   * label in toString; for example, "a\nb" becomes "a\n    b". A null value prints as the word
   * null.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public ResDataGetOauth2AuthorizedStatusList addAppAuthorizeListItem(AppAuthorizeDetail appAuthorizeListItem) {
    if (this.appAuthorizeList == null) {
      this.appAuthorizeList = new ArrayList<AppAuthorizeDetail>();
    }
    // Items are appended in call order, and duplicates and null items are kept.
    this.appAuthorizeList.add(appAuthorizeListItem);
    return this;
  }

   /**
   * Get appAuthorizeList
   * @return appAuthorizeList
  **/
  public List<AppAuthorizeDetail> getAppAuthorizeList() {
    return appAuthorizeList;
  }

  public void setAppAuthorizeList(List<AppAuthorizeDetail> appAuthorizeList) {
    this.appAuthorizeList = appAuthorizeList;
  }

  public ResDataGetOauth2AuthorizedStatusList appAuthorizeList(List<AppAuthorizeDetail> appAuthorizeList) {
    this.appAuthorizeList = appAuthorizeList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // The exact class is compared rather than using instanceof, so an instance of a subclass never
    // equals this one.
    if (o == null || ResDataGetOauth2AuthorizedStatusList.class != o.getClass()) {
      return false;
    }
    ResDataGetOauth2AuthorizedStatusList resDataGetOauth2AuthorizedStatusList = (ResDataGetOauth2AuthorizedStatusList) o;
    // A null list and an empty list do not count as equal here.
    return Objects.equals(this.appAuthorizeList, resDataGetOauth2AuthorizedStatusList.appAuthorizeList);
  }

  @Override
  public int hashCode() {
    // With a null list the result is 31, because the one-element array [null] hashes to 31 * 1 +
    // 0.
    return Objects.hash(appAuthorizeList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetOauth2AuthorizedStatusList {\n" +
        "    appAuthorizeList: " + toIndentedString(appAuthorizeList) + "\n" +
        "}";
    return sb;
  }
}
