/*
 * Combines one ShareNews object with a list of NewsShareTag entries, which Gson decodes from the
 * snake-case keys "share_news" and "share_tag". The news object is only replaced whole, while the
 * tag list can also be grown one item at a time, creating it on first use. Both fields feed
 * equality, hashing and toString, in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetShareNewsDetail
 */
public class ResDataGetShareNewsDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Stays null when the reply has no "share_news" key, and prints as null in toString.
   */
  @SerializedName("share_news")
  private ShareNews shareNews = null;

  /**
   * Null by default, which is distinct from an empty list in equals and hashCode.
   */
  @SerializedName("share_tag")
  private List<NewsShareTag> shareTag = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Replaces a null list with a new ArrayList before appending. Tags keep their insertion order
   * and duplicates are kept.
   */
  public ResDataGetShareNewsDetail addShareTagItem(NewsShareTag shareTagItem) {
    if (this.shareTag == null) {
      this.shareTag = new ArrayList<NewsShareTag>();
    }
    this.shareTag.add(shareTagItem);
    return this;
  }

   /**
   * Get shareNews
   * @return shareNews
  **/
  public ShareNews getShareNews() {
    return shareNews;
  }

  public void setShareNews(ShareNews shareNews) {
    this.shareNews = shareNews;
  }

  /**
   * Returns this object, so for example shareNews(n).shareTag(tags) fills both fields in one
   * expression.
   */
  public ResDataGetShareNewsDetail shareNews(ShareNews shareNews) {
    this.shareNews = shareNews;
    return this;
  }

   /**
   * Get shareTag
   * @return shareTag
  **/
  public List<NewsShareTag> getShareTag() {
    return shareTag;
  }

  public void setShareTag(List<NewsShareTag> shareTag) {
    this.shareTag = shareTag;
  }

  public ResDataGetShareNewsDetail shareTag(List<NewsShareTag> shareTag) {
    this.shareTag = shareTag;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetShareNewsDetail.class != o.getClass()) {
      return false;
    }
    ResDataGetShareNewsDetail resDataGetShareNewsDetail = (ResDataGetShareNewsDetail) o;
    // shareNews is compared first, and the tag lists only if the news objects are equal.
    return Objects.equals(this.shareNews, resDataGetShareNewsDetail.shareNews) &&
        Objects.equals(this.shareTag, resDataGetShareNewsDetail.shareTag);
  }

  @Override
  public int hashCode() {
    // With both fields null, the result is 31 * (31 * 1 + 0) + 0 = 961.
    return Objects.hash(shareNews, shareTag);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetShareNewsDetail {\n" +
        "    shareNews: " + toIndentedString(shareNews) + "\n" +
        "    shareTag: " + toIndentedString(shareTag) + "\n" +
        "}";
    return sb;
  }
}
