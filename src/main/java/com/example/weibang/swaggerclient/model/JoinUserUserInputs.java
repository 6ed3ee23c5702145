/*
 * Holds one item a user filled in: the item's title, the entered value and a numeric type code,
 * which Gson maps from the JSON keys "title", "value" and "type". The defaults "" and 0 are kept
 * when a key is missing. equals, hashCode and toString cover all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 用户填写的一项信息
 */
public class JoinUserUserInputs implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 项目名称
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 填写的内容
   */
  @SerializedName("value")
  private String value = "";

  /**
   * 项目类型
   */
  @SerializedName("type")
  private Integer type = 0;

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Returns the boxed Integer. It is null only after setType(null), and unboxing it then throws
   * NullPointerException.
   */
  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    JoinUserUserInputs other = (JoinUserUserInputs) o;
    // value is compared as exact text, so entries of "1" and "1.0" are unequal.
    return Objects.equals(this.title, other.title) &&
        Objects.equals(this.value, other.value) &&
        Objects.equals(this.type, other.type);
  }

  @Override
  public int hashCode() {
    return Objects.hash(title, value, type);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class JoinUserUserInputs {\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    value: ").append(toIndentedString(value)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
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
    // For example, a value of "a\nb" prints as "a" followed by "    b" on the next line, four
    // spaces deeper.
    return o.toString().replace("\n", "\n    ");
  }
}
