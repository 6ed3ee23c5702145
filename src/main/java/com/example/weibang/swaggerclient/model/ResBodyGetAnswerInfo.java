/*
 * Holds a response body with the JSON keys error and data, bound to two mutable fields through
 * Gson's SerializedName. Both fields start as null and are filled by chaining methods that return
 * this or by void setters. equals, hashCode and toString all use exactly these two fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetAnswerInfo
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("data")
  private ResDataGetAnswerInfo data = null;

  /**
   * Example: "p {\n  q\n}" becomes "p {\n      q\n    }". Continuation lines shift four spaces,
   * and null prints as null.
   */
  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyGetAnswerInfo data(ResDataGetAnswerInfo data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    // Exact class comparison keeps equality symmetric with subclasses; nulls in matching fields
    // compare equal.
    if (o == null || ResBodyGetAnswerInfo.class != o.getClass())
      return false;
    ResBodyGetAnswerInfo other = (ResBodyGetAnswerInfo)o;
    return Objects.equals(this.error, other.error) && Objects.equals(this.data, other.data);
  }

  public ResBodyGetAnswerInfo error(RtError error)
  {
    this.error = error;
    return this;
  }

  public ResDataGetAnswerInfo getData()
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
    // Because both fields are mutable, the hash changes if either is set after the object is used
    // as a hash key.
    return Objects.hash(new Object[] { this.error, this.data });
  }

  public void setData(ResDataGetAnswerInfo data)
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
    sb.append("class ResBodyGetAnswerInfo {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
