/*
 * Holds a response body with two JSON keys, error and data, bound by Gson's SerializedName to
 * mutable fields that both start as null. Values go in through chaining methods that return this
 * or through void setters. equals, hashCode and toString each use both fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyDispatchSapi
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("data")
  private ResDataDispatchSapi data = null;

  /**
   * Example: a nested value printing as "a {\n  b\n}" becomes "a {\n      b\n    }". Each
   * following line gains four spaces so it sits under this object's field label.
   */
  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyDispatchSapi data(ResDataDispatchSapi data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || ResBodyDispatchSapi.class != o.getClass())
      return false;
    ResBodyDispatchSapi other = (ResBodyDispatchSapi)o;
    // Objects.equals treats two null fields as equal, so two freshly built instances compare
    // equal.
    return Objects.equals(this.error, other.error) && Objects.equals(this.data, other.data);
  }

  public ResBodyDispatchSapi error(RtError error)
  {
    this.error = error;
    return this;
  }

  public ResDataDispatchSapi getData()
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

  public void setData(ResDataDispatchSapi data)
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
    sb.append("class ResBodyDispatchSapi {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
