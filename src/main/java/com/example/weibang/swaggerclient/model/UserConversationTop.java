/*
 * Holds one pinned-conversation record as Gson reads it from JSON. equals compares its four fields
 * by value, and toString prints them over several lines.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 置顶的对话
 */
public class UserConversationTop implements Serializable {
  /**
   * Serialization version; keep it fixed so stored instances stay readable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 置顶记录ID
   */
  @SerializedName("id")
  private String id = "";

  /**
   * 对话对象ID
   */
  @SerializedName("relationId")
  private String relationId = "";

  /**
   * 对话类型
   */
  @SerializedName("type")
  private Integer type = 0;

  /**
   * 置顶顺序
   */
  @SerializedName("topSeq")
  private Long topSeq = 0L;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getRelationId() {
    return relationId;
  }

  public void setRelationId(String relationId) {
    this.relationId = relationId;
  }

  /**
   * Boxed type code whose values are not defined here; it can be null after setType(null).
   */
  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  /**
   * Long order key that starts at 0; unboxing it into a long throws NullPointerException if it was
   * set to null.
   */
  public Long getTopSeq() {
    return topSeq;
  }

  public void setTopSeq(Long topSeq) {
    this.topSeq = topSeq;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UserConversationTop other = (UserConversationTop) o;
    // Every field must match, so two records for the same relationId with different topSeq values
    // are unequal.
    return Objects.equals(this.id, other.id) &&
        Objects.equals(this.relationId, other.relationId) &&
        Objects.equals(this.type, other.type) &&
        Objects.equals(this.topSeq, other.topSeq);
  }

  @Override
  public int hashCode() {
    // Same fields as equals, which keeps the hash contract.
    return Objects.hash(id, relationId, type, topSeq);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UserConversationTop {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    relationId: ").append(toIndentedString(relationId)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    topSeq: ").append(toIndentedString(topSeq)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    // Guard that prints "null" instead of calling toString on a missing value.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
