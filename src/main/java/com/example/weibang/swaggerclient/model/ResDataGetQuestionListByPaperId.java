/*
 * Holds only a list of ExaminationQuestion entries, decoded by Gson from the "questionList" key.
 * The list is either replaced whole or built up by appends that create it on first use. That
 * single list decides equality, hashing and the printed form.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetQuestionListByPaperId
 */
public class ResDataGetQuestionListByPaperId implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null by default, which differs from an empty list in equals, hashCode and toString.
   */
  @SerializedName("questionList")
  private List<ExaminationQuestion> questionList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * The first add on a null list creates an ArrayList. Each later add appends at the end, keeping
   * duplicates and nulls.
   */
  public ResDataGetQuestionListByPaperId addQuestionListItem(ExaminationQuestion questionListItem) {
    if (this.questionList == null) {
      this.questionList = new ArrayList<ExaminationQuestion>();
    }
    this.questionList.add(questionListItem);
    return this;
  }

   /**
   * Get questionList
   * @return questionList
  **/
  public List<ExaminationQuestion> getQuestionList() {
    // Returns the stored list itself, so edits the caller makes to it change this object.
    return questionList;
  }

  public void setQuestionList(List<ExaminationQuestion> questionList) {
    this.questionList = questionList;
  }

  public ResDataGetQuestionListByPaperId questionList(List<ExaminationQuestion> questionList) {
    this.questionList = questionList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // A strict class match is required, so subclass instances never compare equal.
    if (o == null || ResDataGetQuestionListByPaperId.class != o.getClass()) {
      return false;
    }
    ResDataGetQuestionListByPaperId resDataGetQuestionListByPaperId = (ResDataGetQuestionListByPaperId) o;
    return Objects.equals(this.questionList, resDataGetQuestionListByPaperId.questionList);
  }

  @Override
  public int hashCode() {
    // For a null list the result is 31, and for an empty list it is 32.
    return Objects.hash(questionList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetQuestionListByPaperId {\n" +
        "    questionList: " + toIndentedString(questionList) + "\n" +
        "}";
    return sb;
  }
}
