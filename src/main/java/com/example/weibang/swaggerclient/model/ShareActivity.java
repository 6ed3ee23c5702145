/*
 * Carries the basic fields of an activity (ids, title, start, end and creation times) as a
 * Gson-mapped value object, with JSON keys given by @SerializedName. Strings default to empty text
 * and the three times default to 0L, so JSON that omits a key leaves these values in place.
 * equals, hashCode and toString all work over the same six fields, in declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 活动基础字段
 */
public class ShareActivity implements Serializable {
  /**
   * Stream version for Java serialization; a stream carrying a different value fails to
   * deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 活动id
   */
  @SerializedName("activityId")
  private String activityId = "";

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
   * 开始时间
   */
  @SerializedName("startTime")
  private Long startTime = 0L;

  /**
   * 结束时间
   */
  @SerializedName("endTime")
  private Long endTime = 0L;

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  public String getActivityId() {
    return activityId;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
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

  public Long getStartTime() {
    return startTime;
  }

  /**
   * The times are boxed Long values, so null is accepted here. After setStartTime(null),
   * getStartTime() returns null, and unboxing it to long throws NullPointerException.
   */
  public void setStartTime(Long startTime) {
    this.startTime = startTime;
  }

  public Long getEndTime() {
    return endTime;
  }

  public void setEndTime(Long endTime) {
    this.endTime = endTime;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * Returns false for null, for another class, and for subclasses, because getClass() must match
   * exactly. Otherwise all six fields must match through Objects.equals, for example two
   * activities that differ only in endTime are not equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ShareActivity other = (ShareActivity) o;
    return Objects.equals(this.activityId, other.activityId) &&
        Objects.equals(this.orgId, other.orgId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.startTime, other.startTime) &&
        Objects.equals(this.endTime, other.endTime) &&
        Objects.equals(this.createTime, other.createTime);
  }

  @Override
  public int hashCode() {
    // Kept in step with equals by hashing the same six fields, so equal activities always hash
    // alike.
    return Objects.hash(activityId, orgId, title, startTime, endTime, createTime);
  }

  @Override
  public String toString() {
    // With a title of A and every other field left at its default, this prints a header line, one
    // indented line per field such as startTime: 0, and a closing brace. Null fields appear as the
    // word null.
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareActivity {\n");
    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    startTime: ").append(toIndentedString(startTime)).append("\n");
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
