/*
 * Holds the menu shown when creating a share: a title and its list of items, which Gson maps from
 * the JSON keys "menu_title" and "list". The list starts as null, not empty, so readers must check
 * it before iterating.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 创建分享时弹出的菜单
 */
public class CanCreateShareMediaActionInfo implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 菜单标题
   */
  @SerializedName("menu_title")
  private String menuTitle = "";

  /**
   * 菜单项
   */
  @SerializedName("list")
  private List<ResDataListGetCreateShareActionList> list = null;

  public String getMenuTitle() {
    return menuTitle;
  }

  public void setMenuTitle(String menuTitle) {
    this.menuTitle = menuTitle;
  }

  public List<ResDataListGetCreateShareActionList> getList() {
    return list;
  }

  /**
   * Keeps the caller's list itself; adding to that list afterward changes this object's equals,
   * hashCode and printed form.
   */
  public void setList(List<ResDataListGetCreateShareActionList> list) {
    this.list = list;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    CanCreateShareMediaActionInfo other = (CanCreateShareMediaActionInfo) o;
    // List equality compares elements in order, so the same items in a different order make two
    // menus unequal.
    return Objects.equals(this.menuTitle, other.menuTitle) &&
        Objects.equals(this.list, other.list);
  }

  @Override
  public int hashCode() {
    return Objects.hash(menuTitle, list);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class CanCreateShareMediaActionInfo {\n");
    sb.append("    menuTitle: ").append(toIndentedString(menuTitle)).append("\n");
    // The list prints through its own toString, e.g. "[a, b]"; any newline inside an element gets
    // four extra spaces of indent.
    sb.append("    list: ").append(toIndentedString(list)).append("\n");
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
