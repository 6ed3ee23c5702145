/*
 * Holds one reminder entry, its text and time, which Gson reads from and writes to JSON under the
 * keys in the SerializedName annotations. The field defaults of "" and 0L remain when the JSON
 * omits a key, because Gson runs the implicit no-arg constructor first. equals, hashCode and
 * toString all work over the same two fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 消息提醒
 */
public class ActivitySignUserNotifyContentItem implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 提醒内容
   */
  @SerializedName("content")
  private String content = "";

  /**
   * 提醒时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * Two items are equal only when they are of the exact same class and both fields match;
   * Objects.equals lets either field be null without throwing.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ActivitySignUserNotifyContentItem other = (ActivitySignUserNotifyContentItem) o;
    return Objects.equals(this.content, other.content) &&
        Objects.equals(this.createTime, other.createTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same two fields that equals compares, so equal items always produce the same hash
    // code.
    return Objects.hash(content, createTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivitySignUserNotifyContentItem {\n");
    sb.append("    content: ").append(toIndentedString(content)).append("\n");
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
