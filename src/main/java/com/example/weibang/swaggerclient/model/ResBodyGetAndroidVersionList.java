/*
 * Holds a response body with the JSON keys error, client_cmd_id and data, mapped to mutable fields
 * through Gson's SerializedName. Values go in through chaining methods that return this, so a body
 * can be built in one expression, or through void setters. equals, hashCode and toString each
 * cover all three fields in the same order, so adding a field means updating every one of them.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetAndroidVersionList
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("client_cmd_id")
  private String clientCmdId = "";

  @SerializedName("data")
  private ResDataGetAndroidVersionList data = null;

  /**
   * Turns null into the text null; otherwise it inserts four spaces after each newline, so a
   * nested multi-line toString lines up one level deeper under its field label.
   */
  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyGetAndroidVersionList clientCmdId(String clientCmdId)
  {
    this.clientCmdId = clientCmdId;
    return this;
  }

  public ResBodyGetAndroidVersionList data(ResDataGetAndroidVersionList data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || ResBodyGetAndroidVersionList.class != o.getClass())
      return false;
    ResBodyGetAndroidVersionList other = (ResBodyGetAndroidVersionList)o;
    // Subclass instances never match because classes are compared exactly; fields are compared
    // null-safely in the order error, clientCmdId, data.
    return Objects.equals(this.error, other.error) && Objects.equals(this.clientCmdId, other.clientCmdId) && Objects.equals(this.data, other.data);
  }

  public ResBodyGetAndroidVersionList error(RtError error)
  {
    this.error = error;
    return this;
  }

  public String getClientCmdId()
  {
    return this.clientCmdId;
  }

  public ResDataGetAndroidVersionList getData()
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
    // Hashes the same three fields equals compares, so equal instances produce equal hashes.
    return Objects.hash(new Object[] { this.error, this.clientCmdId, this.data });
  }

  public void setClientCmdId(String clientCmdId)
  {
    this.clientCmdId = clientCmdId;
  }

  public void setData(ResDataGetAndroidVersionList data)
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
    sb.append("class ResBodyGetAndroidVersionList {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    clientCmdId: ").append(toIndentedString(this.clientCmdId)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
