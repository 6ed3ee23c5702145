/*
 * Pairs one Select with a QuestionDetailByUserListUserList that holds four JoinUser lists, under
 * the JSON keys "select" and "userList", as a Gson-mapped, Java-serializable value.
 * QuestionDetailByUserList keeps a list of these. Both fields start null and are set through
 * chaining methods or setters.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * QuestionSelectByUserList
 */

public class QuestionSelectByUserList implements Serializable {
  private static final long serialVersionUID = 1L;

  @SerializedName("select")
  private Select select = null;

  /**
   * Null until assigned, so callers must check getUserList() before reading its lists, which may
   * themselves also be null.
   */
  @SerializedName("userList")
  private QuestionDetailByUserListUserList userList = null;

  public QuestionSelectByUserList select(Select select) {
    this.select = select;
    return this;
  }

   /**
   * Get select
   * @return select
  **/
  public Select getSelect() {
    return select;
  }

  public void setSelect(Select select) {
    this.select = select;
  }

  /**
   * Stores the given object itself, so later changes to its lists show up through this entry too.
   */
  public QuestionSelectByUserList userList(QuestionDetailByUserListUserList userList) {
    this.userList = userList;
    return this;
  }

   /**
   * Get userList
   * @return userList
  **/
  public QuestionDetailByUserListUserList getUserList() {
    return userList;
  }

  public void setUserList(QuestionDetailByUserListUserList userList) {
    this.userList = userList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionSelectByUserList questionSelectByUserList = (QuestionSelectByUserList) o;
    // Equality goes down into userList's four lists, so entries must match in content and order.
    return Objects.equals(this.select, questionSelectByUserList.select) &&
        Objects.equals(this.userList, questionSelectByUserList.userList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(select, userList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionSelectByUserList {\n");
    
    sb.append("    select: ").append(toIndentedString(select)).append("\n");
    // userList's own toString already indents its lists by four spaces, and this call adds four
    // more, so its lines appear eight spaces in.
    sb.append("    userList: ").append(toIndentedString(userList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    // A null field prints as "null" instead of failing on toString().
    return o.toString().replace("\n", "\n    ");
  }

}
