/*
 * Holds the map icon entries, each a ResDataICONIOSGetMapIcon, from the icons JSON key. The list
 * starts as null and is stored and returned by reference, and equals and hashCode compare it
 * element by element in order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 地图图标列表
 */
public class ResDataIOSGetMapIcon implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 图标
   */
  @SerializedName("icons")
  private List<ResDataICONIOSGetMapIcon> icons = null;

  public List<ResDataICONIOSGetMapIcon> getIcons() {
    return icons;
  }

  /**
   * Passing null restores the same state as a response without the icons key.
   */
  public void setIcons(List<ResDataICONIOSGetMapIcon> icons) {
    this.icons = icons;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataIOSGetMapIcon other = (ResDataIOSGetMapIcon) o;
    return Objects.equals(this.icons, other.icons);
  }

  @Override
  public int hashCode() {
    return Objects.hash(icons);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataIOSGetMapIcon {\n");
    // Each icon's text is indented one level, so a list of several multi-line icons stays readable
    // under the icons label.
    sb.append("    icons: ").append(toIndentedString(icons)).append("\n");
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
