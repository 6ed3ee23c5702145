/*
 * Holds the reply for a picture validation code: the image as an SVG string under "svg" and the id
 * that goes with it under "validateCodeId". Both start as empty strings, so a missing key reads as
 * "" rather than null. Setters and fluent methods replace the values, and equals, hashCode and
 * toString compare or print both.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetValiteCodePic implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("svg")
  private String svg = "";

  @SerializedName("validateCodeId")
  private String validateCodeId = "";

  /**
   * Any newline inside the SVG text gets four extra spaces in toString output, so the printed
   * markup is not exactly the stored value.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Get svg
   * @return svg
  **/
  public String getSvg() {
    return svg;
  }

  public void setSvg(String svg) {
    this.svg = svg;
  }

  public ResDataGetValiteCodePic svg(String svg) {
    this.svg = svg;
    return this;
  }

  /**
   * Get validateCodeId
   * @return validateCodeId
  **/
  public String getValidateCodeId() {
    return validateCodeId;
  }

  public void setValidateCodeId(String validateCodeId) {
    this.validateCodeId = validateCodeId;
  }

  public ResDataGetValiteCodePic validateCodeId(String validateCodeId) {
    this.validateCodeId = validateCodeId;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetValiteCodePic resDataGetValiteCodePic = (ResDataGetValiteCodePic) o;
    return Objects.equals(this.svg, resDataGetValiteCodePic.svg) &&
        Objects.equals(this.validateCodeId, resDataGetValiteCodePic.validateCodeId);
  }

  @Override
  public int hashCode() {
    // Two empty strings each hash to 0, so a fresh instance returns 31 * 31 = 961.
    return Objects.hash(svg, validateCodeId);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetValiteCodePic {\n" +
        "    svg: " + toIndentedString(svg) + "\n" +
        "    validateCodeId: " + toIndentedString(validateCodeId) + "\n" +
        "}";
    return sb;
  }
}
