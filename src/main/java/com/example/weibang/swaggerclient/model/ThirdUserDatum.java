/*
 * Carries one user-data item that a third-party app asks for, read from JSON by the
 * @SerializedName keys. equals and hashCode compare its three fields by value, and toString prints
 * them over several lines.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 第三方应用需要的用户资料项
 */
public class ThirdUserDatum implements Serializable {
  /**
   * Fixed serialization version; keep it when fields change compatibly so serialized instances
   * still load.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 资料项
   */
  @SerializedName("key")
  private String key = "";

  /**
   * 资料项名称
   */
  @SerializedName("name")
  private String name = "";

  /**
   * 是否必填（0否）
   */
  @SerializedName("isMust")
  private Integer isMust = 0;

  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /**
   * Boxed and can be set to null through the setter, so check for null before unboxing; the field
   * comment gives a meaning only to 0.
   */
  public Integer getIsMust() {
    return isMust;
  }

  public void setIsMust(Integer isMust) {
    this.isMust = isMust;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ThirdUserDatum other = (ThirdUserDatum) o;
    // Objects.equals makes the comparison null-safe for each of the three fields.
    return Objects.equals(this.key, other.key) &&
        Objects.equals(this.name, other.name) &&
        Objects.equals(this.isMust, other.isMust);
  }

  @Override
  public int hashCode() {
    // Must hash the same fields that equals compares, so equal items always produce equal hashes.
    return Objects.hash(key, name, isMust);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ThirdUserDatum {\n");
    sb.append("    key: ").append(toIndentedString(key)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    isMust: ").append(toIndentedString(isMust)).append("\n");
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
