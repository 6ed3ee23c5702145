/*
 * Holds a response body whose data key carries a ResBodyGetApplyCountsData holding six counts,
 * alongside an error key, both bound through Gson's SerializedName. Both fields start as null and
 * are set by chaining methods that return this or by void setters. equals, hashCode and toString
 * each combine the two fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGetApplyCounts
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  /**
   * The nested counts object; equality and hashing of this body rely on that type's own equals and
   * hashCode.
   */
  @SerializedName("data")
  private ResBodyGetApplyCountsData data = null;

  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    // Indents the nested counts object's multi-line toString by four extra spaces per continuation
    // line; null prints as null.
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyGetApplyCounts data(ResBodyGetApplyCountsData data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || ResBodyGetApplyCounts.class != o.getClass())
      return false;
    ResBodyGetApplyCounts other = (ResBodyGetApplyCounts)o;
    // Both fields are compared null-safely, so a body whose error and data are both null equals
    // any other such body.
    return Objects.equals(this.error, other.error) && Objects.equals(this.data, other.data);
  }

  public ResBodyGetApplyCounts error(RtError error)
  {
    this.error = error;
    return this;
  }

  public ResBodyGetApplyCountsData getData()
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

  public void setData(ResBodyGetApplyCountsData data)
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
    sb.append("class ResBodyGetApplyCounts {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
