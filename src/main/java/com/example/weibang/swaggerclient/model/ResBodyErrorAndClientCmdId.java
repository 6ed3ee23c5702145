/*
 * Holds a response body with only two JSON keys, error and client_cmd_id, mapped through Gson's
 * SerializedName. It has no data field, so it suits calls whose reply carries just an outcome and
 * the command id. Fields are set by chaining methods or void setters, and equals, hashCode and
 * toString all read both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyErrorAndClientCmdId
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("client_cmd_id")
  private String clientCmdId = "";

  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    // Indents the continuation lines of a nested toString by four spaces; a null value prints as
    // null instead of throwing.
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyErrorAndClientCmdId clientCmdId(String clientCmdId)
  {
    this.clientCmdId = clientCmdId;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || ResBodyErrorAndClientCmdId.class != o.getClass())
      return false;
    ResBodyErrorAndClientCmdId other = (ResBodyErrorAndClientCmdId)o;
    // Fields are compared null-safely, and hashCode below uses the same two fields, which keeps
    // the equals and hashCode contract.
    return Objects.equals(this.error, other.error) && Objects.equals(this.clientCmdId, other.clientCmdId);
  }

  public ResBodyErrorAndClientCmdId error(RtError error)
  {
    this.error = error;
    return this;
  }

  public String getClientCmdId()
  {
    return this.clientCmdId;
  }

  public RtError getError()
  {
    return this.error;
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(new Object[] { this.error, this.clientCmdId });
  }

  public void setClientCmdId(String clientCmdId)
  {
    this.clientCmdId = clientCmdId;
  }

  public void setError(RtError error)
  {
    this.error = error;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyErrorAndClientCmdId {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    clientCmdId: ").append(toIndentedString(this.clientCmdId)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
