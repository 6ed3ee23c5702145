/*
 * Describes one map icon entry with a key, enName, cnName and iconUrl, each read by Gson from the
 * JSON key of the same name. All four start null, so a key the reply leaves out makes its getter
 * return null. The fluent methods return this, so an entry can be built in one chained expression,
 * for example new ResDataICONIOSGetMapIcon().key(k).iconUrl(u). equals, hashCode and toString
 * cover the four fields in the order key, enName, cnName, iconUrl.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataICONIOSGetMapIcon implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("key")
  private String key = null;

  @SerializedName("enName")
  private String enName = null;

  @SerializedName("cnName")
  private String cnName = null;

  @SerializedName("iconUrl")
  private String iconUrl = null;

  /**
   * For these string fields the indenting only changes output when a value itself contains a
   * newline; a null field prints as "null".
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Get cnName
   * @return cnName
  **/
  public String getCnName() {
    return cnName;
  }

  public void setCnName(String cnName) {
    this.cnName = cnName;
  }

  public ResDataICONIOSGetMapIcon cnName(String cnName) {
    this.cnName = cnName;
    return this;
  }

  /**
   * Get enName
   * @return enName
  **/
  public String getEnName() {
    return enName;
  }

  public void setEnName(String enName) {
    this.enName = enName;
  }

  public ResDataICONIOSGetMapIcon enName(String enName) {
    this.enName = enName;
    return this;
  }

  /**
   * Get iconUrl
   * @return iconUrl
  **/
  public String getIconUrl() {
    return iconUrl;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public ResDataICONIOSGetMapIcon iconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
    return this;
  }

  /**
   * Get key
   * @return key
  **/
  public String getKey() {
    return key;
  }

  public void setKey(String key) {
    this.key = key;
  }

  public ResDataICONIOSGetMapIcon key(String key) {
    this.key = key;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataICONIOSGetMapIcon resDataICONIOSGetMapIcon = (ResDataICONIOSGetMapIcon) o;
    // Entries are equal only when all four strings match. Two icons with the same key but a
    // different iconUrl are therefore distinct, both for equals and for hash-based collections.
    return Objects.equals(this.key, resDataICONIOSGetMapIcon.key) &&
        Objects.equals(this.enName, resDataICONIOSGetMapIcon.enName) &&
        Objects.equals(this.cnName, resDataICONIOSGetMapIcon.cnName) &&
        Objects.equals(this.iconUrl, resDataICONIOSGetMapIcon.iconUrl);
  }

  @Override
  public int hashCode() {
    // An entry with every field null hashes to 31 to the fourth power, 923521, so all unfilled
    // entries share one hash value.
    return Objects.hash(key, enName, cnName, iconUrl);
  }


  @Override
  public String toString() {

    String sb = "class ResDataICONIOSGetMapIcon {\n" +
        "    key: " + toIndentedString(key) + "\n" +
        "    enName: " + toIndentedString(enName) + "\n" +
        "    cnName: " + toIndentedString(cnName) + "\n" +
        "    iconUrl: " + toIndentedString(iconUrl) + "\n" +
        "}";
    return sb;
  }
}
