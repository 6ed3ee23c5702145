/*
 * Pairs one Select with an Integer count under the JSON keys "select" and "selectdCount", as a
 * Gson-mapped, Java-serializable value; QuestionDetailAndSelect holds a list of these. Each field
 * has a chaining setter, a getter and a plain setter, and equals, hashCode and toString all cover
 * both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * QuestionSelectAndCount
 */

public class QuestionSelectAndCount implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Starts null, so getSelect() returns null until a Select is assigned, and toString then prints
   * "null".
   */
  @SerializedName("select")
  private Select select = null;

  /**
   * The JSON key must be exactly "selectdCount" to fill this field; the boxed default of 0 can
   * still be replaced with null through the setter.
   */
  @SerializedName("selectdCount")
  private Integer selectdCount = 0;

  /**
   * Returns this, e.g. new QuestionSelectAndCount().select(s).selectdCount(3).
   */
  public QuestionSelectAndCount select(Select select) {
    this.select = select;
    return this;
  }

   /**
   * Get select
   * @return select
  **/
  public Select getSelect() {
    return select;
  }

  public void setSelect(Select select) {
    this.select = select;
  }

  public QuestionSelectAndCount selectdCount(Integer selectdCount) {
    this.selectdCount = selectdCount;
    return this;
  }

   /**
   * Get selectdCount
   * @return selectdCount
  **/
  public Integer getSelectdCount() {
    return selectdCount;
  }

  public void setSelectdCount(Integer selectdCount) {
    this.selectdCount = selectdCount;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionSelectAndCount questionSelectAndCount = (QuestionSelectAndCount) o;
    // Both the Select and the count must match, with null equal to null; a count of 0 and a null
    // count are not equal.
    return Objects.equals(this.select, questionSelectAndCount.select) &&
        Objects.equals(this.selectdCount, questionSelectAndCount.selectdCount);
  }

  @Override
  public int hashCode() {
    return Objects.hash(select, selectdCount);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionSelectAndCount {\n");
    
    sb.append("    select: ").append(toIndentedString(select)).append("\n");
    sb.append("    selectdCount: ").append(toIndentedString(selectdCount)).append("\n");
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
    // Indents each line after the first by four spaces, so a multi-line Select text nests under
    // the select: label.
    return o.toString().replace("\n", "\n    ");
  }

}
