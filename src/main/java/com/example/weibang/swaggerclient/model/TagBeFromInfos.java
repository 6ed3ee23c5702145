/*
 * Describes one source from which a Tag got its tag. Tag holds a list of these, Gson fills them
 * from JSON through the @SerializedName keys, and Tag.toString re-indents the text built here.
 * equals and hashCode cover all four fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 标签来源：be_from_type 2 为组织，3、4 为上级组织
 */
public class TagBeFromInfos implements Serializable {
  /**
   * Fixed version for Java serialization; it must stay the same for previously serialized objects
   * to load.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 来源类型
   */
  @SerializedName("be_from_type")
  private Integer beFromType = 0;

  /**
   * 来源ID
   */
  @SerializedName("be_from_id")
  private String beFromId = "";

  /**
   * 来源名称
   */
  @SerializedName("be_from_name")
  private String beFromName = "";

  /**
   * 来源的标签介绍
   */
  @SerializedName("be_from_tag_introduction")
  private String beFromTagIntroduction = "";

  /**
   * Boxed, so it may be null after setBeFromType(null) or a JSON null. Compare with equals, for
   * example Integer.valueOf(2).equals(getBeFromType()), rather than unboxing.
   */
  public Integer getBeFromType() {
    return beFromType;
  }

  public void setBeFromType(Integer beFromType) {
    this.beFromType = beFromType;
  }

  public String getBeFromId() {
    return beFromId;
  }

  public void setBeFromId(String beFromId) {
    this.beFromId = beFromId;
  }

  public String getBeFromName() {
    return beFromName;
  }

  public void setBeFromName(String beFromName) {
    this.beFromName = beFromName;
  }

  public String getBeFromTagIntroduction() {
    return beFromTagIntroduction;
  }

  public void setBeFromTagIntroduction(String beFromTagIntroduction) {
    this.beFromTagIntroduction = beFromTagIntroduction;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    TagBeFromInfos other = (TagBeFromInfos) o;
    // Field-by-field, null-safe comparison; Tag.equals relies on it when it compares its
    // beFromInfos lists.
    return Objects.equals(this.beFromType, other.beFromType) &&
        Objects.equals(this.beFromId, other.beFromId) &&
        Objects.equals(this.beFromName, other.beFromName) &&
        Objects.equals(this.beFromTagIntroduction, other.beFromTagIntroduction);
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals; Tag.hashCode depends on this value through the list's
    // hash.
    return Objects.hash(beFromType, beFromId, beFromName, beFromTagIntroduction);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    // For type 2 and id "x" the output starts "class TagBeFromInfos {\n    beFromType: 2\n
    // beFromId: x". It ends with "}" on its own line and no trailing newline.
    sb.append("class TagBeFromInfos {\n");
    sb.append("    beFromType: ").append(toIndentedString(beFromType)).append("\n");
    sb.append("    beFromId: ").append(toIndentedString(beFromId)).append("\n");
    sb.append("    beFromName: ").append(toIndentedString(beFromName)).append("\n");
    sb.append("    beFromTagIntroduction: ").append(toIndentedString(beFromTagIntroduction)).append("\n");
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
