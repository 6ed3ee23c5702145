/*
 * Holds one version-introduction or help entry from JSON, with an optional nested UrlDetail for
 * its detail link. Gson fills each field by its @SerializedName key. equals and hashCode include
 * the nested UrlDetail by value, and toString indents its printed text under the urlDetail line.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 版本介绍或使用帮助的一项
 */
public class VersionInfo implements Serializable {
  /**
   * Serialization version; keep it fixed so stored instances stay readable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * ID
   */
  @SerializedName("id")
  private String id = "";

  /**
   * 标题
   */
  @SerializedName("title")
  private String title = "";

  /**
   * 版本名称
   */
  @SerializedName("version_name")
  private String versionName = "";

  /**
   * 版本号
   */
  @SerializedName("version_code")
  private Integer versionCode = 0;

  /**
   * 发布时间
   */
  @SerializedName("pt")
  private Long pt = 0L;

  /**
   * 详情链接
   */
  @SerializedName("url_detail")
  private UrlDetail urlDetail = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getVersionName() {
    return versionName;
  }

  public void setVersionName(String versionName) {
    this.versionName = versionName;
  }

  /**
   * Numeric version code stored next to the display name. It is boxed, so null-check it before
   * comparing with < or >, which unbox.
   */
  public Integer getVersionCode() {
    return versionCode;
  }

  public void setVersionCode(Integer versionCode) {
    this.versionCode = versionCode;
  }

  public Long getPt() {
    return pt;
  }

  public void setPt(Long pt) {
    this.pt = pt;
  }

  /**
   * Null until set or present in the JSON; callers must check before reading its link fields.
   */
  public UrlDetail getUrlDetail() {
    return urlDetail;
  }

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
    VersionInfo other = (VersionInfo) o;
    // urlDetail is compared with UrlDetail.equals, so two entries holding separate but equal link
    // objects are equal.
    return Objects.equals(this.id, other.id) &&
        Objects.equals(this.title, other.title) &&
        Objects.equals(this.versionName, other.versionName) &&
        Objects.equals(this.versionCode, other.versionCode) &&
        Objects.equals(this.pt, other.pt) &&
        Objects.equals(this.urlDetail, other.urlDetail);
  }

  @Override
  public int hashCode() {
    // Includes urlDetail.hashCode(), so editing the nested UrlDetail changes this entry's hash
    // too.
    return Objects.hash(id, title, versionName, versionCode, pt, urlDetail);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VersionInfo {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    title: ").append(toIndentedString(title)).append("\n");
    sb.append("    versionName: ").append(toIndentedString(versionName)).append("\n");
    sb.append("    versionCode: ").append(toIndentedString(versionCode)).append("\n");
    sb.append("    pt: ").append(toIndentedString(pt)).append("\n");
    // The nested text "class UrlDetail {\n    url: u\n..." becomes "class UrlDetail {\n
    // url: u". Its fields print eight spaces in and its closing brace four.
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
