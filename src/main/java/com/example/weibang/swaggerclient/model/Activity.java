/*
 * Pairs an activity's shared base fields with its content as one Gson-mapped, serializable object.
 * Both references start null and are set through setters or through fluent methods that return
 * this. equals and hashCode defer to the two nested objects' own equality and hashing, and
 * toString nests their printed text one level deeper.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 活动定义
 */
public class Activity implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 活动基础字段
   */
  @SerializedName("shareActivity")
  private ShareActivity shareActivity = null;

  /**
   * 活动内容
   */
  @SerializedName("activityContent")
  private ShareActivitysaveActivityActivityContent activityContent = null;

  /**
   * Adds four spaces after each newline, so the lines of a nested object after its first sit one
   * level under their label here; a null reference prints as "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  public Activity activityContent(ShareActivitysaveActivityActivityContent activityContent) {
    this.activityContent = activityContent;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match, so subclass instances never compare equal.
    if (o == null || Activity.class != o.getClass()) {
      return false;
    }
    Activity activity = (Activity) o;
    // Two Activity objects with both fields null are equal, since Objects.equals treats two nulls
    // as equal.
    return Objects.equals(this.shareActivity, activity.shareActivity) &&
        Objects.equals(this.activityContent, activity.activityContent);
  }

  /**
   * 活动内容
   * @return activityContent
  **/
  public ShareActivitysaveActivityActivityContent getActivityContent() {
    return activityContent;
  }

  /**
   * 活动基础字段
   * @return shareActivity
  **/
  public ShareActivity getShareActivity() {
    return shareActivity;
  }

  @Override
  public int hashCode() {
    return Objects.hash(shareActivity, activityContent);
  }

  public void setActivityContent(ShareActivitysaveActivityActivityContent activityContent) {
    this.activityContent = activityContent;
  }

  public void setShareActivity(ShareActivity shareActivity) {
    this.shareActivity = shareActivity;
  }

  public Activity shareActivity(ShareActivity shareActivity) {
    this.shareActivity = shareActivity;
    return this;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Activity {\n");
    
    sb.append("    shareActivity: ").append(toIndentedString(shareActivity)).append("\n");
    sb.append("    activityContent: ").append(toIndentedString(activityContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
