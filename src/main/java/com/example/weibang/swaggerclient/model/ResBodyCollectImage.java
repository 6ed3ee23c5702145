/*
 * Holds a response body whose JSON keys error, client_cmd_id and data are bound to three mutable
 * fields by Gson's SerializedName annotations. Callers fill it with the chaining methods, which
 * return this, or with the void setters, and read it back through the getters. equals, hashCode
 * and toString all cover the same three fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyCollectImage
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("client_cmd_id")
  private String clientCmdId = "";

  @SerializedName("data")
  private UserCollectImage data = null;

  /**
   * Shifts every line after the first four spaces to the right, so a nested object's multi-line
   * toString lines up under its field label; null is printed as the text null.
   */
  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyCollectImage clientCmdId(String clientCmdId)
  {
    this.clientCmdId = clientCmdId;
    return this;
  }

  public ResBodyCollectImage data(UserCollectImage data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    // Compares exact classes rather than using instanceof, so a subclass instance is never equal
    // to one of this class and equals stays symmetric.
    if (o == null || ResBodyCollectImage.class != o.getClass())
      return false;
    ResBodyCollectImage other = (ResBodyCollectImage)o;
    return Objects.equals(this.error, other.error) && Objects.equals(this.clientCmdId, other.clientCmdId) && Objects.equals(this.data, other.data);
  }

  public ResBodyCollectImage error(RtError error)
  {
    this.error = error;
    return this;
  }

  public String getClientCmdId()
  {
    return this.clientCmdId;
  }

  public UserCollectImage getData()
  {
    return this.data;
  }

  public RtError getError()
  {
    return this.error;
  }

  @Override
  public int hashCode()
  {
    // Hashes the same three fields that equals compares, so equal objects get equal hashes;
    // changing a field after the object is stored in a hash-based set changes its hash.
    return Objects.hash(new Object[] { this.error, this.clientCmdId, this.data });
  }

  public void setClientCmdId(String clientCmdId)
  {
    this.clientCmdId = clientCmdId;
  }

  public void setData(UserCollectImage data)
  {
    this.data = data;
  }

  public void setError(RtError error)
  {
    this.error = error;
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResBodyCollectImage {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    clientCmdId: ").append(toIndentedString(this.clientCmdId)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
