/*
 * Holds an organisation's collection item (ids, name, balance and creation time) as a Gson-mapped
 * value object, with keys mapped by @SerializedName. balance defaults to null while the other
 * fields default to empty text or 0L. equals, hashCode and toString use the same five fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Objects;

/**
 * 组织收款项目
 */
public class SharePayment implements Serializable {
  /**
   * Stream version for Java serialization; a stream with another value is refused with
   * InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 收款项目ID
   */
  @SerializedName("payment_id")
  private String paymentId = "";

  /**
   * 组织ID
   */
  @SerializedName("org_id")
  private String orgId = "";

  /**
   * 名称
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 余额
   */
  @SerializedName("balance")
  private BigDecimal balance = null;

  /**
   * 创建时间
   */
  @SerializedName("ct")
  private Long ct = 0L;

  public String getPaymentId() {
    return paymentId;
  }

  public void setPaymentId(String paymentId) {
    this.paymentId = paymentId;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public BigDecimal getBalance() {
    return balance;
  }

  /**
   * Stores the BigDecimal as given, including null, which toString then prints as null.
   */
  public void setBalance(BigDecimal balance) {
    this.balance = balance;
  }

  public Long getCt() {
    return ct;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    SharePayment other = (SharePayment) o;
    // BigDecimal.equals also compares scale, so balances of 10.0 and 10.00 make two payments
    // unequal even though compareTo would call the amounts equal.
    return Objects.equals(this.paymentId, other.paymentId) &&
        Objects.equals(this.orgId, other.orgId) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.balance, other.balance) &&
        Objects.equals(this.ct, other.ct);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals. Because BigDecimal's hash also reflects scale, 10.0 and
    // 10.00 usually hash differently, which matches equals.
    return Objects.hash(paymentId, orgId, title, balance, ct);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class SharePayment {\n");
    sb.append("    paymentId: ").append(toIndentedString(paymentId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    // BigDecimal.toString can print exponent notation. A balance built from 1E+3 prints that way
    // rather than as 1000.
    sb.append("    balance: ").append(toIndentedString(balance)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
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
