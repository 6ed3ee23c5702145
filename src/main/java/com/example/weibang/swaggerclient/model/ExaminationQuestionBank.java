/*
 * Describes a question bank: its ID, title, number of questions and creation time, which Gson
 * fills from the JSON keys in the SerializedName annotations. All four fields start non-null, with
 * "" for text and 0 for numbers, and keep those values when the JSON omits them. equals, hashCode
 * and toString each read all four fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 题库
 */
public class ExaminationQuestionBank implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 题库id
   */
  @SerializedName("questionBankId")
  private String questionBankId = "";

  /**
   * 题库名称
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 题目数量
   */
  @SerializedName("questionCount")
  private Integer questionCount = 0;

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  public String getQuestionBankId() {
    return questionBankId;
  }

  public void setQuestionBankId(String questionBankId) {
    this.questionBankId = questionBankId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Returns the boxed Integer. It is null after setQuestionCount(null), and unboxing it then
   * throws NullPointerException.
   */
  public Integer getQuestionCount() {
    return questionCount;
  }

  public void setQuestionCount(Integer questionCount) {
    this.questionCount = questionCount;
  }

  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExaminationQuestionBank other = (ExaminationQuestionBank) o;
    // Equality needs every field to match. Two banks with the same ID but different questionCount
    // values are unequal, so this is not an identity check by ID.
    return Objects.equals(this.questionBankId, other.questionBankId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.questionCount, other.questionCount) &&
        Objects.equals(this.createTime, other.createTime);
  }

  @Override
  public int hashCode() {
    // Stays consistent with equals by hashing the same four fields; a null field contributes 0
    // instead of throwing.
    return Objects.hash(questionBankId, title, questionCount, createTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExaminationQuestionBank {\n");
    sb.append("    questionBankId: ").append(toIndentedString(questionBankId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    // Counts print as digits, so a new bank shows "questionCount: 0".
    sb.append("    questionCount: ").append(toIndentedString(questionCount)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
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
