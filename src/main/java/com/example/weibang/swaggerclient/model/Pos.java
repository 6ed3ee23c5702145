/*
 * Describes a place with a city code and name, a street address and its title, a coordinate list
 * and a Long field ct. The strings start empty, ct starts at 0L and the list starts null. equals
 * and hashCode cover all six fields, so two positions at the same coordinates but with different
 * address text differ.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 位置：城市、地址和经纬度（gps 为 [纬度, 经度]）
 */
public class Pos implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 城市编码
   */
  @SerializedName("city_id")
  private String cityId = "";

  /**
   * 城市名称
   */
  @SerializedName("city_name")
  private String cityName = "";

  /**
   * 详细地址
   */
  @SerializedName("address")
  private String address = "";

  /**
   * 地址标题
   */
  @SerializedName("address_title")
  private String addressTitle = "";

  /**
   * 经纬度，纬度在前
   */
  @SerializedName("gps")
  private List<Double> gps = null;

  /**
   * 创建时间
   */
  @SerializedName("ct")
  private Long ct = 0L;

  public String getCityId() {
    return cityId;
  }

  public void setCityId(String cityId) {
    this.cityId = cityId;
  }

  public String getCityName() {
    return cityName;
  }

  public void setCityName(String cityName) {
    this.cityName = cityName;
  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public String getAddressTitle() {
    return addressTitle;
  }

  public void setAddressTitle(String addressTitle) {
    this.addressTitle = addressTitle;
  }

  /**
   * Per the class comment the list holds latitude then longitude, e.g. [31.2, 121.5]. The list is
   * stored as passed, and neither its length nor its order is checked.
   */
  public List<Double> getGps() {
    return gps;
  }

  public void setGps(List<Double> gps) {
    this.gps = gps;
  }

  /**
   * The value is boxed, so a setter call can replace the 0L default with null, and callers that
   * unbox it must check first.
   */
  public Long getCt() {
    return ct;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    Pos other = (Pos) o;
    // Coordinates compare with Double.equals inside List.equals, so 0.0 and -0.0 differ and values
    // must match exactly, not within a tolerance.
    return Objects.equals(this.cityId, other.cityId) &&
        Objects.equals(this.cityName, other.cityName) &&
        Objects.equals(this.address, other.address) &&
        Objects.equals(this.addressTitle, other.addressTitle) &&
        Objects.equals(this.gps, other.gps) &&
        Objects.equals(this.ct, other.ct);
  }

  @Override
  public int hashCode() {
    return Objects.hash(cityId, cityName, address, addressTitle, gps, ct);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class Pos {\n");
    sb.append("    cityId: ").append(toIndentedString(cityId)).append("\n");
    sb.append("    cityName: ").append(toIndentedString(cityName)).append("\n");
    sb.append("    address: ").append(toIndentedString(address)).append("\n");
    sb.append("    addressTitle: ").append(toIndentedString(addressTitle)).append("\n");
    // The list prints through its own toString, e.g. [31.2, 121.5], and a null list prints "null".
    sb.append("    gps: ").append(toIndentedString(gps)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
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
