/*
 * Holds a response body with an error field and a data payload, tied to the JSON keys error and
 * data by Gson's SerializedName. Both fields start as null and can be filled by chaining methods
 * that return this or by void setters. equals, hashCode and toString each read both fields in the
 * same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetAliPayShareUserInfoSign
  implements Serializable
{
  /**
   * Java serialization of an instance succeeds only if any non-null error and data values are
   * themselves serializable; otherwise it throws NotSerializableException.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("data")
  private ResDataGetAliPayShareUserInfoSign data = null;

  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    // Shifts continuation lines of a nested toString four spaces right; null prints as the word
    // null.
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyGetAliPayShareUserInfoSign data(ResDataGetAliPayShareUserInfoSign data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || ResBodyGetAliPayShareUserInfoSign.class != o.getClass())
      return false;
    ResBodyGetAliPayShareUserInfoSign other = (ResBodyGetAliPayShareUserInfoSign)o;
    // Both fields are compared with Objects.equals, so null in both instances counts as a match.
    return Objects.equals(this.error, other.error) && Objects.equals(this.data, other.data);
  }

  public ResBodyGetAliPayShareUserInfoSign error(RtError error)
  {
    this.error = error;
    return this;
  }

  public ResDataGetAliPayShareUserInfoSign getData()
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
    return Objects.hash(new Object[] { this.error, this.data });
  }

  public void setData(ResDataGetAliPayShareUserInfoSign data)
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
    sb.append("class ResBodyGetAliPayShareUserInfoSign {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
