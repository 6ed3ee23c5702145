/*
 * Carries one question's settings with a list of QuestionSelectByUserList entries, each of which
 * pairs an option with user lists, as a Gson-mapped, Java-serializable value object. It has the
 * same nine JSON keys as QuestionDetailAndSelect, and only the element type of selects differs.
 * Fields are set through chaining methods or setters and read through getters that return the
 * stored references. equals, hashCode and toString all cover every field, and toString nests each
 * item's own multi-line text with toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * QuestionDetailByUserList
 */

public class QuestionDetailByUserList implements Serializable {
  /**
   * A constant UID, so Java serialization does not compute one from the class layout.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("qId")
  private String qId = "";

  @SerializedName("title")
  private String title = "";

  @SerializedName("type")
  private Integer type = 0;

  /**
   * minSelect and maxSelect are only stored; this class never checks that one is not above the
   * other or that either is non-negative.
   */
  @SerializedName("minSelect")
  private Integer minSelect = 0;

  @SerializedName("maxSelect")
  private Integer maxSelect = 0;

  @SerializedName("maxFontLength")
  private Integer maxFontLength = 0;

  @SerializedName("isMustChoose")
  private Integer isMustChoose = 0;

  @SerializedName("selectTotalCount")
  private Integer selectTotalCount = 0;

  /**
   * Null until assigned, so callers must null-check getSelects() before iterating.
   */
  @SerializedName("selects")
  private List<QuestionSelectByUserList> selects = null;

  /**
   * Returns this so that building chains, e.g. new
   * QuestionDetailByUserList().qId("q2").type(1).addSelectsItem(item).
   */
  public QuestionDetailByUserList qId(String qId) {
    this.qId = qId;
    return this;
  }

   /**
   * Get qId
   * @return qId
  **/
  public String getQId() {
    return qId;
  }

  public void setQId(String qId) {
    this.qId = qId;
  }

  public QuestionDetailByUserList title(String title) {
    this.title = title;
    return this;
  }

   /**
   * Get title
   * @return title
  **/
  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public QuestionDetailByUserList type(Integer type) {
    this.type = type;
    return this;
  }

   /**
   * Get type
   * @return type
  **/
  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public QuestionDetailByUserList minSelect(Integer minSelect) {
    this.minSelect = minSelect;
    return this;
  }

  public Integer getMinSelect() {
    return minSelect;
  }

  public void setMinSelect(Integer minSelect) {
    this.minSelect = minSelect;
  }

  public QuestionDetailByUserList maxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
    return this;
  }

   /**
   * Get maxSelect
   * @return maxSelect
  **/
  public Integer getMaxSelect() {
    return maxSelect;
  }

  public void setMaxSelect(Integer maxSelect) {
    this.maxSelect = maxSelect;
  }

  public QuestionDetailByUserList maxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
    return this;
  }

   /**
   * Get maxFontLength
   * @return maxFontLength
  **/
  public Integer getMaxFontLength() {
    return maxFontLength;
  }

  public void setMaxFontLength(Integer maxFontLength) {
    this.maxFontLength = maxFontLength;
  }

  public QuestionDetailByUserList isMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
    return this;
  }

   /**
   * Get isMustChoose
   * @return isMustChoose
  **/
  public Integer getIsMustChoose() {
    return isMustChoose;
  }

  public void setIsMustChoose(Integer isMustChoose) {
    this.isMustChoose = isMustChoose;
  }

  public QuestionDetailByUserList selectTotalCount(Integer selectTotalCount) {
    this.selectTotalCount = selectTotalCount;
    return this;
  }

   /**
   * Get selectTotalCount
   * @return selectTotalCount
  **/
  public Integer getSelectTotalCount() {
    return selectTotalCount;
  }

  public void setSelectTotalCount(Integer selectTotalCount) {
    this.selectTotalCount = selectTotalCount;
  }

  /**
   * Stores the given list by reference, so addSelectsItem later appends into the caller's own
   * list.
   */
  public QuestionDetailByUserList selects(List<QuestionSelectByUserList> selects) {
    this.selects = selects;
    return this;
  }

  public QuestionDetailByUserList addSelectsItem(QuestionSelectByUserList selectsItem) {
    // Creates an ArrayList on the first add, so adding works even after selects was set to null; a
    // list passed in earlier must accept add, or the add throws UnsupportedOperationException.
    if (this.selects == null) {
      this.selects = new ArrayList<QuestionSelectByUserList>();
    }
    this.selects.add(selectsItem);
    return this;
  }

   /**
   * Get selects
   * @return selects
  **/
  public List<QuestionSelectByUserList> getSelects() {
    return selects;
  }

  public void setSelects(List<QuestionSelectByUserList> selects) {
    this.selects = selects;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Using getClass() instead of instanceof makes instances of any subclass unequal to this
    // class, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionDetailByUserList questionDetailByUserList = (QuestionDetailByUserList) o;
    // Null fields on both sides count as equal; selects must hold equal items in the same order
    // for the objects to match.
    return Objects.equals(this.qId, questionDetailByUserList.qId) &&
        Objects.equals(this.title, questionDetailByUserList.title) &&
        Objects.equals(this.type, questionDetailByUserList.type) &&
        Objects.equals(this.minSelect, questionDetailByUserList.minSelect) &&
        Objects.equals(this.maxSelect, questionDetailByUserList.maxSelect) &&
        Objects.equals(this.maxFontLength, questionDetailByUserList.maxFontLength) &&
        Objects.equals(this.isMustChoose, questionDetailByUserList.isMustChoose) &&
        Objects.equals(this.selectTotalCount, questionDetailByUserList.selectTotalCount) &&
        Objects.equals(this.selects, questionDetailByUserList.selects);
  }

  @Override
  public int hashCode() {
    // Uses the same fields as equals, so equal objects hash equally; mutating a field after the
    // object is used as a hash key changes its hash.
    return Objects.hash(qId, title, type, minSelect, maxSelect, maxFontLength, isMustChoose, selectTotalCount, selects);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionDetailByUserList {\n");
    
    sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    minSelect: ").append(toIndentedString(minSelect)).append("\n");
    sb.append("    maxSelect: ").append(toIndentedString(maxSelect)).append("\n");
    sb.append("    maxFontLength: ").append(toIndentedString(maxFontLength)).append("\n");
    sb.append("    isMustChoose: ").append(toIndentedString(isMustChoose)).append("\n");
    sb.append("    selectTotalCount: ").append(toIndentedString(selectTotalCount)).append("\n");
    // Because each QuestionSelectByUserList item prints its own userList block, the selects entry
    // can span many lines, which toIndentedString shifts right.
    sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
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
    // Every "\n" becomes "\n" plus four spaces: "a\nb" turns into "a\n    b", and the first line
    // stays next to its label.
    return o.toString().replace("\n", "\n    ");
  }

}
