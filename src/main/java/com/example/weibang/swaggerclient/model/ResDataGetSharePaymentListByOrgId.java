/*
 * Carries an organization's payment items as a list of SharePayment read from the payment_list
 * JSON key. Nothing here filters or checks the entries; equals, hashCode and toString treat the
 * list as one value.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 组织收款项目列表
 */
public class ResDataGetSharePaymentListByOrgId implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 收款项目
   */
  @SerializedName("payment_list")
  private List<SharePayment> paymentList = null;

  /**
   * Returns null when the key was absent or the setter was given null, so callers that iterate the
   * result need a null check first.
   */
  public List<SharePayment> getPaymentList() {
    return paymentList;
  }

  public void setPaymentList(List<SharePayment> paymentList) {
    this.paymentList = paymentList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetSharePaymentListByOrgId other = (ResDataGetSharePaymentListByOrgId) o;
    return Objects.equals(this.paymentList, other.paymentList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(paymentList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetSharePaymentListByOrgId {\n");
    // Each payment's multi-line text is indented one level under the paymentList label.
    sb.append("    paymentList: ").append(toIndentedString(paymentList)).append("\n");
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
