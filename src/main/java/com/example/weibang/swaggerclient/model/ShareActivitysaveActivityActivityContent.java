/*
 * Holds the content of an activity in three string forms, an id plus HTML and markdown text, as a
 * Gson-mapped value object. None of the fields is null until a setter stores null. equals,
 * hashCode and toString cover all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 活动内容
 */
public class ShareActivitysaveActivityActivityContent implements Serializable {
  /**
   * Stream version for Java serialization; a mismatch when reading a stream raises
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("markdownId")
  private String markdownId = "";

  @SerializedName("htmlContent")
  private String htmlContent = "";

  /**
   * The key is markDownContent with a capital D, while the id key above is markdownId with a
   * lowercase d. Gson matches keys case-sensitively, so each spelling must stay exactly as written
   * or that value is not read.
   */
  @SerializedName("markDownContent")
  private String markDownContent = "";

  public String getMarkdownId() {
    return markdownId;
  }

  public void setMarkdownId(String markdownId) {
    this.markdownId = markdownId;
  }

  public String getHtmlContent() {
    return htmlContent;
  }

  public void setHtmlContent(String htmlContent) {
    this.htmlContent = htmlContent;
  }

  public String getMarkDownContent() {
    return markDownContent;
  }

  public void setMarkDownContent(String markDownContent) {
    this.markDownContent = markDownContent;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast is reached only after the exact-class check, so it cannot fail. Both text bodies
    // are compared in full, so whitespace that differs in htmlContent alone makes two contents
    // unequal.
    ShareActivitysaveActivityActivityContent other = (ShareActivitysaveActivityActivityContent) o;
    return Objects.equals(this.markdownId, other.markdownId) &&
        Objects.equals(this.htmlContent, other.htmlContent) &&
        Objects.equals(this.markDownContent, other.markDownContent);
  }

  @Override
  public int hashCode() {
    return Objects.hash(markdownId, htmlContent, markDownContent);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Any newline inside htmlContent or markDownContent gets four spaces added after it in the
    // printed text. The stored strings are not changed.
    sb.append("class ShareActivitysaveActivityActivityContent {\n");
    sb.append("    markdownId: ").append(toIndentedString(markdownId)).append("\n");
    sb.append("    htmlContent: ").append(toIndentedString(htmlContent)).append("\n");
    sb.append("    markDownContent: ").append(toIndentedString(markDownContent)).append("\n");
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
