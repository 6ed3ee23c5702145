/*
 * Wraps the list of help entries found under the version_info_list JSON key. The list reference is
 * stored and handed back as is, so changes made through the getter's result show up in this object
 * and in its equals and hashCode.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 使用帮助列表
 */
public class ResDataGetAndroidHelpList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 帮助项
   */
  @SerializedName("version_info_list")
  private List<VersionInfo> versionInfoList = null;

  public List<VersionInfo> getVersionInfoList() {
    return versionInfoList;
  }

  public void setVersionInfoList(List<VersionInfo> versionInfoList) {
    this.versionInfoList = versionInfoList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetAndroidHelpList other = (ResDataGetAndroidHelpList) o;
    // List equality is element-wise and order-sensitive, and a null list never equals an empty
    // one, so an absent key and an empty array produce unequal objects.
    return Objects.equals(this.versionInfoList, other.versionInfoList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(versionInfoList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetAndroidHelpList {\n");
    sb.append("    versionInfoList: ").append(toIndentedString(versionInfoList)).append("\n");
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
