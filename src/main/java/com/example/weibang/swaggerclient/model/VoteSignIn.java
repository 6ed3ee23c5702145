/*
 * Holds one user's sign-in record read from JSON, with a platform-membership flag and a check-in
 * time. equals and hashCode cover all five fields, and toString prints one field per line.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 签到用户
 */
public class VoteSignIn implements Serializable {
  /**
   * Serialization version; keep it fixed so stored instances stay readable.
   */
  private static final long serialVersionUID = 1L;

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
   * 是否平台用户
   */
  @SerializedName("isWBUser")
  private Integer isWBUser = 0;

  /**
   * 签到时间
   */
  @SerializedName("checkInTime")
  private Long checkInTime = 0L;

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

  /**
   * Boxed flag whose values the field comment does not define; it can be null after
   * setIsWBUser(null).
   */
  public Integer getIsWBUser() {
    return isWBUser;
  }

  public void setIsWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
  }

  /**
   * Long that starts at 0, with no unit set here; unboxing a null value throws
   * NullPointerException.
   */
  public Long getCheckInTime() {
    return checkInTime;
  }

  public void setCheckInTime(Long checkInTime) {
    this.checkInTime = checkInTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    VoteSignIn other = (VoteSignIn) o;
    // Equality needs all five fields to match, so the same userId checked in at two different
    // times gives two unequal records.
    return Objects.equals(this.userId, other.userId) &&
        Objects.equals(this.userNickName, other.userNickName) &&
        Objects.equals(this.userPhone, other.userPhone) &&
        Objects.equals(this.isWBUser, other.isWBUser) &&
        Objects.equals(this.checkInTime, other.checkInTime);
  }

  @Override
  public int hashCode() {
    // Same five fields as equals, so equal records hash alike. Changing checkInTime after storing
    // the object in a HashSet changes its hash.
    return Objects.hash(userId, userNickName, userPhone, isWBUser, checkInTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VoteSignIn {\n");
    // For userId "u" the text begins "class VoteSignIn {\n    userId: u", with one field per line
    // and the closing brace last, with no newline after it.
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
    sb.append("    userPhone: ").append(toIndentedString(userPhone)).append("\n");
    sb.append("    isWBUser: ").append(toIndentedString(isWBUser)).append("\n");
    sb.append("    checkInTime: ").append(toIndentedString(checkInTime)).append("\n");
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
