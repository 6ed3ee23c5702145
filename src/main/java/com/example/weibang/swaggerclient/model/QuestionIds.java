/*
 * Wraps a single list of ExaminationManagersavePaperQuestionIds items under the JSON key
 * questionIds, as a Gson-mapped, Java-serializable value. The list starts null and can be replaced
 * through a chaining setter or a plain setter, or extended through addQuestionIdsItem, which
 * creates it on first use.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * QuestionIds
 */

public class QuestionIds implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("questionIds")
  private List<ExaminationManagersavePaperQuestionIds> questionIds = null;

  public QuestionIds questionIds(List<ExaminationManagersavePaperQuestionIds> questionIds) {
    this.questionIds = questionIds;
    return this;
  }

  /**
   * The list given to questionIds or setQuestionIds is kept by reference and must support add,
   * since this method appends straight into it.
   */
  public QuestionIds addQuestionIdsItem(ExaminationManagersavePaperQuestionIds questionIdsItem) {
    if (this.questionIds == null) {
      this.questionIds = new ArrayList<ExaminationManagersavePaperQuestionIds>();
    }
    this.questionIds.add(questionIdsItem);
    return this;
  }

   /**
   * Get questionIds
   * @return questionIds
  **/
  public List<ExaminationManagersavePaperQuestionIds> getQuestionIds() {
    return questionIds;
  }

  public void setQuestionIds(List<ExaminationManagersavePaperQuestionIds> questionIds) {
    this.questionIds = questionIds;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The local variable shares the field's name, so this.questionIds is this object's list and
    // questionIds.questionIds is the other object's list.
    QuestionIds questionIds = (QuestionIds) o;
    // The same items in the same order make two instances equal, and two null lists also count as
    // equal.
    return Objects.equals(this.questionIds, questionIds.questionIds);
  }

  @Override
  public int hashCode() {
    return Objects.hash(questionIds);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionIds {\n");
    
    sb.append("    questionIds: ").append(toIndentedString(questionIds)).append("\n");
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
    // Indents every line after the first by four spaces so that the list's text nests under its
    // label.
    return o.toString().replace("\n", "\n    ");
  }

}
