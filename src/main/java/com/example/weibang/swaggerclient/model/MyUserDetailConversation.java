/*
 * Wraps the list of pinned conversations under JSON key "topList", null until set, with equality,
 * hashing and printing over that one list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 对话设置
 */
public class MyUserDetailConversation implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 置顶的对话
   */
  @SerializedName("topList")
  private List<UserConversationTop> topList = null;

  public List<UserConversationTop> getTopList() {
    return topList;
  }

  public void setTopList(List<UserConversationTop> topList) {
    // Stores the caller's list as is, so later changes to that list are seen here and alter this
    // object's hash.
    this.topList = topList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyUserDetailConversation other = (MyUserDetailConversation) o;
    // List equality goes element by element and in order, so [a, b] and [b, a] differ, and a null
    // list never equals an empty one.
    return Objects.equals(this.topList, other.topList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(topList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyUserDetailConversation {\n");
    sb.append("    topList: ").append(toIndentedString(topList)).append("\n");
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
