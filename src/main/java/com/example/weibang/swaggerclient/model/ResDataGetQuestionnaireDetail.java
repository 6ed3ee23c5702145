/*
 * Gathers three decoded parts of a JSON reply: a ShareQuestionnaire, a QuestionnaireContent and a
 * list of QuestionDetail entries, each under its own snake-case or plain key. The two single
 * objects are only ever replaced whole. The list can also be grown item by item, creating it on
 * first use. All three fields take part in equality, hashing and toString, always in declaration
 * order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetQuestionnaireDetail
 */
public class ResDataGetQuestionnaireDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Maps to the JSON key "questionnaire_info". It stays null when the reply lacks that key.
   */
  @SerializedName("questionnaire_info")
  private ShareQuestionnaire questionnaireInfo = null;

  /**
   * Read from "questionnaire_content" and held independently of the other two fields.
   */
  @SerializedName("questionnaire_content")
  private QuestionnaireContent questionnaireContent = null;

  /**
   * Null until it is set, decoded or started by addQuestionsItem.
   */
  @SerializedName("questions")
  private List<QuestionDetail> questions = null;

  /**
   * Nested objects that print over several lines get four extra spaces after each line break,
   * keeping them indented under their label. For example, "x {\n  y\n}" prints as "x {\n      y\n
   * }".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Lazily creates the list so the first call works on a fresh object. It leaves the two other
   * fields as they were.
   */
  public ResDataGetQuestionnaireDetail addQuestionsItem(QuestionDetail questionsItem) {
    if (this.questions == null) {
      this.questions = new ArrayList<QuestionDetail>();
    }
    this.questions.add(questionsItem);
    return this;
  }

   /**
   * Get questionnaireInfo
   * @return questionnaireInfo
  **/
  public ShareQuestionnaire getQuestionnaireInfo() {
    return questionnaireInfo;
  }

  public void setQuestionnaireInfo(ShareQuestionnaire questionnaireInfo) {
    this.questionnaireInfo = questionnaireInfo;
  }

  /**
   * Returns this object so the three fields can be filled in one chained expression.
   */
  public ResDataGetQuestionnaireDetail questionnaireInfo(ShareQuestionnaire questionnaireInfo) {
    this.questionnaireInfo = questionnaireInfo;
    return this;
  }

   /**
   * Get questionnaireContent
   * @return questionnaireContent
  **/
  public QuestionnaireContent getQuestionnaireContent() {
    return questionnaireContent;
  }

  public void setQuestionnaireContent(QuestionnaireContent questionnaireContent) {
    this.questionnaireContent = questionnaireContent;
  }

  public ResDataGetQuestionnaireDetail questionnaireContent(QuestionnaireContent questionnaireContent) {
    this.questionnaireContent = questionnaireContent;
    return this;
  }

   /**
   * Get questions
   * @return questions
  **/
  public List<QuestionDetail> getQuestions() {
    return questions;
  }

  public void setQuestions(List<QuestionDetail> questions) {
    this.questions = questions;
  }

  public ResDataGetQuestionnaireDetail questions(List<QuestionDetail> questions) {
    this.questions = questions;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetQuestionnaireDetail.class != o.getClass()) {
      return false;
    }
    ResDataGetQuestionnaireDetail resDataGetQuestionnaireDetail = (ResDataGetQuestionnaireDetail) o;
    // The checks run in declaration order and stop at the first mismatch, so later fields are
    // compared only if earlier ones agree.
    return Objects.equals(this.questionnaireInfo, resDataGetQuestionnaireDetail.questionnaireInfo) &&
        Objects.equals(this.questionnaireContent, resDataGetQuestionnaireDetail.questionnaireContent) &&
        Objects.equals(this.questions, resDataGetQuestionnaireDetail.questions);
  }

  @Override
  public int hashCode() {
    // With all three fields null, the result is 31 * (31 * (31 * 1 + 0) + 0) + 0 = 29791.
    return Objects.hash(questionnaireInfo, questionnaireContent, questions);
  }


  @Override
  public String toString() {

    // Each field prints on its own line, and toIndentedString shifts any nested multi-line text
    // four spaces further in.
    String sb = "class ResDataGetQuestionnaireDetail {\n" +
        "    questionnaireInfo: " + toIndentedString(questionnaireInfo) + "\n" +
        "    questionnaireContent: " + toIndentedString(questionnaireContent) + "\n" +
        "    questions: " + toIndentedString(questions) + "\n" +
        "}";
    return sb;
  }
}
