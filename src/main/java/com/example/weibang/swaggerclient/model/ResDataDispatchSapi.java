/*
 * Holds the single sapi_base_url value of a response, mapped by Gson through the SerializedName
 * key; equals, hashCode and toString all read that one field, so two instances match exactly when
 * their URLs match.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 派遣的 sapi 地址
 */
public class ResDataDispatchSapi implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * sapi 基础地址
   */
  @SerializedName("sapi_base_url")
  private String sapiBaseUrl = "";

  public String getSapiBaseUrl() {
    return sapiBaseUrl;
  }

  public void setSapiBaseUrl(String sapiBaseUrl) {
    this.sapiBaseUrl = sapiBaseUrl;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataDispatchSapi other = (ResDataDispatchSapi) o;
    // Objects.equals compares the strings by content and treats two nulls as equal, so a URL set
    // to null through the setter still compares without throwing.
    return Objects.equals(this.sapiBaseUrl, other.sapiBaseUrl);
  }

  @Override
  public int hashCode() {
    return Objects.hash(sapiBaseUrl);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataDispatchSapi {\n");
    sb.append("    sapiBaseUrl: ").append(toIndentedString(sapiBaseUrl)).append("\n");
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
