/*
 * Carries vote-participation figures from a JSON reply: a total count, the orgUserCount,
 * notOrgUserCount and notWBUserCount counts, and a VoteHistory object under "userList". Every
 * field starts as null, so a count the reply leaves out reads back as null from its getter. Each
 * field has a getter, a setter and a fluent method that returns this. equals, hashCode and
 * toString use all five fields in the order they are declared.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetVoteUserListByMauId implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Nothing in this class links totalUserCount to the other three counts; any relation between
   * them has to come from the reply.
   */
  @SerializedName("totalUserCount")
  private Integer totalUserCount = null;

  @SerializedName("orgUserCount")
  private Integer orgUserCount = null;

  @SerializedName("notOrgUserCount")
  private Integer notOrgUserCount = null;

  @SerializedName("notWBUserCount")
  private Integer notWBUserCount = null;

  /**
   * Despite its name, this holds a single VoteHistory object rather than a list, and toString
   * prints it through that object's own toString.
   */
  @SerializedName("userList")
  private VoteHistory userList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Get notOrgUserCount
   * @return notOrgUserCount
  **/
  public Integer getNotOrgUserCount() {
    // Returns null when the reply left out "notOrgUserCount", so assigning the result to an int
    // throws a NullPointerException on unboxing. The other count getters behave the same way.
    return notOrgUserCount;
  }

  public void setNotOrgUserCount(Integer notOrgUserCount) {
    this.notOrgUserCount = notOrgUserCount;
  }

  public ResDataGetVoteUserListByMauId notOrgUserCount(Integer notOrgUserCount) {
    this.notOrgUserCount = notOrgUserCount;
    return this;
  }

  /**
   * Get notWBUserCount
   * @return notWBUserCount
  **/
  public Integer getNotWBUserCount() {
    return notWBUserCount;
  }

  public void setNotWBUserCount(Integer notWBUserCount) {
    this.notWBUserCount = notWBUserCount;
  }

  public ResDataGetVoteUserListByMauId notWBUserCount(Integer notWBUserCount) {
    this.notWBUserCount = notWBUserCount;
    return this;
  }

  /**
   * 组织内投票用户数
   * @return orgUserCount
  **/
  public Integer getOrgUserCount() {
    return orgUserCount;
  }

  public void setOrgUserCount(Integer orgUserCount) {
    this.orgUserCount = orgUserCount;
  }

  public ResDataGetVoteUserListByMauId orgUserCount(Integer orgUserCount) {
    this.orgUserCount = orgUserCount;
    return this;
  }

  /**
   * 总投票人数
   * @return totalUserCount
  **/
  public Integer getTotalUserCount() {
    return totalUserCount;
  }

  public void setTotalUserCount(Integer totalUserCount) {
    this.totalUserCount = totalUserCount;
  }

  public ResDataGetVoteUserListByMauId totalUserCount(Integer totalUserCount) {
    this.totalUserCount = totalUserCount;
    return this;
  }

  /**
   * Get userList
   * @return userList
  **/
  public VoteHistory getUserList() {
    return userList;
  }

  public void setUserList(VoteHistory userList) {
    this.userList = userList;
  }

  public ResDataGetVoteUserListByMauId userList(VoteHistory userList) {
    this.userList = userList;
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
    ResDataGetVoteUserListByMauId resDataGetVoteUserListByMauId = (ResDataGetVoteUserListByMauId) o;
    // Objects.equals treats two null counts as equal, so two instances that both lack a count
    // still match on that field.
    return Objects.equals(this.totalUserCount, resDataGetVoteUserListByMauId.totalUserCount) &&
        Objects.equals(this.orgUserCount, resDataGetVoteUserListByMauId.orgUserCount) &&
        Objects.equals(this.notOrgUserCount, resDataGetVoteUserListByMauId.notOrgUserCount) &&
        Objects.equals(this.notWBUserCount, resDataGetVoteUserListByMauId.notWBUserCount) &&
        Objects.equals(this.userList, resDataGetVoteUserListByMauId.userList);
  }

  @Override
  public int hashCode() {
    // An instance with all five fields null hashes to 31 to the fifth power, 28629151.
    return Objects.hash(totalUserCount, orgUserCount, notOrgUserCount, notWBUserCount, userList);
  }


  @Override
  public String toString() {

    // Null counts print as the word null, and the VoteHistory text gets four spaces after each of
    // its newlines.
    String sb = "class ResDataGetVoteUserListByMauId {\n" +
        "    totalUserCount: " + toIndentedString(totalUserCount) + "\n" +
        "    orgUserCount: " + toIndentedString(orgUserCount) + "\n" +
        "    notOrgUserCount: " + toIndentedString(notOrgUserCount) + "\n" +
        "    notWBUserCount: " + toIndentedString(notWBUserCount) + "\n" +
        "    userList: " + toIndentedString(userList) + "\n" +
        "}";
    return sb;
  }
}
