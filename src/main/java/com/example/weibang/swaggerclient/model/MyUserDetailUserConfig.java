/*
 * Holds two user settings. commonConfig is a JSON document kept as a plain string, whose O2O and
 * ORG entries the field comment calls phrase lists. hideConversationUids is a list of user ids
 * whose conversations are hidden. The string starts empty and the list starts null, and equals,
 * hashCode and toString cover both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 用户配置
 */
public class MyUserDetailUserConfig implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 常用配置（JSON，O2O 与 ORG 为常用语列表）
   */
  @SerializedName("commonConfig")
  private String commonConfig = "";

  /**
   * 隐藏的对话用户
   */
  @SerializedName("hideConversationUids")
  private List<String> hideConversationUids = null;

  public String getCommonConfig() {
    // Returns the config text unparsed; reading the phrase lists out of it is up to the caller.
    return commonConfig;
  }

  public void setCommonConfig(String commonConfig) {
    this.commonConfig = commonConfig;
  }

  public List<String> getHideConversationUids() {
    return hideConversationUids;
  }

  public void setHideConversationUids(List<String> hideConversationUids) {
    // Keeps the caller's list itself, so adding or removing uids in that list later changes this
    // config's equality and hash.
    this.hideConversationUids = hideConversationUids;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyUserDetailUserConfig other = (MyUserDetailUserConfig) o;
    // Both fields must match, and the uid list compares in order, so the same uids in a different
    // order make two configs unequal.
    return Objects.equals(this.commonConfig, other.commonConfig) &&
        Objects.equals(this.hideConversationUids, other.hideConversationUids);
  }

  @Override
  public int hashCode() {
    return Objects.hash(commonConfig, hideConversationUids);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyUserDetailUserConfig {\n");
    sb.append("    commonConfig: ").append(toIndentedString(commonConfig)).append("\n");
    sb.append("    hideConversationUids: ").append(toIndentedString(hideConversationUids)).append("\n");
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
