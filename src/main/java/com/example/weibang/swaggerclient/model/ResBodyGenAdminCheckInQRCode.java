/*
 * Holds a response body with an error and a data payload, mapped to the JSON keys error and data
 * by Gson's SerializedName. Both fields start as null and can be set with chaining methods that
 * return this, or with void setters. equals, hashCode and toString are all built from these two
 * fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResBodyGenAdminCheckInQRCode
  implements Serializable
{
  private static final long serialVersionUID = 1L;

  @SerializedName("error")
  private RtError error = null;

  @SerializedName("data")
  private ResDataGenAdminCheckInQRCode data = null;

  /**
   * Example: a nested toString of "x {\n  y\n}" is returned as "x {\n      y\n    }", keeping
   * nested lines indented under this object's label.
   */
  private String toIndentedString(Object o)
  {
    if (o == null)
      return "null";
    return o.toString().replace("\n", "\n    ");
  }

  public ResBodyGenAdminCheckInQRCode data(ResDataGenAdminCheckInQRCode data)
  {
    this.data = data;
    return this;
  }

  @Override
  public boolean equals(Object o)
  {
    if (this == o)
      return true;
    if (o == null || ResBodyGenAdminCheckInQRCode.class != o.getClass())
      return false;
    ResBodyGenAdminCheckInQRCode other = (ResBodyGenAdminCheckInQRCode)o;
    return Objects.equals(this.error, other.error) && Objects.equals(this.data, other.data);
  }

  public ResBodyGenAdminCheckInQRCode error(RtError error)
  {
    this.error = error;
    return this;
  }

  public ResDataGenAdminCheckInQRCode getData()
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
    // Hashes the same fields equals compares; because both fields are mutable, changing one after
    // storing the object in a hash set or map key breaks lookups.
    return Objects.hash(new Object[] { this.error, this.data });
  }

  public void setData(ResDataGenAdminCheckInQRCode data)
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
    sb.append("class ResBodyGenAdminCheckInQRCode {\n");
    sb.append("    error: ").append(toIndentedString(this.error)).append("\n");
    sb.append("    data: ").append(toIndentedString(this.data)).append("\n");
    sb.append("}");
    return sb.toString();
  }
}
