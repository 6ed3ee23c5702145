/*
 * Carries one decoded reply whose data is a single UserConversationTop, beside the error and
 * client_cmd_id keys, each bound through @SerializedName. Getters and setters pass values through
 * unchanged. equals, hashCode and toString agree on the same three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 对话置顶的响应
 */
public class ResBodySetConversationTop implements Serializable {
  /**
   * Fixed so Java serialization relies on this id rather than one computed from the class shape.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  /**
   * Initialized to an empty string, whereas error and data start as null.
   */
  @SerializedName("client_cmd_id")
  private String clientCmdId = "";

  @SerializedName("data")
  private UserConversationTop data = null;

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

  public UserConversationTop getData() {
    return data;
  }

  public void setData(UserConversationTop data) {
    this.data = data;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResBodySetConversationTop other = (ResBodySetConversationTop) o;
    // Objects.equals counts two nulls as equal, so one fresh body equals another fresh one.
    return Objects.equals(this.error, other.error) &&
        Objects.equals(this.clientCmdId, other.clientCmdId) &&
        Objects.equals(this.data, other.data);
  }

  @Override
  public int hashCode() {
    return Objects.hash(error, clientCmdId, data);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // Produces a header line, one line per field indented four spaces, and a closing brace.
    sb.append("class ResBodySetConversationTop {\n");
    sb.append("    error: ").append(toIndentedString(error)).append("\n");
    sb.append("    clientCmdId: ").append(toIndentedString(clientCmdId)).append("\n");
    sb.append("    data: ").append(toIndentedString(data)).append("\n");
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
