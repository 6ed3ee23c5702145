/*
 * Holds a response body with the JSON keys error and data, bound by Gson's SerializedName to two
 * mutable fields that start as null. Chaining methods return this so values can be set in one
 * expression, and void setters do the same without returning. equals, hashCode and toString share
 * the same two fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetActivityDetail
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("data")
  private ResDataGetActivityDetail data = null;

  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    // A null argument yields the text null; otherwise each newline gains four trailing spaces,
    // indenting nested output one level.
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyGetActivityDetail data(ResDataGetActivityDetail data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    // Rejects null and any other runtime class, including subclasses, before casting, so the cast
    // cannot fail.
    if (o == null || ResBodyGetActivityDetail.class != o.getClass())
      return false;
    ResBodyGetActivityDetail other = (ResBodyGetActivityDetail)o;
    return Objects.equals(this.error, other.error) && Objects.equals(this.data, other.data);
  }

  public ResBodyGetActivityDetail error(RtError error)
  {
    this.error = error;
    return this;
  }

  public ResDataGetActivityDetail getData()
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
    // Objects.hash accepts null elements, so an instance with both fields null still hashes
    // without error.
    return Objects.hash(new Object[] { this.error, this.data });
  }

  public void setData(ResDataGetActivityDetail data)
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
    sb.append("class ResBodyGetActivityDetail {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
