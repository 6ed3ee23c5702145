/*
 * Records the origin of shared content as four strings that start empty: the original author's id
 * and name, the original organization id and the original share id. Gson maps the snake_case JSON
 * keys onto these fields through @SerializedName, so renaming a Java field leaves the wire format
 * unchanged. equals, hashCode and toString each take the four fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 原创信息
 */
public class OriginalInfo implements Serializable {
  /**
   * Held at 1 so that streams written before a field change still load. Fields missing from such a
   * stream come back null, because deserialization skips the initializers that set them to empty
   * strings.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 原创人ID
   */
  @SerializedName("original_uid")
  private String originalUid = "";

  /**
   * 原创人名称
   */
  @SerializedName("original_name")
  private String originalName = "";

  /**
   * 原创组织ID
   */
  @SerializedName("original_org_id")
  private String originalOrgId = "";

  /**
   * 原创分享ID
   */
  @SerializedName("original_share_media_id")
  private String originalShareMediaId = "";

  public String getOriginalUid() {
    return originalUid;
  }

  public void setOriginalUid(String originalUid) {
    this.originalUid = originalUid;
  }

  public String getOriginalName() {
    return originalName;
  }

  public void setOriginalName(String originalName) {
    this.originalName = originalName;
  }

  public String getOriginalOrgId() {
    return originalOrgId;
  }

  public void setOriginalOrgId(String originalOrgId) {
    this.originalOrgId = originalOrgId;
  }

  public String getOriginalShareMediaId() {
    return originalShareMediaId;
  }

  public void setOriginalShareMediaId(String originalShareMediaId) {
    this.originalShareMediaId = originalShareMediaId;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    OriginalInfo other = (OriginalInfo) o;
    // All four values must match. An info with every field empty equals another such info, and two
    // freshly built objects are exactly that case.
    return Objects.equals(this.originalUid, other.originalUid) &&
        Objects.equals(this.originalName, other.originalName) &&
        Objects.equals(this.originalOrgId, other.originalOrgId) &&
        Objects.equals(this.originalShareMediaId, other.originalShareMediaId);
  }

  @Override
  public int hashCode() {
    return Objects.hash(originalUid, originalName, originalOrgId, originalShareMediaId);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class OriginalInfo {\n");
    sb.append("    originalUid: ").append(toIndentedString(originalUid)).append("\n");
    sb.append("    originalName: ").append(toIndentedString(originalName)).append("\n");
    sb.append("    originalOrgId: ").append(toIndentedString(originalOrgId)).append("\n");
    sb.append("    originalShareMediaId: ").append(toIndentedString(originalShareMediaId)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
