/*
 * Describes one exam question: its ID, title, type code, score, answer options and creation time,
 * which Gson reads from the JSON key in each SerializedName. The scalar fields start at "" or 0,
 * while selects starts as null, so a question has no option list at all unless the JSON supplies
 * one. equals and hashCode compare the options list element by element through each Select's own
 * equals.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 考题
 */
public class ExaminationQuestion implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 问题id
   */
  @SerializedName("questionId")
  private String questionId = "";

  /**
   * 题目
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 题目类型
   */
  @SerializedName("qType")
  private Integer qType = 0;

  /**
   * 分值
   */
  @SerializedName("score")
  private Long score = 0L;

  /**
   * 选项
   */
  @SerializedName("selects")
  private List<Select> selects = null;

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  public String getQuestionId() {
    return questionId;
  }

  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * The accessors use QType with a capital Q, while the field and JSON key are qType. Gson reads
   * the field directly, so this naming does not affect parsing.
   */
  public Integer getQType() {
    return qType;
  }

  public void setQType(Integer qType) {
    this.qType = qType;
  }

  public Long getScore() {
    return score;
  }

  public void setScore(Long score) {
    this.score = score;
  }

  public List<Select> getSelects() {
    return selects;
  }

  /**
   * Keeps the given list itself; changes the caller makes to it later show through getSelects,
   * equals and hashCode.
   */
  public void setSelects(List<Select> selects) {
    this.selects = selects;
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
    ExaminationQuestion other = (ExaminationQuestion) o;
    // Option order matters: the same options in a different order make two questions unequal.
    return Objects.equals(this.questionId, other.questionId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.qType, other.qType) &&
        Objects.equals(this.score, other.score) &&
        Objects.equals(this.selects, other.selects) &&
        Objects.equals(this.createTime, other.createTime);
  }

  @Override
  public int hashCode() {
    return Objects.hash(questionId, title, qType, score, selects, createTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExaminationQuestion {\n");
    sb.append("    questionId: ").append(toIndentedString(questionId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    qType: ").append(toIndentedString(qType)).append("\n");
    sb.append("    score: ").append(toIndentedString(score)).append("\n");
    // selects prints through the list's toString as one bracketed line holding each Select's text,
    // indented further where that text spans several lines.
    sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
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
