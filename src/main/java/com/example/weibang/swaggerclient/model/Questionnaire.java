/*
 * Combines a ShareQuestionnaire with a ShareQuestionnairesaveQuestionnaireQuestionnaireContent
 * under the JSON keys "shareQuestionnaire" and "questionnaireContent", as a Gson-mapped,
 * Java-serializable value. Both parts start null and each can be set through a chaining method or
 * a setter. equals, hashCode and toString pass the work on to the two parts' own implementations.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * Questionnaire
 */

public class Questionnaire implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts null; getShareQuestionnaire() returns null until a value is assigned.
   */
  @SerializedName("shareQuestionnaire")
  private ShareQuestionnaire shareQuestionnaire = null;

  /**
   * Also starts null and is independent of shareQuestionnaire: nothing here requires both to be
   * set together.
   */
  @SerializedName("questionnaireContent")
  private ShareQuestionnairesaveQuestionnaireQuestionnaireContent questionnaireContent = null;

  /**
   * Returns this so both parts can be set in one chain, e.g. new
   * Questionnaire().shareQuestionnaire(s).questionnaireContent(c).
   */
  public Questionnaire shareQuestionnaire(ShareQuestionnaire shareQuestionnaire) {
    this.shareQuestionnaire = shareQuestionnaire;
    return this;
  }

   /**
   * Get shareQuestionnaire
   * @return shareQuestionnaire
  **/
  public ShareQuestionnaire getShareQuestionnaire() {
    return shareQuestionnaire;
  }

  public void setShareQuestionnaire(ShareQuestionnaire shareQuestionnaire) {
    this.shareQuestionnaire = shareQuestionnaire;
  }

  public Questionnaire questionnaireContent(ShareQuestionnairesaveQuestionnaireQuestionnaireContent questionnaireContent) {
    this.questionnaireContent = questionnaireContent;
    return this;
  }

   /**
   * Get questionnaireContent
   * @return questionnaireContent
  **/
  public ShareQuestionnairesaveQuestionnaireQuestionnaireContent getQuestionnaireContent() {
    return questionnaireContent;
  }

  public void setQuestionnaireContent(ShareQuestionnairesaveQuestionnaireQuestionnaireContent questionnaireContent) {
    this.questionnaireContent = questionnaireContent;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Questionnaire questionnaire = (Questionnaire) o;
    // Two instances are equal only when each part is equal under that part's own equals, or null
    // on both sides.
    return Objects.equals(this.shareQuestionnaire, questionnaire.shareQuestionnaire) &&
        Objects.equals(this.questionnaireContent, questionnaire.questionnaireContent);
  }

  @Override
  public int hashCode() {
    // Combines the two parts' hashes, so it matches equals as long as those parts keep their own
    // hashCode consistent with equals.
    return Objects.hash(shareQuestionnaire, questionnaireContent);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Questionnaire {\n");
    
    sb.append("    shareQuestionnaire: ").append(toIndentedString(shareQuestionnaire)).append("\n");
    sb.append("    questionnaireContent: ").append(toIndentedString(questionnaireContent)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // Shifts each line after the first right by four spaces, so a part's multi-line text nests one
    // level under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
