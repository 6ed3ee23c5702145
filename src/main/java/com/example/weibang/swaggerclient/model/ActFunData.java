/*
 * Holds two activity limits as a Gson-mapped, serializable value object whose fields start at 0
 * and 0L rather than null. Each field has a getter, a setter and a same-named fluent method that
 * sets it and returns this. equals, hashCode and toString all use the same two fields, so equal
 * objects hash alike.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 活动功能字段
 */
public class ActFunData implements Serializable {
	
  private static final long serialVersionUID = 1L;
  
  /**
   * 参加人员人数限制
   */
  @SerializedName("peopleNumberLimit")
  private Integer peopleNumberLimit = 0;

  /**
   * 报名结束时间限制
   */
  @SerializedName("endTimeLimit")
  private Long endTimeLimit = 0L;

  /**
   * Indents every line after the first by four spaces, so a nested value's multi-line text lines
   * up under its label; null prints as "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Returns the same instance, so new ActFunData().endTimeLimit(5L).peopleNumberLimit(3) sets both
   * fields on one object.
   */
  public ActFunData endTimeLimit(Long endTimeLimit) {
    this.endTimeLimit = endTimeLimit;
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // An exact class check, so an instance of a subclass never equals an ActFunData.
    if (o == null || ActFunData.class != o.getClass()) {
      return false;
    }
    ActFunData actFunData = (ActFunData) o;
    return Objects.equals(this.peopleNumberLimit, actFunData.peopleNumberLimit) &&
        Objects.equals(this.endTimeLimit, actFunData.endTimeLimit);
  }

  /**
   * 报名结束时间限制
   * @return endTimeLimit
  **/
  public Long getEndTimeLimit() {
    return endTimeLimit;
  }

  /**
   * 参加人员人数限制
   * @return peopleNumberLimit
  **/
  public Integer getPeopleNumberLimit() {
    return peopleNumberLimit;
  }

  @Override
  public int hashCode() {
    return Objects.hash(peopleNumberLimit, endTimeLimit);
  }

  public ActFunData peopleNumberLimit(Integer peopleNumberLimit) {
    this.peopleNumberLimit = peopleNumberLimit;
    return this;
  }

  public void setEndTimeLimit(Long endTimeLimit) {
    this.endTimeLimit = endTimeLimit;
  }

  public void setPeopleNumberLimit(Integer peopleNumberLimit) {
    this.peopleNumberLimit = peopleNumberLimit;
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ActFunData {\n");
    
    sb.append("    peopleNumberLimit: ").append(toIndentedString(peopleNumberLimit)).append("\n");
    sb.append("    endTimeLimit: ").append(toIndentedString(endTimeLimit)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
