/*
 * Pairs one question id with an isDelete flag as a Gson-mapped entry. Unlike the other models,
 * both fields start as null, so under Gson's default settings neither key is written until a value
 * is set.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 用于保存试卷与问题之间的关系
 */
public class ExaminationManagersavePaperQuestionIds implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("questionId")
  private String questionId = null;

  @SerializedName("isDelete")
  private Integer isDelete = null;


  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExaminationManagersavePaperQuestionIds examinationManagersavePaperQuestionIds = (ExaminationManagersavePaperQuestionIds) o;
    return Objects.equals(this.questionId, examinationManagersavePaperQuestionIds.questionId) &&
        Objects.equals(this.isDelete, examinationManagersavePaperQuestionIds.isDelete);
  }

  /**
   * Get isDelete
   *
   * @return isDelete
   **/

  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * Get questionId
   *
   * @return questionId
   **/

  public String getQuestionId() {
    return questionId;
  }

  public ExaminationManagersavePaperQuestionIds questionId(String questionId) {

    this.questionId = questionId;
    return this;
  }

  /**
   * Objects.hash over the two fields: with both null it gives 31*(31*1+0)+0 = 961, and with no
   * questionId and isDelete 1 it gives 962.
   */
  @Override
  public int hashCode() {
    return Objects.hash(questionId, isDelete);
  }

  /**
   * Returns this so an entry is built in one expression, as in new
   * ExaminationManagersavePaperQuestionIds().questionId("q1").isDelete(0).
   */
  public ExaminationManagersavePaperQuestionIds isDelete(Integer isDelete) {

    this.isDelete = isDelete;
    return this;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }


  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }


  @Override
  public String toString() {
    return "class ExaminationManagersavePaperQuestionIds {\n" +
        "    questionId: " + toIndentedString(questionId) +
        "\n    isDelete: " + toIndentedString(isDelete) +
        "\n}";
  }


}
