/*
 * Holds one question's settings together with its list of QuestionSelectAndCount entries, as a
 * value object that Gson maps to and from JSON and Java can serialize. Each field can be set
 * through a chaining method that returns this or through a plain setter, and read back through a
 * getter that returns the stored reference itself. equals, hashCode and toString all cover the
 * same nine fields, and toString passes the selects list through toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * QuestionDetailAndSelect
 */

public class QuestionDetailAndSelect implements Serializable {
  /**
   * Fixed at 1 so the Java serialization UID does not change when the class shape changes.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("qId")
  private String qId = "";

  @SerializedName("title")
  private String title = "";

  /**
   * Boxed Integer with a default of 0, but any setter can still store null, and unboxing getType()
   * into an int would then throw NullPointerException.
   */
  @SerializedName("type")
  private Integer type = 0;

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
   * Starts as null, not an empty list, so getSelects() returns null until selects, setSelects or
   * addSelectsItem supplies a list.
   */
  @SerializedName("selects")
  private List<QuestionSelectAndCount> selects = null;

  /**
   * Returns this so calls can be chained, e.g. new
   * QuestionDetailAndSelect().qId("q1").title("T").minSelect(1).
   */
  public QuestionDetailAndSelect qId(String qId) {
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

  public QuestionDetailAndSelect title(String title) {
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

  public QuestionDetailAndSelect type(Integer type) {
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

  public QuestionDetailAndSelect minSelect(Integer minSelect) {
    this.minSelect = minSelect;
    return this;
  }

  public Integer getMinSelect() {
    return minSelect;
  }

  public void setMinSelect(Integer minSelect) {
    this.minSelect = minSelect;
  }

  public QuestionDetailAndSelect maxSelect(Integer maxSelect) {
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

  public QuestionDetailAndSelect maxFontLength(Integer maxFontLength) {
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

  public QuestionDetailAndSelect isMustChoose(Integer isMustChoose) {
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

  public QuestionDetailAndSelect selectTotalCount(Integer selectTotalCount) {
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
   * Keeps the caller's list itself, so later changes made through either reference show up in
   * both.
   */
  public QuestionDetailAndSelect selects(List<QuestionSelectAndCount> selects) {
    this.selects = selects;
    return this;
  }

  public QuestionDetailAndSelect addSelectsItem(QuestionSelectAndCount selectsItem) {
    // Creates the list on the first add, so adding works even after selects was left or set to
    // null; a list supplied earlier must support add, because Collections.emptyList(), for
    // example, throws UnsupportedOperationException here.
    if (this.selects == null) {
      this.selects = new ArrayList<QuestionSelectAndCount>();
    }
    this.selects.add(selectsItem);
    return this;
  }

   /**
   * Get selects
   * @return selects
  **/
  public List<QuestionSelectAndCount> getSelects() {
    return selects;
  }

  public void setSelects(List<QuestionSelectAndCount> selects) {
    this.selects = selects;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() instead of using instanceof means an instance of a subclass is never
    // equal to one of this class.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionDetailAndSelect questionDetailAndSelect = (QuestionDetailAndSelect) o;
    // Objects.equals treats two nulls as equal; selects is compared with List.equals, so the same
    // items in a different order make the objects unequal.
    return Objects.equals(this.qId, questionDetailAndSelect.qId) &&
        Objects.equals(this.title, questionDetailAndSelect.title) &&
        Objects.equals(this.type, questionDetailAndSelect.type) &&
        Objects.equals(this.minSelect, questionDetailAndSelect.minSelect) &&
        Objects.equals(this.maxSelect, questionDetailAndSelect.maxSelect) &&
        Objects.equals(this.maxFontLength, questionDetailAndSelect.maxFontLength) &&
        Objects.equals(this.isMustChoose, questionDetailAndSelect.isMustChoose) &&
        Objects.equals(this.selectTotalCount, questionDetailAndSelect.selectTotalCount) &&
        Objects.equals(this.selects, questionDetailAndSelect.selects);
  }

  @Override
  public int hashCode() {
    // Hashes exactly the fields that equals compares, so equal objects get equal hashes; changing
    // a field while the object is a HashMap key or HashSet member leaves it under a stale hash.
    return Objects.hash(qId, title, type, minSelect, maxSelect, maxFontLength, isMustChoose, selectTotalCount, selects);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionDetailAndSelect {\n");
    
    sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    minSelect: ").append(toIndentedString(minSelect)).append("\n");
    sb.append("    maxSelect: ").append(toIndentedString(maxSelect)).append("\n");
    sb.append("    maxFontLength: ").append(toIndentedString(maxFontLength)).append("\n");
    sb.append("    isMustChoose: ").append(toIndentedString(isMustChoose)).append("\n");
    sb.append("    selectTotalCount: ").append(toIndentedString(selectTotalCount)).append("\n");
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
    // Adds four spaces after every line break, so a list holding "class QuestionSelectAndCount {\n
    // select: null\n    selectdCount: 0\n}" prints its inner lines eight spaces deep and its
    // closing brace four deep, beneath the selects: label.
    return o.toString().replace("\n", "\n    ");
  }

}
