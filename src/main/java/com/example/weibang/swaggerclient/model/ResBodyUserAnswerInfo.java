/*
 * Holds one user's answer result as six fields whose JSON keys, set by @SerializedName, match the
 * field names exactly. Strings start empty and numbers start at zero, so a new instance has no
 * null fields until a setter stores one. Because the numeric fields are boxed types, every setter
 * accepts null. equals, hashCode and toString all cover the same six fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 用户的答题情况
 */
public class ResBodyUserAnswerInfo implements Serializable {
  /**
   * Pinned so Java serialization uses this id rather than one derived from the class shape.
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
   * 用户分数
   */
  @SerializedName("userScore")
  private Long userScore = 0L;

  /**
   * 用户排名
   */
  @SerializedName("userRanking")
  private Integer userRanking = 0;

  /**
   * 正确数量
   */
  @SerializedName("correctCount")
  private Integer correctCount = 0;

  /**
   * 用户花去的时间(毫秒)
   */
  @SerializedName("useMSTime")
  private Integer useMSTime = 0;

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

  /**
   * userScore is a Long while the other numbers are Integer, so it can hold scores above
   * 2147483647. Unboxing a null from this getter throws, since the setter accepts null.
   */
  public Long getUserScore() {
    return userScore;
  }

  public void setUserScore(Long userScore) {
    this.userScore = userScore;
  }

  public Integer getUserRanking() {
    return userRanking;
  }

  public void setUserRanking(Integer userRanking) {
    this.userRanking = userRanking;
  }

  public Integer getCorrectCount() {
    return correctCount;
  }

  public void setCorrectCount(Integer correctCount) {
    this.correctCount = correctCount;
  }

  /**
   * Integer caps at 2147483647, which, if counted in milliseconds as the field note says, is about
   * 24.8 days.
   */
  public Integer getUseMSTime() {
    return useMSTime;
  }

  public void setUseMSTime(Integer useMSTime) {
    this.useMSTime = useMSTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResBodyUserAnswerInfo other = (ResBodyUserAnswerInfo) o;
    // Compares all six fields with Objects.equals, so boxed numbers compare by value: two scores
    // of 1000L match even when they are held in different Long objects.
    return Objects.equals(this.userId, other.userId) &&
        Objects.equals(this.userNickName, other.userNickName) &&
        Objects.equals(this.userScore, other.userScore) &&
        Objects.equals(this.userRanking, other.userRanking) &&
        Objects.equals(this.correctCount, other.correctCount) &&
        Objects.equals(this.useMSTime, other.useMSTime);
  }

  @Override
  public int hashCode() {
    // Hashes the same six fields that equals checks, so equal answer records hash alike.
    return Objects.hash(userId, userNickName, userScore, userRanking, correctCount, useMSTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyUserAnswerInfo {\n");
    sb.append("    userId: ").append(toIndentedString(userId)).append("\n");
    sb.append("    userNickName: ").append(toIndentedString(userNickName)).append("\n");
    sb.append("    userScore: ").append(toIndentedString(userScore)).append("\n");
    sb.append("    userRanking: ").append(toIndentedString(userRanking)).append("\n");
    sb.append("    correctCount: ").append(toIndentedString(correctCount)).append("\n");
    sb.append("    useMSTime: ").append(toIndentedString(useMSTime)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    // Lets a field that was set to null through a setter print as null rather than throwing.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
