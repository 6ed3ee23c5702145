/*
 * Holds one nested UrlDetail, the member recharge link under JSON key "associatorChargeUrlDetail",
 * which stays null until it is set or read from JSON. Equality and hashing defer to UrlDetail's
 * own equals and hashCode. toString nests that object's printed text under the field label.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 系统链接
 */
public class MyUserDetailSystemUrlCollection implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 会员充值链接
   */
  @SerializedName("associatorChargeUrlDetail")
  private UrlDetail associatorChargeUrlDetail = null;

  public UrlDetail getAssociatorChargeUrlDetail() {
    return associatorChargeUrlDetail;
  }

  public void setAssociatorChargeUrlDetail(UrlDetail associatorChargeUrlDetail) {
    this.associatorChargeUrlDetail = associatorChargeUrlDetail;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyUserDetailSystemUrlCollection other = (MyUserDetailSystemUrlCollection) o;
    return Objects.equals(this.associatorChargeUrlDetail, other.associatorChargeUrlDetail);
  }

  @Override
  public int hashCode() {
    return Objects.hash(associatorChargeUrlDetail);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyUserDetailSystemUrlCollection {\n");
    // For a nested text "class T {\n    f: 1\n}" this appends "    associatorChargeUrlDetail:
    // class T {\n        f: 1\n    }" and then a newline, so the inner block sits four spaces
    // deeper than this object's fields.
    sb.append("    associatorChargeUrlDetail: ").append(toIndentedString(associatorChargeUrlDetail)).append("\n");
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
