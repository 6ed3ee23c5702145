/*
 * Wraps one manuscript object from the manuscripts JSON key; it starts as null, and equals,
 * hashCode and toString pass straight through to that single nested object.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 稿件详情
 */
public class ResDataGetManuDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 稿件
   */
  @SerializedName("manuscripts")
  private Manuscripts manuscripts = null;

  public Manuscripts getManuscripts() {
    return manuscripts;
  }

  public void setManuscripts(Manuscripts manuscripts) {
    this.manuscripts = manuscripts;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    // The cast cannot fail, because the getClass check above has already ruled out null and every
    // other class, subclasses included.
    ResDataGetManuDetail other = (ResDataGetManuDetail) o;
    return Objects.equals(this.manuscripts, other.manuscripts);
  }

  @Override
  public int hashCode() {
    return Objects.hash(manuscripts);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetManuDetail {\n");
    // The nested manuscript's own toString output is indented one level, so its lines sit under
    // the manuscripts label.
    sb.append("    manuscripts: ").append(toIndentedString(manuscripts)).append("\n");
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
