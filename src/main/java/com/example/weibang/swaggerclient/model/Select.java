/*
 * Holds one answer option of a question as a Gson-mapped value object, with each field bound to
 * its JSON key by @SerializedName. Strings start as empty text and isRight starts as 0, so a key
 * that is absent from parsed JSON keeps that default: the implicit no-argument constructor runs
 * the initializers. equals and hashCode cover the same five fields, and toString prints them one
 * per line through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 问题的选项
 */
public class Select implements Serializable {
  /**
   * Stream version for Java serialization; a stream written with a different value is rejected on
   * reading with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 选项id
   */
  @SerializedName("sId")
  private String sId = "";

  /**
   * 问题id
   */
  @SerializedName("qId")
  private String qId = "";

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
   * 是否正确答案
   */
  @SerializedName("isRight")
  private Integer isRight = 0;

  public String getSId() {
    return sId;
  }

  public void setSId(String sId) {
    this.sId = sId;
  }

  public String getQId() {
    return qId;
  }

  public void setQId(String qId) {
    this.qId = qId;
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

  public void setPicUrl(String picUrl) {
    this.picUrl = picUrl;
  }

  public Integer getIsRight() {
    return isRight;
  }

  /**
   * Stores whatever Integer is passed, including null, so a caller that unboxes getIsRight() to an
   * int would then throw NullPointerException.
   */
  public void setIsRight(Integer isRight) {
    this.isRight = isRight;
  }

  /**
   * getClass() is compared rather than instanceof, so an instance of a subclass never equals a
   * Select. Objects.equals treats two null fields as equal, so two options that both have a null
   * picUrl and otherwise match are equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Select other = (Select) o;
    return Objects.equals(this.sId, other.sId) &&
        Objects.equals(this.qId, other.qId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.picUrl, other.picUrl) &&
        Objects.equals(this.isRight, other.isRight);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares. An option changed by a setter after it is
    // added to a HashSet gets a new hash and can no longer be found there.
    return Objects.hash(sId, qId, title, picUrl, isRight);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Select {\n");
    sb.append("    sId: ").append(toIndentedString(sId)).append("\n");
    sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    picUrl: ").append(toIndentedString(picUrl)).append("\n");
    sb.append("    isRight: ").append(toIndentedString(isRight)).append("\n");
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
