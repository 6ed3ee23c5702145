/*
 * Holds a reply body with only two parts, error and client_cmd_id, bound by @SerializedName. There
 * is no data field, so Gson skips any data key in the JSON. equals, hashCode and toString all use
 * just these two fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 服务器是否可用的响应
 */
public class ResBodyIsServerAlive implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  /**
   * Starts as an empty string, unlike error, which starts as null.
   */
  @SerializedName("client_cmd_id")
  private String clientCmdId = "";

  public RtError getError() {
    return error;
  }

  public void setError(RtError error) {
    this.error = error;
  }

  public String getClientCmdId() {
    return clientCmdId;
  }

  public void setClientCmdId(String clientCmdId) {
    this.clientCmdId = clientCmdId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResBodyIsServerAlive other = (ResBodyIsServerAlive) o;
    // Two fresh bodies, each with a null error and an empty clientCmdId, are equal because
    // Objects.equals counts two nulls as equal.
    return Objects.equals(this.error, other.error) &&
        Objects.equals(this.clientCmdId, other.clientCmdId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(error, clientCmdId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyIsServerAlive {\n");
    sb.append("    error: ").append(toIndentedString(error)).append("\n");
    sb.append("    clientCmdId: ").append(toIndentedString(clientCmdId)).append("\n");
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
