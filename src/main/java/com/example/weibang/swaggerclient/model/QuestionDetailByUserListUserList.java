/*
 * Groups four separate lists of JoinUser entries under the JSON keys allUserList, orgUserList,
 * notOrgUserList and notWbUserList, as a Gson-mapped, Java-serializable value. Each list has a
 * chaining setter, an add-item method that creates an ArrayList on first use, a getter and a plain
 * setter. The lists are independent: no method here copies entries between them or checks how they
 * overlap.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * QuestionDetailByUserListUserList
 */

public class QuestionDetailByUserListUserList implements Serializable {
  /**
   * A constant UID that keeps the Java serialization identity fixed.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Each of the four lists starts null, so every getter returns null until the list is assigned or
   * an item is added.
   */
  @SerializedName("allUserList")
  private List<JoinUser> allUserList = null;

  @SerializedName("orgUserList")
  private List<JoinUser> orgUserList = null;

  @SerializedName("notOrgUserList")
  private List<JoinUser> notOrgUserList = null;

  @SerializedName("notWbUserList")
  private List<JoinUser> notWbUserList = null;

  /**
   * Keeps the caller's list instance, not a copy, and the add method below appends into that same
   * instance.
   */
  public QuestionDetailByUserListUserList allUserList(List<JoinUser> allUserList) {
    this.allUserList = allUserList;
    return this;
  }

  public QuestionDetailByUserListUserList addAllUserListItem(JoinUser allUserListItem) {
    // Lazily creates the list, so the first addAllUserListItem call works on a fresh object; the
    // other three add methods follow the same pattern for their own lists.
    if (this.allUserList == null) {
      this.allUserList = new ArrayList<JoinUser>();
    }
    this.allUserList.add(allUserListItem);
    return this;
  }

   /**
   * Get allUserList
   * @return allUserList
  **/
  public List<JoinUser> getAllUserList() {
    return allUserList;
  }

  public void setAllUserList(List<JoinUser> allUserList) {
    this.allUserList = allUserList;
  }

  public QuestionDetailByUserListUserList orgUserList(List<JoinUser> orgUserList) {
    this.orgUserList = orgUserList;
    return this;
  }

  public QuestionDetailByUserListUserList addOrgUserListItem(JoinUser orgUserListItem) {
    if (this.orgUserList == null) {
      this.orgUserList = new ArrayList<JoinUser>();
    }
    this.orgUserList.add(orgUserListItem);
    return this;
  }

   /**
   * Get orgUserList
   * @return orgUserList
  **/
  public List<JoinUser> getOrgUserList() {
    return orgUserList;
  }

  public void setOrgUserList(List<JoinUser> orgUserList) {
    this.orgUserList = orgUserList;
  }

  public QuestionDetailByUserListUserList notOrgUserList(List<JoinUser> notOrgUserList) {
    this.notOrgUserList = notOrgUserList;
    return this;
  }

  public QuestionDetailByUserListUserList addNotOrgUserListItem(JoinUser notOrgUserListItem) {
    if (this.notOrgUserList == null) {
      this.notOrgUserList = new ArrayList<JoinUser>();
    }
    this.notOrgUserList.add(notOrgUserListItem);
    return this;
  }

   /**
   * Get notOrgUserList
   * @return notOrgUserList
  **/
  public List<JoinUser> getNotOrgUserList() {
    return notOrgUserList;
  }

  public void setNotOrgUserList(List<JoinUser> notOrgUserList) {
    this.notOrgUserList = notOrgUserList;
  }

  public QuestionDetailByUserListUserList notWbUserList(List<JoinUser> notWbUserList) {
    this.notWbUserList = notWbUserList;
    return this;
  }

  public QuestionDetailByUserListUserList addNotWbUserListItem(JoinUser notWbUserListItem) {
    if (this.notWbUserList == null) {
      this.notWbUserList = new ArrayList<JoinUser>();
    }
    this.notWbUserList.add(notWbUserListItem);
    return this;
  }

   /**
   * Get notWbUserList
   * @return notWbUserList
  **/
  public List<JoinUser> getNotWbUserList() {
    return notWbUserList;
  }

  public void setNotWbUserList(List<JoinUser> notWbUserList) {
    this.notWbUserList = notWbUserList;
  }


  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    QuestionDetailByUserListUserList questionDetailByUserListUserList = (QuestionDetailByUserListUserList) o;
    // Each list is compared with List.equals, so equality needs the same entries in the same
    // order, and a null list equals only a null list, never an empty one.
    return Objects.equals(this.allUserList, questionDetailByUserListUserList.allUserList) &&
        Objects.equals(this.orgUserList, questionDetailByUserListUserList.orgUserList) &&
        Objects.equals(this.notOrgUserList, questionDetailByUserListUserList.notOrgUserList) &&
        Objects.equals(this.notWbUserList, questionDetailByUserListUserList.notWbUserList);
  }

  @Override
  public int hashCode() {
    // Hashes the same four lists that equals compares, which keeps the hash consistent with
    // equals.
    return Objects.hash(allUserList, orgUserList, notOrgUserList, notWbUserList);
  }


  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class QuestionDetailByUserListUserList {\n");
    
    // An empty list prints as "[]" and an unset one as "null", so the output still tells the two
    // cases apart.
    sb.append("    allUserList: ").append(toIndentedString(allUserList)).append("\n");
    sb.append("    orgUserList: ").append(toIndentedString(orgUserList)).append("\n");
    sb.append("    notOrgUserList: ").append(toIndentedString(notOrgUserList)).append("\n");
    sb.append("    notWbUserList: ").append(toIndentedString(notWbUserList)).append("\n");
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
    // Indents each continuation line by four spaces, so multi-line JoinUser text inside a list
    // sits one level under its label.
    return o.toString().replace("\n", "\n    ");
  }

}
