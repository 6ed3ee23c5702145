/*
 * Groups four nested parts of a user's detail: conversation settings, user configuration, system
 * links and system icons. Each part is a separate model object that starts as null until it is set
 * or filled from JSON. Equality, hashing and printing delegate to those parts' own equals,
 * hashCode and toString. Two MyUserDetail values therefore match only when every part matches, and
 * the printed form nests each part's multi-line text under its field name.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Objects;

/**
 * 我的用户详情
 */
public class MyUserDetail implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 对话设置
   */
  @SerializedName("conversation")
  private MyUserDetailConversation conversation = null;

  /**
   * 用户配置
   */
  @SerializedName("userConfig")
  private MyUserDetailUserConfig userConfig = null;

  /**
   * 系统链接
   */
  @SerializedName("systemUrlCollection")
  private MyUserDetailSystemUrlCollection systemUrlCollection = null;

  /**
   * 系统图标
   */
  @SerializedName("systemIconCollection")
  private MyUserDetailSystemIconCollection systemIconCollection = null;

  /**
   * Returns the nested object itself, not a copy, so changes made through it show up in this
   * detail and in its hash.
   */
  public MyUserDetailConversation getConversation() {
    return conversation;
  }

  public void setConversation(MyUserDetailConversation conversation) {
    this.conversation = conversation;
  }

  public MyUserDetailUserConfig getUserConfig() {
    return userConfig;
  }

  public void setUserConfig(MyUserDetailUserConfig userConfig) {
    this.userConfig = userConfig;
  }

  public MyUserDetailSystemUrlCollection getSystemUrlCollection() {
    return systemUrlCollection;
  }

  public void setSystemUrlCollection(MyUserDetailSystemUrlCollection systemUrlCollection) {
    this.systemUrlCollection = systemUrlCollection;
  }

  public MyUserDetailSystemIconCollection getSystemIconCollection() {
    return systemIconCollection;
  }

  public void setSystemIconCollection(MyUserDetailSystemIconCollection systemIconCollection) {
    this.systemIconCollection = systemIconCollection;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    MyUserDetail other = (MyUserDetail) o;
    // Compares each part with Objects.equals, which treats two nulls as equal and a null against a
    // set part as unequal; the && chain stops at the first mismatch.
    return Objects.equals(this.conversation, other.conversation) &&
        Objects.equals(this.userConfig, other.userConfig) &&
        Objects.equals(this.systemUrlCollection, other.systemUrlCollection) &&
        Objects.equals(this.systemIconCollection, other.systemIconCollection);
  }

  @Override
  public int hashCode() {
    // Objects.hash tolerates null parts. The fields are mutable, so changing a part while this
    // object is a HashSet member or HashMap key leaves it under a stale hash.
    return Objects.hash(conversation, userConfig, systemUrlCollection, systemIconCollection);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class MyUserDetail {\n");
    sb.append("    conversation: ").append(toIndentedString(conversation)).append("\n");
    sb.append("    userConfig: ").append(toIndentedString(userConfig)).append("\n");
    sb.append("    systemUrlCollection: ").append(toIndentedString(systemUrlCollection)).append("\n");
    sb.append("    systemIconCollection: ").append(toIndentedString(systemIconCollection)).append("\n");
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
