/*
 * Holds the two integers of a share-creation status: a flag whose zero value the field comment
 * marks as "no", and a count of shares already created. Gson maps the snake_case keys to the
 * fields through @SerializedName. equals, hashCode and toString all work over the same two fields,
 * so equal objects hash alike.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 我的分享状态
 */
public class MyShareMediaStatus implements Serializable {
  /**
   * Kept at 1 across field changes. Java deserialization does not run this class's field
   * initializers, so a field absent from an older stream comes back null rather than 0.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 是否可以创建分享（0否）
   */
  @SerializedName("can_create")
  private Integer canCreate = 0;

  /**
   * 已创建数量
   */
  @SerializedName("create_count")
  private Integer createCount = 0;

  public Integer getCanCreate() {
    return canCreate;
  }

  /**
   * Accepts null and any integer; nothing here limits canCreate to 0 or 1.
   */
  public void setCanCreate(Integer canCreate) {
    this.canCreate = canCreate;
  }

  public Integer getCreateCount() {
    return createCount;
  }

  public void setCreateCount(Integer createCount) {
    this.createCount = createCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyShareMediaStatus other = (MyShareMediaStatus) o;
    return Objects.equals(this.canCreate, other.canCreate) &&
        Objects.equals(this.createCount, other.createCount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(canCreate, createCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyShareMediaStatus {\n");
    // For canCreate 1 and createCount 3 the result is "class MyShareMediaStatus {\n    canCreate:
    // 1\n    createCount: 3\n}".
    sb.append("    canCreate: ").append(toIndentedString(canCreate)).append("\n");
    sb.append("    createCount: ").append(toIndentedString(createCount)).append("\n");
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
