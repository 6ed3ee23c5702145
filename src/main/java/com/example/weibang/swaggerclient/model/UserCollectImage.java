/*
 * Represents one collected image as returned in JSON, filled by Gson through the @SerializedName
 * keys. equals and hashCode cover all five fields, and toString prints one field per line.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 收藏的图片
 */
public class UserCollectImage implements Serializable {
  /**
   * Serialization version; changing it stops previously serialized objects from loading.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 收藏ID
   */
  @SerializedName("id")
  private String id = "";

  /**
   * 用户ID
   */
  @SerializedName("uid")
  private String uid = "";

  /**
   * 图片地址
   */
  @SerializedName("imgUrl")
  private String imgUrl = "";

  /**
   * 是否置顶
   */
  @SerializedName("isTop")
  private Integer isTop = 0;

  /**
   * 收藏时间
   */
  @SerializedName("ct")
  private Long ct = 0L;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public String getUid() {
    return uid;
  }

  public void setUid(String uid) {
    this.uid = uid;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  /**
   * Boxed value whose meaning the field comment does not define. It can be null after
   * setIsTop(null), so guard before unboxing.
   */
  public Integer getIsTop() {
    return isTop;
  }

  public void setIsTop(Integer isTop) {
    this.isTop = isTop;
  }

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
    UserCollectImage other = (UserCollectImage) o;
    // Two collected images are equal only when all five fields match, ct included, so the same
    // image saved at another time is a different value.
    return Objects.equals(this.id, other.id) &&
        Objects.equals(this.uid, other.uid) &&
        Objects.equals(this.imgUrl, other.imgUrl) &&
        Objects.equals(this.isTop, other.isTop) &&
        Objects.equals(this.ct, other.ct);
  }

  @Override
  public int hashCode() {
    // Mirrors the fields in equals; keep both in step when adding a field.
    return Objects.hash(id, uid, imgUrl, isTop, ct);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // For id "1" the text begins "class UserCollectImage {\n    id: 1", with each field on its own
    // line and the closing brace last.
    sb.append("class UserCollectImage {\n");
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    uid: ").append(toIndentedString(uid)).append("\n");
    sb.append("    imgUrl: ").append(toIndentedString(imgUrl)).append("\n");
    sb.append("    isTop: ").append(toIndentedString(isTop)).append("\n");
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
