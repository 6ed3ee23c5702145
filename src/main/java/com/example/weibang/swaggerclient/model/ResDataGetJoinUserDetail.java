/*
 * Wraps one sign-up record taken from the joinUser JSON key; the field starts as null, every
 * method here handles that null case, and toString prints the word null for it.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 报名用户详情
 */
public class ResDataGetJoinUserDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 报名用户
   */
  @SerializedName("joinUser")
  private ActivitySignUser joinUser = null;

  public ActivitySignUser getJoinUser() {
    return joinUser;
  }

  public void setJoinUser(ActivitySignUser joinUser) {
    this.joinUser = joinUser;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetJoinUserDetail other = (ResDataGetJoinUserDetail) o;
    // Two details are equal when both records are null or when ActivitySignUser.equals says the
    // records match; the nested class decides what a match means.
    return Objects.equals(this.joinUser, other.joinUser);
  }

  @Override
  public int hashCode() {
    // Objects.hash of a single null gives 31, so every detail without a record shares that hash.
    return Objects.hash(joinUser);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetJoinUserDetail {\n");
    sb.append("    joinUser: ").append(toIndentedString(joinUser)).append("\n");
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
