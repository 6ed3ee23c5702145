/*
 * Holds a vote's ids, title, picture-and-text entries, weighting settings, deadline and creation
 * time as a Gson-mapped value object. The list and the weighting object default to null, and the
 * other fields default to empty text or 0L. equals, hashCode and toString walk all seven fields
 * and rely on the nested types' own methods for the list elements and the weights.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 投票
 */
public class ShareVote implements Serializable {
  /**
   * Stream version for Java serialization. Serializing also requires that the list, its elements
   * and voteWeights be Serializable when they are non-null.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 投票id
   */
  @SerializedName("voteId")
  private String voteId = "";

  /**
   * 机构id
   */
  @SerializedName("orgId")
  private String orgId = "";

  /**
   * 标题
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 图文内容
   */
  @SerializedName("picAndText")
  private List<ShareVotePicAndText> picAndText = null;

  /**
   * 投票权重
   */
  @SerializedName("voteWeights")
  private ShareVoteVoteWeights voteWeights = null;

  /**
   * 截止时间
   */
  @SerializedName("endTime")
  private Long endTime = 0L;

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  public String getVoteId() {
    return voteId;
  }

  public void setVoteId(String voteId) {
    this.voteId = voteId;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Returns the stored list reference rather than a copy, so edits through it change this vote's
   * equality and hash.
   */
  public List<ShareVotePicAndText> getPicAndText() {
    return picAndText;
  }

  public void setPicAndText(List<ShareVotePicAndText> picAndText) {
    this.picAndText = picAndText;
  }

  /**
   * Null until JSON supplies voteWeights or the setter sets it, so callers must check before using
   * it.
   */
  public ShareVoteVoteWeights getVoteWeights() {
    return voteWeights;
  }

  public void setVoteWeights(ShareVoteVoteWeights voteWeights) {
    this.voteWeights = voteWeights;
  }

  public Long getEndTime() {
    return endTime;
  }

  /**
   * endTime is a boxed Long that defaults to 0L. A null set here is kept as is, and unboxing it
   * then throws NullPointerException.
   */
  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareVote other = (ShareVote) o;
    // The picAndText lists must be equal element by element and in the same order, and voteWeights
    // is compared through its own equals. Two votes that differ only in the order of their entries
    // are unequal.
    return Objects.equals(this.voteId, other.voteId) &&
        Objects.equals(this.orgId, other.orgId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.picAndText, other.picAndText) &&
        Objects.equals(this.voteWeights, other.voteWeights) &&
        Objects.equals(this.endTime, other.endTime) &&
        Objects.equals(this.createTime, other.createTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, including every picAndText element and
    // the weights object, each through its own hashCode.
    return Objects.hash(voteId, orgId, title, picAndText, voteWeights, endTime, createTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareVote {\n");
    sb.append("    voteId: ").append(toIndentedString(voteId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    picAndText: ").append(toIndentedString(picAndText)).append("\n");
    // A multi-line toString from voteWeights gets four spaces after each inner newline, so its
    // lines nest under the voteWeights label.
    sb.append("    voteWeights: ").append(toIndentedString(voteWeights)).append("\n");
    sb.append("    endTime: ").append(toIndentedString(endTime)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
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
