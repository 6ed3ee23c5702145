/*
 * Describes one kind of share the user can create: a label, an icon and its background color, an
 * action type, a link to the creation page and a menu to show on tap. Gson maps snake_case JSON
 * keys such as "icon_url" onto the camelCase fields. The two nested objects start as null while
 * the strings start as "", so callers must check urlDetail and actionInfo before using them.
 * equals, hashCode and toString pass into the nested objects through those objects' own methods.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 可创建的分享类型
 */
public class CanCreateShareMedia implements Serializable {
  /**
   * Fixed version number for Java serialization. Serializing an instance also writes the nested
   * urlDetail and actionInfo objects.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 名称
   */
  @SerializedName("name")
  private String name = "";

  /**
   * 图标
   */
  @SerializedName("icon_url")
  private String iconUrl = "";

  /**
   * 图标背景色（#RRGGBB）
   */
  @SerializedName("icon_bg_color")
  private String iconBgColor = "";

  /**
   * 动作类型，MapActivity 为地图上创建
   */
  @SerializedName("action_type")
  private String actionType = "";

  /**
   * 创建页面链接
   */
  @SerializedName("url_detail")
  private UrlDetail urlDetail = null;

  /**
   * 点击后弹出的菜单
   */
  @SerializedName("action_info")
  private CanCreateShareMediaActionInfo actionInfo = null;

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

  public String getIconBgColor() {
    return iconBgColor;
  }

  public void setIconBgColor(String iconBgColor) {
    this.iconBgColor = iconBgColor;
  }

  public String getActionType() {
    return actionType;
  }

  public void setActionType(String actionType) {
    this.actionType = actionType;
  }

  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

  /**
   * Stores the given object itself, without copying it, so later changes to that object show up
   * here.
   */
  public void setUrlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
  }

  public CanCreateShareMediaActionInfo getActionInfo() {
    return actionInfo;
  }

  public void setActionInfo(CanCreateShareMediaActionInfo actionInfo) {
    this.actionInfo = actionInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // Comparing urlDetail and actionInfo calls their own equals, so the result depends on how
    // those classes define equality.
    CanCreateShareMedia other = (CanCreateShareMedia) o;
    return Objects.equals(this.name, other.name) &&
        Objects.equals(this.iconUrl, other.iconUrl) &&
        Objects.equals(this.iconBgColor, other.iconBgColor) &&
        Objects.equals(this.actionType, other.actionType) &&
        Objects.equals(this.urlDetail, other.urlDetail) &&
        Objects.equals(this.actionInfo, other.actionInfo);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, iconUrl, iconBgColor, actionType, urlDetail, actionInfo);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CanCreateShareMedia {\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    iconUrl: ").append(toIndentedString(iconUrl)).append("\n");
    sb.append("    iconBgColor: ").append(toIndentedString(iconBgColor)).append("\n");
    sb.append("    actionType: ").append(toIndentedString(actionType)).append("\n");
    // toIndentedString indents a nested object's multi-line toString so its inner lines sit four
    // spaces deeper; a null nested object prints as "null".
    sb.append("    urlDetail: ").append(toIndentedString(urlDetail)).append("\n");
    sb.append("    actionInfo: ").append(toIndentedString(actionInfo)).append("\n");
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
