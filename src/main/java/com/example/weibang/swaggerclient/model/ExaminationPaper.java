/*
 * Describes an exam paper: its ID, owning organization ID, title, question count, total score and
 * creation time. Gson fills each field from the JSON key in its SerializedName. A key that is
 * absent leaves the field at its initial "" or 0, so a missing count reads as 0 rather than null.
 * equals, hashCode and toString each cover all six fields, so two papers with the same ID but
 * different titles are unequal.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 试卷
 */
public class ExaminationPaper implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 试卷id
   */
  @SerializedName("paperId")
  private String paperId = "";

  /**
   * 机构id
   */
  @SerializedName("orgId")
  private String orgId = "";

  /**
   * 试卷名称
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 题目数量
   */
  @SerializedName("questionCount")
  private Integer questionCount = 0;

  /**
   * 总分
   */
  @SerializedName("totalScore")
  private Long totalScore = 0L;

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  public String getPaperId() {
    return paperId;
  }

  public void setPaperId(String paperId) {
    this.paperId = paperId;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Returns a boxed Integer. After setQuestionCount(null) it is null, and unboxing it into an int
   * throws NullPointerException.
   */
  public Integer getQuestionCount() {
    return questionCount;
  }

  public void setQuestionCount(Integer questionCount) {
    this.questionCount = questionCount;
  }

  public Long getTotalScore() {
    return totalScore;
  }

  public void setTotalScore(Long totalScore) {
    this.totalScore = totalScore;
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
    // Compares field by field with Objects.equals. Integer and Long compare by value, so two
    // separately parsed counts of 10 are equal even if they are different objects.
    ExaminationPaper other = (ExaminationPaper) o;
    return Objects.equals(this.paperId, other.paperId) &&
        Objects.equals(this.orgId, other.orgId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.questionCount, other.questionCount) &&
        Objects.equals(this.totalScore, other.totalScore) &&
        Objects.equals(this.createTime, other.createTime);
  }

  @Override
  public int hashCode() {
    // Must list the same fields as equals; a field added to one but not the other breaks
    // hash-based collections.
    return Objects.hash(paperId, orgId, title, questionCount, totalScore, createTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ExaminationPaper {\n");
    sb.append("    paperId: ").append(toIndentedString(paperId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    // Numbers print as plain digits; for example, a questionCount of 10 becomes "questionCount:
    // 10".
    sb.append("    questionCount: ").append(toIndentedString(questionCount)).append("\n");
    sb.append("    totalScore: ").append(toIndentedString(totalScore)).append("\n");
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
