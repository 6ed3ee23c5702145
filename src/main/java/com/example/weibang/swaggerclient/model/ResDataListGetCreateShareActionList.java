/*
 * Describes one entry of a share-creation menu: its display name from the name key and its link
 * details from url_detail. The name starts empty and the link as null, and both take part in
 * equals, hashCode and toString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 创建分享菜单中的一项
 */
public class ResDataListGetCreateShareActionList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 名称
   */
  @SerializedName("name")
  private String name = "";

  /**
   * 链接
   */
  @SerializedName("url_detail")
  private UrlDetail urlDetail = null;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

  /**
   * The UrlDetail object is kept by reference, so changes made to it through any other holder also
   * change this entry's equality and hash.
   */
  public void setUrlDetail(UrlDetail urlDetail) {
    this.urlDetail = urlDetail;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataListGetCreateShareActionList other = (ResDataListGetCreateShareActionList) o;
    // Two entries with the same name but different link details are unequal, so equals cannot find
    // duplicates by name alone.
    return Objects.equals(this.name, other.name) &&
        Objects.equals(this.urlDetail, other.urlDetail);
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, urlDetail);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataListGetCreateShareActionList {\n");
    sb.append("    name: ").append(toIndentedString(name)).append("\n");
    sb.append("    urlDetail: ").append(toIndentedString(urlDetail)).append("\n");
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
