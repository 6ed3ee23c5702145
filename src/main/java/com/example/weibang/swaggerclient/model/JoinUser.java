/*
 * Describes a participating user: a participation ID kept apart from the user ID, plus the
 * nickname, phone number and organization name. Gson maps each field from the JSON key in its
 * SerializedName. Every field is a String starting as "", so an omitted key reads as empty text,
 * not null. equals, hashCode and toString cover all five fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 参与用户
 */
public class JoinUser implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 参加人id
   */
  @SerializedName("joinUserId")
  private String joinUserId = "";

  /**
   * 用户id
   */
  @SerializedName("userId")
  private String userId = "";

  /**
   * 用户昵称
   */
  @SerializedName("userNickName")
  private String userNickName = "";

  /**
   * 用户手机
   */
  @SerializedName("userPhone")
  private String userPhone = "";

  /**
   * 机构名称
   */
  @SerializedName("orgName")
  private String orgName = "";

  public String getJoinUserId() {
    return joinUserId;
  }

  /**
   * Setters store the value as given, null included; toString then prints "null" for that field.
   */
  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }

  public String getUserId() {
    return userId;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  public String getUserNickName() {
    return userNickName;
  }

  public void setUserNickName(String userNickName) {
    this.userNickName = userNickName;
  }

  public String getUserPhone() {
    return userPhone;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }

  public String getOrgName() {
    return orgName;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    JoinUser other = (JoinUser) o;
    // Two entries with the same userId but different joinUserId values are unequal, since every
    // field must match.
    return Objects.equals(this.joinUserId, other.joinUserId) &&
        Objects.equals(this.userId, other.userId) &&
        Objects.equals(this.userNickName, other.userNickName) &&
        Objects.equals(this.userPhone, other.userPhone) &&
        Objects.equals(this.orgName, other.orgName);
  }

  @Override
  public int hashCode() {
    // Objects.hash runs over the same five fields as equals; a null set through a setter hashes as
    // 0 and does not throw.
    return Objects.hash(joinUserId, userId, userNickName, userPhone, orgName);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class JoinUser {\n");
    sb.append("    joinUserId: ").append(toIndentedString(joinUserId)).append("\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
    // toString includes userPhone, so printing or logging this object writes out the phone number
    // in full.
    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
    sb.append("    orgName: ").append(toIndentedString(orgName)).append("\n");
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
