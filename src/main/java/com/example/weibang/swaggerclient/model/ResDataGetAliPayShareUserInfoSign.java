/*
 * Holds one signed authorization-parameter string read from the sign_str JSON key. The value
 * passes through unchanged: the setter stores it, the getter returns it, and equals, hashCode and
 * toString use only that field.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 支付宝授权签名
 */
public class ResDataGetAliPayShareUserInfoSign implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 签名后的授权参数
   */
  @SerializedName("sign_str")
  private String signStr = "";

  public String getSignStr() {
    return signStr;
  }

  public void setSignStr(String signStr) {
    this.signStr = signStr;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetAliPayShareUserInfoSign other = (ResDataGetAliPayShareUserInfoSign) o;
    // Compares the strings by content and treats null as a value, so two instances whose signStr
    // is null are equal.
    return Objects.equals(this.signStr, other.signStr);
  }

  @Override
  public int hashCode() {
    return Objects.hash(signStr);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetAliPayShareUserInfoSign {\n");
    // The whole signed string is printed, and any line break inside it is followed by four spaces
    // of indent.
    sb.append("    signStr: ").append(toIndentedString(signStr)).append("\n");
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
