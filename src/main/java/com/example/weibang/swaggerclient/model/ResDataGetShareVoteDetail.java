/*
 * Carries two parts of one JSON reply: a ShareVote object under "share_vote" and a list of
 * NewsShareTag under "share_tag". Both stay null until Gson or a caller sets them. The list can be
 * replaced whole, or grown with addShareTagItem, which creates it on first use. Two instances are
 * equal only when their votes are equal and their tag lists hold equal elements in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetShareVoteDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("share_vote")
  private ShareVote shareVote = null;

  @SerializedName("share_tag")
  private List<NewsShareTag> shareTag = null;

  /**
   * Adds four spaces after each newline, so the nested ShareVote or list text sits one level
   * inside this class's braces when toString builds its output.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  
  public ResDataGetShareVoteDetail addShareTagItem(NewsShareTag shareTagItem) {
    if (this.shareTag == null) {
      this.shareTag = new ArrayList<NewsShareTag>();
    }
    this.shareTag.add(shareTagItem);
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

  public ResDataGetShareVoteDetail shareTag(List<NewsShareTag> shareTag) {
    this.shareTag = shareTag;
    return this;
  }

  /**
   * Get shareVote
   * @return shareVote
  **/
  public ShareVote getShareVote() {
    return shareVote;
  }

  public void setShareVote(ShareVote shareVote) {
    this.shareVote = shareVote;
  }

  public ResDataGetShareVoteDetail shareVote(ShareVote shareVote) {
    this.shareVote = shareVote;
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
    ResDataGetShareVoteDetail resDataGetShareVoteDetail = (ResDataGetShareVoteDetail) o;
    return Objects.equals(this.shareVote, resDataGetShareVoteDetail.shareVote) &&
        Objects.equals(this.shareTag, resDataGetShareVoteDetail.shareTag);
  }

  @Override
  public int hashCode() {
    // With both fields null this returns 31 * (31 * 1 + 0) + 0 = 961. Every empty instance gets
    // that value, which fits equals treating them all as equal.
    return Objects.hash(shareVote, shareTag);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetShareVoteDetail {\n" +
        "    shareVote: " + toIndentedString(shareVote) + "\n" +
        "    shareTag: " + toIndentedString(shareTag) + "\n" +
        "}";
    return sb;
  }
}
