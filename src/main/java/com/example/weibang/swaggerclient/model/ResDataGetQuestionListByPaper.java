/*
 * Couples an Integer named paperDetail with a list of ExaminationQuestion entries, both decoded by
 * Gson from camel-case keys. The two fields are set independently, and appending questions leaves
 * paperDetail as it was. Equality and hashing combine both fields, and toString prints each on its
 * own indented line.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetQuestionListByPaper
 */
public class ResDataGetQuestionListByPaper implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * This is a plain Integer that starts at 0, so it stays 0 when the reply omits "paperDetail".
   */
  @SerializedName("paperDetail")
  private Integer paperDetail = 0;

  @SerializedName("questionList")
  private List<ExaminationQuestion> questionList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * A null list is first replaced with an empty ArrayList. The question is then appended at the
   * end.
   */
  public ResDataGetQuestionListByPaper addQuestionListItem(ExaminationQuestion questionListItem) {
    if (this.questionList == null) {
      this.questionList = new ArrayList<ExaminationQuestion>();
    }
    this.questionList.add(questionListItem);
    return this;
  }

   /**
   * Get paperDetail
   * @return paperDetail
  **/
  public Integer getPaperDetail() {
    return paperDetail;
  }

  public void setPaperDetail(Integer paperDetail) {
    this.paperDetail = paperDetail;
  }

  /**
   * Sets the value and returns this object for chaining, for example
   * paperDetail(3).questionList(list).
   */
  public ResDataGetQuestionListByPaper paperDetail(Integer paperDetail) {
    this.paperDetail = paperDetail;
    return this;
  }

   /**
   * Get questionList
   * @return questionList
  **/
  public List<ExaminationQuestion> getQuestionList() {
    return questionList;
  }

  public void setQuestionList(List<ExaminationQuestion> questionList) {
    this.questionList = questionList;
  }

  public ResDataGetQuestionListByPaper questionList(List<ExaminationQuestion> questionList) {
    this.questionList = questionList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetQuestionListByPaper.class != o.getClass()) {
      return false;
    }
    ResDataGetQuestionListByPaper resDataGetQuestionListByPaper = (ResDataGetQuestionListByPaper) o;
    // paperDetail is checked first, and questionList is compared only if those match.
    return Objects.equals(this.paperDetail, resDataGetQuestionListByPaper.paperDetail) &&
        Objects.equals(this.questionList, resDataGetQuestionListByPaper.questionList);
  }

  @Override
  public int hashCode() {
    // The defaults (0 and null) hash to 961, computed as 31 * (31 * 1 + 0) + 0.
    return Objects.hash(paperDetail, questionList);
  }


  @Override
  public String toString() {

    // Each field gets its own line. Multi-line list text is pushed in a further four spaces by
    // toIndentedString, so nested lines sit under their label.
    String sb = "class ResDataGetQuestionListByPaper {\n" +
        "    paperDetail: " + toIndentedString(paperDetail) + "\n" +
        "    questionList: " + toIndentedString(questionList) + "\n" +
        "}";
    return sb;
  }
}
