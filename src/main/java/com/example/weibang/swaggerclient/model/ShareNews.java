/*
 * Holds a news item's id, owning organisation, title, HTML body, list of top pictures with links,
 * and creation time as a Gson-mapped value object. topPicAndLinks defaults to null and every other
 * field defaults to empty text or 0L, so a missing key keeps those values. equals, hashCode and
 * toString all cover the six fields, and they reach list elements through the elements' own
 * methods.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 新闻
 */
public class ShareNews implements Serializable {
  /**
   * Stream version for Java serialization. Serializing also requires that the list and its
   * elements be Serializable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 新闻id
   */
  @SerializedName("newsId")
  private String newsId = "";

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
   * 内容
   */
  @SerializedName("htmlContent")
  private String htmlContent = "";

  /**
   * 头图和链接
   */
  @SerializedName("topPicAndLinks")
  private List<ShareNewsTopPicAndLinks> topPicAndLinks = null;

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  public String getNewsId() {
    return newsId;
  }

  public void setNewsId(String newsId) {
    this.newsId = newsId;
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

  public String getHtmlContent() {
    return htmlContent;
  }

  public void setHtmlContent(String htmlContent) {
    this.htmlContent = htmlContent;
  }

  /**
   * Hands back the stored list itself, so a caller that edits it also changes what equals,
   * hashCode and toString see on this news item.
   */
  public List<ShareNewsTopPicAndLinks> getTopPicAndLinks() {
    return topPicAndLinks;
  }

  public void setTopPicAndLinks(List<ShareNewsTopPicAndLinks> topPicAndLinks) {
    this.topPicAndLinks = topPicAndLinks;
  }

  public Long getCreateTime() {
    return createTime;
  }

  /**
   * Accepts null, and a caller that unboxes getCreateTime() afterwards gets a
   * NullPointerException.
   */
  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * Requires the exact same class, then equal values in all six fields. The topPicAndLinks lists
   * must hold equal elements in the same order, and two null lists count as equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareNews other = (ShareNews) o;
    return Objects.equals(this.newsId, other.newsId) &&
        Objects.equals(this.orgId, other.orgId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.htmlContent, other.htmlContent) &&
        Objects.equals(this.topPicAndLinks, other.topPicAndLinks) &&
        Objects.equals(this.createTime, other.createTime);
  }

  @Override
  public int hashCode() {
    // The full htmlContent takes part in the hash, so two items that differ only in their body
    // text get different hashes as a rule.
    return Objects.hash(newsId, orgId, title, htmlContent, topPicAndLinks, createTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareNews {\n");
    sb.append("    newsId: ").append(toIndentedString(newsId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    // If htmlContent holds a newline, for example a first paragraph, a newline, then a second
    // paragraph, the second paragraph prints with four leading spaces. This keeps it visually
    // under the field name.
    sb.append("    htmlContent: ").append(toIndentedString(htmlContent)).append("\n");
    sb.append("    topPicAndLinks: ").append(toIndentedString(topPicAndLinks)).append("\n");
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
