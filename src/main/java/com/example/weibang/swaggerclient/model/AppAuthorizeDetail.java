/*
 * Describes one authorized third-party app: its client ID, name, icon URL, authorization text and
 * authorization time. Gson maps each field to the JSON key in its SerializedName. The string
 * fields default to "" and the time defaults to 0L, and these values are kept when a key is
 * missing. equals and hashCode use all five fields, so an instance stays findable in a hash set
 * only while none of those fields change after it is added.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 已授权的第三方应用
 */
public class AppAuthorizeDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 应用ID
   */
  @SerializedName("clientId")
  private String clientId = "";

  /**
   * 应用名称
   */
  @SerializedName("name")
  private String name = "";

  /**
   * 应用图标
   */
  @SerializedName("iconUrl")
  private String iconUrl = "";

  /**
   * 授权内容
   */
  @SerializedName("authorizeContent")
  private String authorizeContent = "";

  /**
   * 授权时间
   */
  @SerializedName("authorizeTime")
  private Long authorizeTime = 0L;

  public String getClientId() {
    return clientId;
  }

  public void setClientId(String clientId) {
    this.clientId = clientId;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public String getAuthorizeContent() {
    return authorizeContent;
  }

  public void setAuthorizeContent(String authorizeContent) {
    this.authorizeContent = authorizeContent;
  }

  /**
   * Returns the boxed Long. It is null after setAuthorizeTime(null), and unboxing it to a long
   * then throws NullPointerException.
   */
  public Long getAuthorizeTime() {
    return authorizeTime;
  }

  public void setAuthorizeTime(Long authorizeTime) {
    this.authorizeTime = authorizeTime;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    AppAuthorizeDetail other = (AppAuthorizeDetail) o;
    return Objects.equals(this.clientId, other.clientId) &&
        Objects.equals(this.name, other.name) &&
        Objects.equals(this.iconUrl, other.iconUrl) &&
        Objects.equals(this.authorizeContent, other.authorizeContent) &&
        Objects.equals(this.authorizeTime, other.authorizeTime);
  }

  @Override
  public int hashCode() {
    // Objects.hash combines the five fields from a varargs array. A null field counts as 0 instead
    // of throwing.
    return Objects.hash(clientId, name, iconUrl, authorizeContent, authorizeTime);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class AppAuthorizeDetail {\n");
    sb.append("    clientId: ").append(toIndentedString(clientId)).append("\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    iconUrl: ").append(toIndentedString(iconUrl)).append("\n");
    sb.append("    authorizeContent: ").append(toIndentedString(authorizeContent)).append("\n");
    // Each field goes on its own line, indented four spaces; for a new object authorizeTime prints
    // as 0.
    sb.append("    authorizeTime: ").append(toIndentedString(authorizeTime)).append("\n");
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
