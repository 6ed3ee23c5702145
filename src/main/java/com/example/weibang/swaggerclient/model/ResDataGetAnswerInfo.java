/*
 * Combines a participant record from joinUser with the answers from answerList. Both start as
 * null, and equals and hashCode compare the participant and the whole answer list, the list
 * element by element in order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 答题详情
 */
public class ResDataGetAnswerInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 参与者
   */
  @SerializedName("joinUser")
  private ExaminationJoinUser joinUser = null;

  /**
   * 答案
   */
  @SerializedName("answerList")
  private List<ExaminationAnswer> answerList = null;

  public ExaminationJoinUser getJoinUser() {
    return joinUser;
  }

  public void setJoinUser(ExaminationJoinUser joinUser) {
    this.joinUser = joinUser;
  }

  /**
   * Returns the stored list itself, not a copy; adding to or removing from it changes this
   * object's equality and hash.
   */
  public List<ExaminationAnswer> getAnswerList() {
    return answerList;
  }

  public void setAnswerList(List<ExaminationAnswer> answerList) {
    this.answerList = answerList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetAnswerInfo other = (ResDataGetAnswerInfo) o;
    // Both fields must match, so a matching participant with a differently ordered answer list
    // still returns false.
    return Objects.equals(this.joinUser, other.joinUser) &&
        Objects.equals(this.answerList, other.answerList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(joinUser, answerList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetAnswerInfo {\n");
    sb.append("    joinUser: ").append(toIndentedString(joinUser)).append("\n");
    // A standard List prints its elements inside brackets, and each element's multi-line text is
    // shifted by four spaces after its first line.
    sb.append("    answerList: ").append(toIndentedString(answerList)).append("\n");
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
