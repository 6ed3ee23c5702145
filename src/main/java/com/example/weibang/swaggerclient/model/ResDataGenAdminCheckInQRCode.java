/*
 * Carries a QR code's content string and its expiry value, read from the qrCodeUrl and expireTime
 * JSON keys. Both fields feed equals, hashCode and toString in the same order, which keeps equal
 * objects on equal hashes.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 管理员签到二维码
 */
public class ResDataGenAdminCheckInQRCode implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 二维码内容
   */
  @SerializedName("qrCodeUrl")
  private String qrCodeUrl = "";

  /**
   * 过期时间
   */
  @SerializedName("expireTime")
  private Long expireTime = 0L;

  public String getQrCodeUrl() {
    return qrCodeUrl;
  }

  public void setQrCodeUrl(String qrCodeUrl) {
    this.qrCodeUrl = qrCodeUrl;
  }

  public Long getExpireTime() {
    return expireTime;
  }

  /**
   * Accepts null as well as a number; the boxed Long lets the value be absent, and equals,
   * hashCode and toString all handle that case.
   */
  public void setExpireTime(Long expireTime) {
    this.expireTime = expireTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGenAdminCheckInQRCode other = (ResDataGenAdminCheckInQRCode) o;
    return Objects.equals(this.qrCodeUrl, other.qrCodeUrl) &&
        Objects.equals(this.expireTime, other.expireTime);
  }

  @Override
  public int hashCode() {
    // Objects.hash starts at 1 and, for each field, multiplies the running result by 31 and adds
    // that field's hash; with both fields null that gives 31 * (31 * 1 + 0) + 0 = 961.
    return Objects.hash(qrCodeUrl, expireTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGenAdminCheckInQRCode {\n");
    sb.append("    qrCodeUrl: ").append(toIndentedString(qrCodeUrl)).append("\n");
    sb.append("    expireTime: ").append(toIndentedString(expireTime)).append("\n");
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
