/*
 * Holds a response body with three JSON keys, error, client_cmd_id and data, bound by Gson's
 * SerializedName annotations. Each field can be set with a chaining method that returns this or
 * with a void setter, and read with a getter. equals, hashCode and toString all work over the same
 * three fields in the same order, so changing the field set means updating all three methods
 * together.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetAndroidHelpList
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("client_cmd_id")
  private String clientCmdId = "";

  @SerializedName("data")
  private ResDataGetAndroidHelpList data = null;

  /**
   * Example: a nested value whose toString is "c {\n  d\n}" becomes "c {\n      d\n    }", so
   * nested lines stay indented under this object's label.
   */
  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyGetAndroidHelpList clientCmdId(String clientCmdId)
  {
    this.clientCmdId = clientCmdId;
    return this;
  }

  public ResBodyGetAndroidHelpList data(ResDataGetAndroidHelpList data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || ResBodyGetAndroidHelpList.class != o.getClass())
      return false;
    ResBodyGetAndroidHelpList other = (ResBodyGetAndroidHelpList)o;
    // Exact class match plus null-safe comparison of all three fields; the chain stops at the
    // first field that differs.
    return Objects.equals(this.error, other.error) && Objects.equals(this.clientCmdId, other.clientCmdId) && Objects.equals(this.data, other.data);
  }

  public ResBodyGetAndroidHelpList error(RtError error)
  {
    this.error = error;
    return this;
  }

  public String getClientCmdId()
  {
    return this.clientCmdId;
  }

  public ResDataGetAndroidHelpList getData()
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
    return Objects.hash(new Object[] { this.error, this.clientCmdId, this.data });
  }

  public void setClientCmdId(String clientCmdId)
  {
    this.clientCmdId = clientCmdId;
  }

  public void setData(ResDataGetAndroidHelpList data)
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
    sb.append("class ResBodyGetAndroidHelpList {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    clientCmdId: ").append(toIndentedString(this.clientCmdId)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
