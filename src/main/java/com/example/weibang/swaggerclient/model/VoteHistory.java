/*
 * Groups the users of a vote into four JoinUser lists read from JSON by their @SerializedName
 * keys. equals and hashCode compare the lists element by element through List.equals, and toString
 * prints each list under its name.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 投票用户，按用户类别分组
 */
public class VoteHistory implements Serializable {
  /**
   * Serialization version; keep it fixed so stored instances stay readable.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Like the other three lists, this is null rather than empty until set or present in the JSON,
   * so callers check for null before iterating.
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
   * Returns the stored list, not a copy; changes to it change this object and its hash.
   */
  public List<JoinUser> getAllUserList() {
    return allUserList;
  }

  public void setAllUserList(List<JoinUser> allUserList) {
    this.allUserList = allUserList;
  }

  public List<JoinUser> getOrgUserList() {
    return orgUserList;
  }

  public void setOrgUserList(List<JoinUser> orgUserList) {
    this.orgUserList = orgUserList;
  }

  public List<JoinUser> getNotOrgUserList() {
    return notOrgUserList;
  }

  public void setNotOrgUserList(List<JoinUser> notOrgUserList) {
    this.notOrgUserList = notOrgUserList;
  }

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
    VoteHistory other = (VoteHistory) o;
    // Order matters inside each list, and a null list is never equal to an empty one.
    return Objects.equals(this.allUserList, other.allUserList) &&
        Objects.equals(this.orgUserList, other.orgUserList) &&
        Objects.equals(this.notOrgUserList, other.notOrgUserList) &&
        Objects.equals(this.notWbUserList, other.notWbUserList);
  }

  @Override
  public int hashCode() {
    // Same four lists as equals; each list's hash depends on the hashCode of its JoinUser
    // elements.
    return Objects.hash(allUserList, orgUserList, notOrgUserList, notWbUserList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class VoteHistory {\n");
    // A list prints on one line, such as "[a, b]"; any newlines inside the JoinUser text gain four
    // spaces of indent.
    sb.append("    allUserList: ").append(toIndentedString(allUserList)).append("\n");
    sb.append("    orgUserList: ").append(toIndentedString(orgUserList)).append("\n");
    sb.append("    notOrgUserList: ").append(toIndentedString(notOrgUserList)).append("\n");
    sb.append("    notWbUserList: ").append(toIndentedString(notWbUserList)).append("\n");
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
