/*
 * Models one choice of a question: an id, its text and a picture URL. All three are strings that
 * start empty and are read from JSON keys "sId", "title" and "picUrl". equals, hashCode and
 * toString take the three fields together.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 问题的选项
 */
public class QuestionSelect implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 选项id
   */
  @SerializedName("sId")
  private String sId = "";

  /**
   * 选项内容
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 选项图片
   */
  @SerializedName("picUrl")
  private String picUrl = "";

  /**
   * The accessor pair is getSId/setSId for field sId; the JSON key "sId" comes from the
   * annotation, not from these names.
   */
  public String getSId() {
    return sId;
  }

  public void setSId(String sId) {
    this.sId = sId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getPicUrl() {
    return picUrl;
  }

  /**
   * Any string, or null, is stored as given, and a null prints as "null" in toString.
   */
  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionSelect other = (QuestionSelect) o;
    // Two choices with the same id but different text or picture are unequal, so a set of choices
    // keys on all three fields.
    return Objects.equals(this.sId, other.sId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.picUrl, other.picUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sId, title, picUrl);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionSelect {\n");
    sb.append("    sId: ").append(toIndentedString(sId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    picUrl: ").append(toIndentedString(picUrl)).append("\n");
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
