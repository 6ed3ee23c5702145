/*
 * Describes one examination record found for a user by phone number: the examination id and title
 * from their JSON keys, plus the participation record from joinUser. The two strings start empty
 * and the record starts as null. equals, hashCode and toString cover all three fields in
 * declaration order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 按手机号查到的考试记录
 */
public class ResDataGetUserListByPhoneExaminationHistoryList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 考试id
   */
  @SerializedName("examinationId")
  private String examinationId = "";

  /**
   * 考试名称
   */
  @SerializedName("examinationTitle")
  private String examinationTitle = "";

  /**
   * 参与记录
   */
  @SerializedName("joinUser")
  private ExaminationJoinUser joinUser = null;

  public String getExaminationId() {
    return examinationId;
  }

  public void setExaminationId(String examinationId) {
    this.examinationId = examinationId;
  }

  public String getExaminationTitle() {
    return examinationTitle;
  }

  public void setExaminationTitle(String examinationTitle) {
    this.examinationTitle = examinationTitle;
  }

  public ExaminationJoinUser getJoinUser() {
    return joinUser;
  }

  public void setJoinUser(ExaminationJoinUser joinUser) {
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
    ResDataGetUserListByPhoneExaminationHistoryList other = (ResDataGetUserListByPhoneExaminationHistoryList) o;
    // All three fields must match, so two records with the same examinationId but different titles
    // or participation records are unequal; this is not a comparison on the id alone.
    return Objects.equals(this.examinationId, other.examinationId) &&
        Objects.equals(this.examinationTitle, other.examinationTitle) &&
        Objects.equals(this.joinUser, other.joinUser);
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, which keeps equal objects on equal hashes; adding a
    // field to one method and not the other would break hash-based collections.
    return Objects.hash(examinationId, examinationTitle, joinUser);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetUserListByPhoneExaminationHistoryList {\n");
    sb.append("    examinationId: ").append(toIndentedString(examinationId)).append("\n");
    sb.append("    examinationTitle: ").append(toIndentedString(examinationTitle)).append("\n");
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
