/*
 * Holds an access token together with a cookie key and a cookie value, which Gson reads from the
 * "access_token", "cookie_key" and "cookie_value" keys. All three start as empty strings, so a key
 * the reply leaves out reads back as "" instead of null. The class only stores these strings:
 * setters and fluent methods replace them, and equals, hashCode and toString cover all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetYouZanAccessToken implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("cookie_value")
  private String cookieValue = "";

  @SerializedName("cookie_key")
  private String cookieKey = "";

  @SerializedName("access_token")
  private String accessToken = "";

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Get accessToken
   * @return accessToken
  **/
  public String getAccessToken() {
    return accessToken;
  }

  public void setAccessToken(String accessToken) {
    this.accessToken = accessToken;
  }

  public ResDataGetYouZanAccessToken accessToken(String accessToken) {
    this.accessToken = accessToken;
    return this;
  }

  /**
   * Get cookieKey
   * @return cookieKey
  **/
  public String getCookieKey() {
    return cookieKey;
  }

  public void setCookieKey(String cookieKey) {
    this.cookieKey = cookieKey;
  }

  public ResDataGetYouZanAccessToken cookieKey(String cookieKey) {
    this.cookieKey = cookieKey;
    return this;
  }

  /**
   * Get cookieValue
   * @return cookieValue
  **/
  public String getCookieValue() {
    return cookieValue;
  }

  public void setCookieValue(String cookieValue) {
    this.cookieValue = cookieValue;
  }

  public ResDataGetYouZanAccessToken cookieValue(String cookieValue) {
    this.cookieValue = cookieValue;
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
    ResDataGetYouZanAccessToken resDataGetYouZanAccessToken = (ResDataGetYouZanAccessToken) o;
    // Equality needs all three strings to match. Objects.equals is used, so a null set through a
    // setter equals another null.
    return Objects.equals(this.cookieValue, resDataGetYouZanAccessToken.cookieValue) &&
        Objects.equals(this.cookieKey, resDataGetYouZanAccessToken.cookieKey) &&
        Objects.equals(this.accessToken, resDataGetYouZanAccessToken.accessToken);
  }

  @Override
  public int hashCode() {
    // With the three default empty strings, each hashing to 0, this returns 31 * 31 * 31 = 29791.
    return Objects.hash(cookieValue, cookieKey, accessToken);
  }


  @Override
  public String toString() {

    // The output contains the token and both cookie strings word for word, so any log that prints
    // this object records them.
    String sb = "class ResDataGetYouZanAccessToken {\n" +
        "    cookieValue: " + toIndentedString(cookieValue) + "\n" +
        "    cookieKey: " + toIndentedString(cookieKey) + "\n" +
        "    accessToken: " + toIndentedString(accessToken) + "\n" +
        "}";
    return sb;
  }
}
