/*
 * Records a forward of shared content: who forwarded it (id and name), from which organization,
 * and a forward count. The three strings start empty and the count starts at 0. equals, hashCode
 * and toString each cover all four fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 转发信息
 */
public class RelayInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 转发人ID
   */
  @SerializedName("relay_uid")
  private String relayUid = "";

  /**
   * 转发人名称
   */
  @SerializedName("relay_name")
  private String relayName = "";

  /**
   * 转发组织ID
   */
  @SerializedName("relay_org_id")
  private String relayOrgId = "";

  /**
   * 转发次数
   */
  @SerializedName("relay_count")
  private Integer relayCount = 0;

  public String getRelayUid() {
    return relayUid;
  }

  public void setRelayUid(String relayUid) {
    this.relayUid = relayUid;
  }

  public String getRelayName() {
    return relayName;
  }

  public void setRelayName(String relayName) {
    this.relayName = relayName;
  }

  public String getRelayOrgId() {
    return relayOrgId;
  }

  public void setRelayOrgId(String relayOrgId) {
    this.relayOrgId = relayOrgId;
  }

  /**
   * The count is a boxed Integer, so code doing int n = getRelayCount() throws
   * NullPointerException if null was set.
   */
  public Integer getRelayCount() {
    return relayCount;
  }

  /**
   * Stores any Integer, including null or a negative number; nothing here keeps the count at or
   * above 0.
   */
  public void setRelayCount(Integer relayCount) {
    this.relayCount = relayCount;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    RelayInfo other = (RelayInfo) o;
    // The count takes part in equality, so the same forwarder with counts 2 and 3 gives two
    // unequal objects.
    return Objects.equals(this.relayUid, other.relayUid) &&
        Objects.equals(this.relayName, other.relayName) &&
        Objects.equals(this.relayOrgId, other.relayOrgId) &&
        Objects.equals(this.relayCount, other.relayCount);
  }

  @Override
  public int hashCode() {
    // Objects.hash builds the hash from the four values in this order. It must list the same
    // fields as equals so that equal infos hash alike.
    return Objects.hash(relayUid, relayName, relayOrgId, relayCount);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class RelayInfo {\n");
    sb.append("    relayUid: ").append(toIndentedString(relayUid)).append("\n");
    sb.append("    relayName: ").append(toIndentedString(relayName)).append("\n");
    sb.append("    relayOrgId: ").append(toIndentedString(relayOrgId)).append("\n");
    sb.append("    relayCount: ").append(toIndentedString(relayCount)).append("\n");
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
