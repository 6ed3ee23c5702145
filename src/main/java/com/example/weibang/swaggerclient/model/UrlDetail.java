/*
 * Holds a link description read from JSON, made of string settings, a share flag and two string
 * lists; VersionInfo embeds one under url_detail. Gson fills each field by its @SerializedName
 * key. equals and hashCode cover all seven fields, and toString prints one line per field through
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 链接详情：打开方式由 url_type 决定（""、JsUrl、WBBridageUrl、UidJsUrl、MobileJsUrl、
 * BrowserDefaultUrl、BrowserUidUrl、BrowserMobileUrl）
 */
public class UrlDetail implements Serializable {
  /**
   * Serialization version; changing it stops previously serialized objects from loading.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 链接地址
   */
  @SerializedName("url")
  private String url = "";

  /**
   * 链接类型
   */
  @SerializedName("url_type")
  private String urlType = "";

  /**
   * 外部打开的链接
   */
  @SerializedName("out_url")
  private String outUrl = "";

  /**
   * 标题
   */
  @SerializedName("url_title")
  private String urlTitle = "";

  /**
   * 分享时是否分享当前页面地址（0否，1是）
   */
  @SerializedName("isShareCurrentUrl")
  private Integer isShareCurrentUrl = 0;

  /**
   * 附加的 http 头
   */
  @SerializedName("http_headers")
  private List<String> httpHeaders = null;

  /**
   * 附加在链接后的参数名
   */
  @SerializedName("url_postfix")
  private List<String> urlPostfix = null;

  public String getUrl() {
    return url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public String getUrlType() {
    return urlType;
  }

  public void setUrlType(String urlType) {
    this.urlType = urlType;
  }

  public String getOutUrl() {
    return outUrl;
  }

  public void setOutUrl(String outUrl) {
    this.outUrl = outUrl;
  }

  public String getUrlTitle() {
    return urlTitle;
  }

  public void setUrlTitle(String urlTitle) {
    this.urlTitle = urlTitle;
  }

  /**
   * Boxed flag that becomes null after setIsShareCurrentUrl(null) or a JSON null, so unboxing
   * needs a null check first.
   */
  public Integer getIsShareCurrentUrl() {
    return isShareCurrentUrl;
  }

  public void setIsShareCurrentUrl(Integer isShareCurrentUrl) {
    this.isShareCurrentUrl = isShareCurrentUrl;
  }

  /**
   * Null, not an empty list, until set or present in the JSON. The stored list is returned as is,
   * so changes to it alter this object.
   */
  public List<String> getHttpHeaders() {
    return httpHeaders;
  }

  public void setHttpHeaders(List<String> httpHeaders) {
    this.httpHeaders = httpHeaders;
  }

  public List<String> getUrlPostfix() {
    return urlPostfix;
  }

  /**
   * Keeps the caller's list by reference; later edits by the caller show up here and in equals and
   * hashCode.
   */
  public void setUrlPostfix(List<String> urlPostfix) {
    this.urlPostfix = urlPostfix;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    UrlDetail other = (UrlDetail) o;
    // Lists are compared with List.equals, so order counts: headers ["a","b"] and ["b","a"] make
    // two details unequal.
    return Objects.equals(this.url, other.url) &&
        Objects.equals(this.urlType, other.urlType) &&
        Objects.equals(this.outUrl, other.outUrl) &&
        Objects.equals(this.urlTitle, other.urlTitle) &&
        Objects.equals(this.isShareCurrentUrl, other.isShareCurrentUrl) &&
        Objects.equals(this.httpHeaders, other.httpHeaders) &&
        Objects.equals(this.urlPostfix, other.urlPostfix);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields as equals; VersionInfo.hashCode includes this value.
    return Objects.hash(url, urlType, outUrl, urlTitle, isShareCurrentUrl, httpHeaders, urlPostfix);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class UrlDetail {\n");
    sb.append("    url: ").append(toIndentedString(url)).append("\n");
    sb.append("    urlType: ").append(toIndentedString(urlType)).append("\n");
    sb.append("    outUrl: ").append(toIndentedString(outUrl)).append("\n");
    sb.append("    urlTitle: ").append(toIndentedString(urlTitle)).append("\n");
    sb.append("    isShareCurrentUrl: ").append(toIndentedString(isShareCurrentUrl)).append("\n");
    // A list prints on one line, such as "[a, b]", so toIndentedString has no newline to indent
    // unless an element contains one.
    sb.append("    httpHeaders: ").append(toIndentedString(httpHeaders)).append("\n");
    sb.append("    urlPostfix: ").append(toIndentedString(urlPostfix)).append("\n");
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
