/*
 * Carries one string, the user's member icon under JSON key "myAssociatorIcon", which starts as an
 * empty string rather than null. Equality, hash and printed form depend on that string alone.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 系统图标
 */
public class MyUserDetailSystemIconCollection implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 我的会员图标
   */
  @SerializedName("myAssociatorIcon")
  private String myAssociatorIcon = "";

  public String getMyAssociatorIcon() {
    return myAssociatorIcon;
  }

  public void setMyAssociatorIcon(String myAssociatorIcon) {
    this.myAssociatorIcon = myAssociatorIcon;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass() rather than using instanceof means a subclass instance never equals an
    // instance of this class, even with the same icon.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyUserDetailSystemIconCollection other = (MyUserDetailSystemIconCollection) o;
    return Objects.equals(this.myAssociatorIcon, other.myAssociatorIcon);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myAssociatorIcon);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyUserDetailSystemIconCollection {\n");
    sb.append("    myAssociatorIcon: ").append(toIndentedString(myAssociatorIcon)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    // Returning "null" here keeps toString from throwing when a setter has stored null.
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
