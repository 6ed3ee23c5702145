/*
 * Carries one operation record tied to an activity and a joined user, mapped to JSON by Gson and
 * Java-serializable. Five string fields start as empty strings and createTime as 0. A record built
 * with the no-argument constructor therefore holds those defaults instead of null, and so does one
 * that Gson reads from JSON lacking a key. Each field has a getter, a setter and a fluent method
 * returning this. equals, hashCode and toString all cover the same six fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * ActivityOptRecord
 */
public class ActivityOptRecord implements Serializable {
	
  /**
   * Fixed serialization version; changing it makes previously serialized records fail to
   * deserialize with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;
  
  /**
   * id
   */
  @SerializedName("recordId")
  private String recordId = "";

  /**
   * 活动id
   */
  @SerializedName("activityId")
  private String activityId = "";

  /**
   * joinUserId
   */
  @SerializedName("joinUserId")
  private String joinUserId = "";

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Integer createTime = 0;

  /**
   * 操作类型
   */
  @SerializedName("optKey")
  private String optKey = "";

  /**
   * 操作内容
   */
  @SerializedName("optContent")
  private String optContent = "";

  /**
   * Four-space indentation for lines after the first keeps multi-line values aligned in toString;
   * null becomes the text "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Fluent setters share one instance, so new ActivityOptRecord().activityId("a").optKey("k")
   * yields one record with both set and the rest at their defaults.
   */
  public ActivityOptRecord activityId(String activityId) {
    this.activityId = activityId;
    return this;
  }

  public ActivityOptRecord createTime(Integer createTime) {
    this.createTime = createTime;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class match rather than instanceof, so subclass instances never equal this class.
    if (o == null || ActivityOptRecord.class != o.getClass()) {
      return false;
    }
    ActivityOptRecord activityOptRecord = (ActivityOptRecord) o;
    // A field set to null differs from its empty-string default, so a record whose fields were
    // cleared to null is not equal to a fresh one.
    return Objects.equals(this.recordId, activityOptRecord.recordId) &&
        Objects.equals(this.activityId, activityOptRecord.activityId) &&
        Objects.equals(this.joinUserId, activityOptRecord.joinUserId) &&
        Objects.equals(this.createTime, activityOptRecord.createTime) &&
        Objects.equals(this.optKey, activityOptRecord.optKey) &&
        Objects.equals(this.optContent, activityOptRecord.optContent);
  }

  /**
   * 活动id
   * @return activityId
  **/
  public String getActivityId() {
    return activityId;
  }

  /**
   * 创建时间
   * @return createTime
  **/
  public Integer getCreateTime() {
    return createTime;
  }

  /**
   * joinUserId
   * @return joinUserId
  **/
  public String getJoinUserId() {
    return joinUserId;
  }

  /**
   * 操作内容
   * @return optContent
  **/
  public String getOptContent() {
    return optContent;
  }

  /**
   * 操作类型
   * @return optKey
  **/
  public String getOptKey() {
    return optKey;
  }

  /**
   * id
   * @return recordId
  **/
  public String getRecordId() {
    return recordId;
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals compares, so equal records always produce identical
    // hashes.
    return Objects.hash(recordId, activityId, joinUserId, createTime, optKey, optContent);
  }

  public ActivityOptRecord joinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
    return this;
  }

  public ActivityOptRecord optContent(String optContent) {
    this.optContent = optContent;
    return this;
  }

  public ActivityOptRecord optKey(String optKey) {
    this.optKey = optKey;
    return this;
  }

  public ActivityOptRecord recordId(String recordId) {
    this.recordId = recordId;
    return this;
  }

  public void setActivityId(String activityId) {
    this.activityId = activityId;
  }

  public void setCreateTime(Integer createTime) {
    this.createTime = createTime;
  }

  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }

  public void setOptContent(String optContent) {
    this.optContent = optContent;
  }

  public void setOptKey(String optKey) {
    this.optKey = optKey;
  }

  public void setRecordId(String recordId) {
    this.recordId = recordId;
  }

  /**
   * Prints one field per line in declaration order, for example "    optKey: k" after "
   * createTime: 0".
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActivityOptRecord {\n");
    
    sb.append("    recordId: ").append(toIndentedString(recordId)).append("\n");
    sb.append("    activityId: ").append(toIndentedString(activityId)).append("\n");
    sb.append("    joinUserId: ").append(toIndentedString(joinUserId)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    optKey: ").append(toIndentedString(optKey)).append("\n");
    sb.append("    optContent: ").append(toIndentedString(optContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
