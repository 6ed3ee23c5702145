/*
 * Summarizes one group of a question bank: a numeric question type from type, its display name
 * from typeName, and how many questions fall in it from questionCount. All three start at zero or
 * an empty string. equals, hashCode and toString use the three fields in that order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 按类型分组的题库
 */
public class ResListGetQuestionBankListByType implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 题目类型
   */
  @SerializedName("type")
  private Integer type = 0;

  /**
   * 类型名称
   */
  @SerializedName("typeName")
  private String typeName = "";

  /**
   * 题目数量
   */
  @SerializedName("questionCount")
  private Integer questionCount = 0;

  public Integer getType() {
    return type;
  }

  /**
   * Stores the code as given with no range check; null is accepted and compares equal only to
   * another null.
   */
  public void setType(Integer type) {
    this.type = type;
  }

  public String getTypeName() {
    return typeName;
  }

  public void setTypeName(String typeName) {
    this.typeName = typeName;
  }

  public Integer getQuestionCount() {
    return questionCount;
  }

  public void setQuestionCount(Integer questionCount) {
    this.questionCount = questionCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResListGetQuestionBankListByType other = (ResListGetQuestionBankListByType) o;
    // Integer.equals compares by value, so counts of 1000 on two separately parsed objects still
    // match, where == on the boxes could not be relied on.
    return Objects.equals(this.type, other.type) &&
        Objects.equals(this.typeName, other.typeName) &&
        Objects.equals(this.questionCount, other.questionCount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(type, typeName, questionCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResListGetQuestionBankListByType {\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    typeName: ").append(toIndentedString(typeName)).append("\n");
    // A null count prints as null, not 0, so the output shows whether the value was cleared.
    sb.append("    questionCount: ").append(toIndentedString(questionCount)).append("\n");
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
