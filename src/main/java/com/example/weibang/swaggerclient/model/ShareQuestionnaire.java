/*
 * Carries the basic fields of a questionnaire (its id, organisation id, title and creation time)
 * as a Gson-mapped value object. The three strings default to empty text and createTime defaults
 * to 0L, so a JSON object missing a key still gives non-null values. equals, hashCode and toString
 * each work over those four fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 问卷基础字段
 */
public class ShareQuestionnaire implements Serializable {
  /**
   * Stream version for Java serialization; a different value on a stored stream causes
   * InvalidClassException when reading.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 问卷id
   */
  @SerializedName("questionnaireId")
  private String questionnaireId = "";

  /**
   * 机构id
   */
  @SerializedName("orgId")
  private String orgId = "";

  /**
   * 标题
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  public String getQuestionnaireId() {
    return questionnaireId;
  }

  /**
   * Any string is accepted, including null and empty text. Empty text is also the value left when
   * JSON has no questionnaireId key.
   */
  public void setQuestionnaireId(String questionnaireId) {
    this.questionnaireId = questionnaireId;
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
    ShareQuestionnaire other = (ShareQuestionnaire) o;
    // Two questionnaires match only with the same class and equal values in all four fields. An
    // instance left entirely at its defaults equals any other instance left at its defaults.
    return Objects.equals(this.questionnaireId, other.questionnaireId) &&
        Objects.equals(this.orgId, other.orgId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.createTime, other.createTime);
  }

  @Override
  public int hashCode() {
    // Hashes the four fields compared in equals, so the equals and hashCode contract holds for
    // these objects.
    return Objects.hash(questionnaireId, orgId, title, createTime);
  }

  @Override
  public String toString() {
    // Builds one line per field between a class header and a closing brace. A createTime left
    // unset prints as 0.
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareQuestionnaire {\n");
    sb.append("    questionnaireId: ").append(toIndentedString(questionnaireId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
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
