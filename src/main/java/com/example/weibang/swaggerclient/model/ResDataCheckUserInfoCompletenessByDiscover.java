/*
 * Holds the result of a completeness check: a flag, a title and message to show, and a list of
 * ThirdUserDatum entries, each bound to its JSON key by @SerializedName. The list starts null
 * while the other fields start at 0 or empty, so callers of getThirdUserDatums must handle null.
 * equals, hashCode and toString all read the same four fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 用户资料完整性检查结果
 */
public class ResDataCheckUserInfoCompletenessByDiscover implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 是否完整（0不完整）
   */
  @SerializedName("isCompleteness")
  private Integer isCompleteness = 0;

  /**
   * 提示标题
   */
  @SerializedName("displayTitle")
  private String displayTitle = "";

  /**
   * 提示内容
   */
  @SerializedName("displayMessage")
  private String displayMessage = "";

  /**
   * 需要完善的资料
   */
  @SerializedName("thirdUserDatums")
  private List<ThirdUserDatum> thirdUserDatums = null;

  /**
   * The field note says 0 means incomplete; no method here interprets the value, it only stores
   * what the JSON or a setter supplies.
   */
  public Integer getIsCompleteness() {
    return isCompleteness;
  }

  public void setIsCompleteness(Integer isCompleteness) {
    this.isCompleteness = isCompleteness;
  }

  public String getDisplayTitle() {
    return displayTitle;
  }

  public void setDisplayTitle(String displayTitle) {
    this.displayTitle = displayTitle;
  }

  public String getDisplayMessage() {
    return displayMessage;
  }

  public void setDisplayMessage(String displayMessage) {
    this.displayMessage = displayMessage;
  }

  /**
   * Returns the stored list itself, not a copy, so changes made through it alter the results of
   * this object's equals and hashCode.
   */
  public List<ThirdUserDatum> getThirdUserDatums() {
    return thirdUserDatums;
  }

  /**
   * Keeps a reference to the caller's list, so later changes to that list show up here.
   */
  public void setThirdUserDatums(List<ThirdUserDatum> thirdUserDatums) {
    this.thirdUserDatums = thirdUserDatums;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataCheckUserInfoCompletenessByDiscover other = (ResDataCheckUserInfoCompletenessByDiscover) o;
    // The list compares through List.equals, element by element in order, and a null list never
    // equals an empty one, since Objects.equals(null, emptyList) is false.
    return Objects.equals(this.isCompleteness, other.isCompleteness) &&
        Objects.equals(this.displayTitle, other.displayTitle) &&
        Objects.equals(this.displayMessage, other.displayMessage) &&
        Objects.equals(this.thirdUserDatums, other.thirdUserDatums);
  }

  @Override
  public int hashCode() {
    return Objects.hash(isCompleteness, displayTitle, displayMessage, thirdUserDatums);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataCheckUserInfoCompletenessByDiscover {\n");
    sb.append("    isCompleteness: ").append(toIndentedString(isCompleteness)).append("\n");
    sb.append("    displayTitle: ").append(toIndentedString(displayTitle)).append("\n");
    sb.append("    displayMessage: ").append(toIndentedString(displayMessage)).append("\n");
    // Printed through toIndentedString, so any line breaks inside the list's text are indented
    // under this field.
    sb.append("    thirdUserDatums: ").append(toIndentedString(thirdUserDatums)).append("\n");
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
