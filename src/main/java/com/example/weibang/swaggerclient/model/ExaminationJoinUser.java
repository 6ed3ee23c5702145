/*
 * Carries one participant's record for one exam as a Gson-mapped bean: identity, organization,
 * timing, count and score fields, plus two lists. Scalar fields start as an empty string or zero,
 * but userConQuestionIds and userInputs start as null and come into being only through the
 * add...Item methods or by setting a whole list. Every field has a fluent method returning this,
 * and most also have a plain getter and setter; none validate values. equals, hashCode and
 * toString each cover all 29 fields in the same order, so a new field must be added to all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
  考试参与者
 */
public class ExaminationJoinUser implements Serializable {
  /**
   * Java serialization of a non-null userInputs also needs each JoinUserUserInputs element to be
   * Serializable, or writing the object throws NotSerializableException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 参加人id
   */
  @SerializedName("joinUserId")
  private String joinUserId = "";

  /**
   * 参与的用户id
   */
  @SerializedName("userId")
  private String userId = "";

  /**
   * 考试id
   */
  @SerializedName("examinationId")
  private String examinationId = "";

  /**
   * 试卷id
   */
  @SerializedName("paperId")
  private String paperId = "";

  /**
   * 试卷的问题数量
   */
  @SerializedName("allQuestionCount")
  private Integer allQuestionCount = 0;

  /**
   * 正确数量
   */
  @SerializedName("correctCount")
  private Integer correctCount = 0;

  /**
   * 用户分数
   */
  @SerializedName("userScore")
  private Long userScore = 0l;

  /**
   * 用户总分数
   */
  @SerializedName("userTotalScore")
  private Long userTotalScore = 0l;

  /**
   * 用户排名
   */
  @SerializedName("userRanking")
  private Integer userRanking = 0;

  /**
   * 用户花去的时间(毫秒)
   */
  @SerializedName("useMSTime")
  private Integer useMSTime = 0;

  /**
   * 总时间(毫秒)
   */
  @SerializedName("useTotalMSTime")
  private Integer useTotalMSTime = 0;

  /**
   * 错误数量
   */
  @SerializedName("errorCount")
  private Integer errorCount = 0;

  /**
   * 是否是微帮用户
   */
  @SerializedName("isWBUser")
  private Integer isWBUser = 0;

  /**
   * Mapped to the JSON key isInWB; like the other Integer flags it defaults to 0 and accepts any
   * value, null included.
   */
  @SerializedName("isInWB")
  private Integer isInWB = 0;

  /**
   * 设备信息
   */
  @SerializedName("Agent")
  private String agent = "";

  /**
   * 是否是组织用户
   */
  @SerializedName("isOrgUser")
  private Integer isOrgUser = 0;

  /**
   * 组织id
   */
  @SerializedName("orgId")
  private String orgId = "";

  /**
   * 组织名称
   */
  @SerializedName("orgName")
  private String orgName = "";

  /**
   * 组织备注
   */
  @SerializedName("orgRemark")
  private String orgRemark = "";

  /**
   * 用户昵称
   */
  @SerializedName("userNickName")
  private String userNickName = "";

  /**
   * 用户手机号
   */
  @SerializedName("userPhone")
  private String userPhone = "";

  /**
   * 性别
   */
  @SerializedName("userSex")
  private Integer userSex = 0;

  /**
   * 考试开始时间
   */
  @SerializedName("examinationStartTime")
  private Long examinationStartTime = 0L;

  /**
   * 考试结束时间
   */
  @SerializedName("examinationEndTime")
  private Long examinationEndTime = 0L;

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  /**
   * Mapped to the JSON key isBase with a default of 0; it is compared, hashed and printed like
   * every other field.
   */
  @SerializedName("isBase")
  private Integer isBase = 0;

  /**
   * 是否删除
   */
  @SerializedName("isDelete")
  private Integer isDelete = 0;

  /**
   * The JSON key starts with an uppercase U while the field does not, so the field can be renamed
   * freely but changing the key stops matching JSON that uses it. The list stays null until set or
   * first added to, so readers must check for null, and Gson leaves a null field out of its output
   * unless serializeNulls is enabled.
   */
  @SerializedName("UserConQuestionIds")
  private List<String> userConQuestionIds = null;

  /**
   * Follows the same null-until-used rule as userConQuestionIds; when two participants are
   * compared, these elements are compared through their own equals.
   */
  @SerializedName("userInputs")
  private List<JoinUserUserInputs> userInputs = null;


  /**
   * Null prints as null, and each embedded newline gets four spaces after it, so a list whose
   * toString spans lines stays indented under its label.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Creates an ArrayList on first use and then appends, keeping duplicates and null items as
   * given. If the list came from userConQuestionIds or the setter, the item goes into that same
   * caller-owned list, and an unmodifiable list there makes add throw
   * UnsupportedOperationException.
   */
  public ExaminationJoinUser addUserConQuestionIdsItem(String userConQuestionIdsItem) {
    if (this.userConQuestionIds == null) {
      this.userConQuestionIds = new ArrayList<String>();
    }
    this.userConQuestionIds.add(userConQuestionIdsItem);
    return this;
  }

  /**
   * Uses the same lazy creation as addUserConQuestionIdsItem, but for userInputs; two calls on a
   * fresh object give a two-element list in call order.
   */
  public ExaminationJoinUser addUserInputsItem(JoinUserUserInputs userInputsItem) {
    if (this.userInputs == null) {
      this.userInputs = new ArrayList<JoinUserUserInputs>();
    }
    this.userInputs.add(userInputsItem);
    return this;
  }

  /**
   * The field maps to the JSON key Agent with an uppercase A, so the value is read and written
   * only under that exact key.
   */
  public ExaminationJoinUser agent(String agent) {
    
    this.agent = agent;
    return this;
  }

   /**
   * 设备信息
   * @return agent
  **/

  public String getAgent() {
    return agent;
  }

  public void setAgent(String agent) {
    this.agent = agent;
  }


  /**
   * Stored as given; nothing here ties it to correctCount or errorCount, so any Integer, null
   * included, is accepted.
   */
  public ExaminationJoinUser allQuestionCount(Integer allQuestionCount) {
    
    this.allQuestionCount = allQuestionCount;
    return this;
  }

   /**
   * 试卷的问题数量
   * @return allQuestionCount
  **/

  public Integer getAllQuestionCount() {
    return allQuestionCount;
  }

  public void setAllQuestionCount(Integer allQuestionCount) {
    this.allQuestionCount = allQuestionCount;
  }


  public ExaminationJoinUser correctCount(Integer correctCount) {
    
    this.correctCount = correctCount;
    return this;
  }

   /**
   * 正确数量
   * @return correctCount
  **/

  public Integer getCorrectCount() {
    return correctCount;
  }

  public void setCorrectCount(Integer correctCount) {
    this.correctCount = correctCount;
  }


  public ExaminationJoinUser createTime(Long createTime) {
    
    this.createTime = createTime;
    return this;
  }

   /**
   * 创建时间
   * @return createTime
  **/

  public Long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  /**
   * Equality needs the same class and all 29 fields equal. The lists are compared with
   * List.equals, so the same ids in another order, or null against an empty list, make two
   * participants unequal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExaminationJoinUser examinationJoinUser = (ExaminationJoinUser) o;
    return Objects.equals(this.joinUserId, examinationJoinUser.joinUserId) &&
        Objects.equals(this.userId, examinationJoinUser.userId) &&
        Objects.equals(this.examinationId, examinationJoinUser.examinationId) &&
        Objects.equals(this.paperId, examinationJoinUser.paperId) &&
        Objects.equals(this.allQuestionCount, examinationJoinUser.allQuestionCount) &&
        Objects.equals(this.correctCount, examinationJoinUser.correctCount) &&
        Objects.equals(this.userScore, examinationJoinUser.userScore) &&
        Objects.equals(this.userTotalScore, examinationJoinUser.userTotalScore) &&
        Objects.equals(this.userRanking, examinationJoinUser.userRanking) &&
        Objects.equals(this.useMSTime, examinationJoinUser.useMSTime) &&
        Objects.equals(this.useTotalMSTime, examinationJoinUser.useTotalMSTime) &&
        Objects.equals(this.errorCount, examinationJoinUser.errorCount) &&
        Objects.equals(this.isWBUser, examinationJoinUser.isWBUser) &&
        Objects.equals(this.isInWB, examinationJoinUser.isInWB) &&
        Objects.equals(this.agent, examinationJoinUser.agent) &&
        Objects.equals(this.isOrgUser, examinationJoinUser.isOrgUser) &&
        Objects.equals(this.orgId, examinationJoinUser.orgId) &&
        Objects.equals(this.orgName, examinationJoinUser.orgName) &&
        Objects.equals(this.orgRemark, examinationJoinUser.orgRemark) &&
        Objects.equals(this.userNickName, examinationJoinUser.userNickName) &&
        Objects.equals(this.userPhone, examinationJoinUser.userPhone) &&
        Objects.equals(this.userSex, examinationJoinUser.userSex) &&
        Objects.equals(this.examinationStartTime, examinationJoinUser.examinationStartTime) &&
        Objects.equals(this.examinationEndTime, examinationJoinUser.examinationEndTime) &&
        Objects.equals(this.createTime, examinationJoinUser.createTime) &&
        Objects.equals(this.isBase, examinationJoinUser.isBase) &&
        Objects.equals(this.isDelete, examinationJoinUser.isDelete) &&
        Objects.equals(this.userConQuestionIds, examinationJoinUser.userConQuestionIds) &&
        Objects.equals(this.userInputs, examinationJoinUser.userInputs);
  }

  public ExaminationJoinUser errorCount(Integer errorCount) {
    
    this.errorCount = errorCount;
    return this;
  }

   /**
   * 错误数量
   * @return errorCount
  **/

  public Integer getErrorCount() {
    return errorCount;
  }

  public void setErrorCount(Integer errorCount) {
    this.errorCount = errorCount;
  }


  /**
   * Stored as given, with no check against examinationStartTime; the time values are Long while
   * the millisecond durations are Integer.
   */
  public ExaminationJoinUser examinationEndTime(Long examinationEndTime) {
    
    this.examinationEndTime = examinationEndTime;
    return this;
  }

   /**
   * 考试结束时间
   * @return examinationEndTime
  **/

  public Long getExaminationEndTime() {
    return examinationEndTime;
  }

  public void setExaminationEndTime(Long examinationEndTime) {
    this.examinationEndTime = examinationEndTime;
  }


  public ExaminationJoinUser examinationId(String examinationId) {
    
    this.examinationId = examinationId;
    return this;
  }

   /**
   * 考试id
   * @return examinationId
  **/

  public String getExaminationId() {
    return examinationId;
  }

  public void setExaminationId(String examinationId) {
    this.examinationId = examinationId;
  }


  /**
   * Nothing links this value to examinationEndTime or useMSTime; each is set and read on its own.
   */
  public ExaminationJoinUser examinationStartTime(Long examinationStartTime) {
    
    this.examinationStartTime = examinationStartTime;
    return this;
  }

   /**
   * 考试开始时间
   * @return examinationStartTime
  **/

  public Long getExaminationStartTime() {
    return examinationStartTime;
  }

  public void setExaminationStartTime(Long examinationStartTime) {
    this.examinationStartTime = examinationStartTime;
  }

  /**
   * Returns the live list, not a copy, so edits through it change this object and its hashCode; it
   * returns null until a list is set or an item is added.
   */
  public List<String> getUserConQuestionIds() {
    return userConQuestionIds;
  }

  public void setUserConQuestionIds(List<String> userConQuestionIds) {
    this.userConQuestionIds = userConQuestionIds;
  }


  public void setUserId(String userId) {
    this.userId = userId;
  }


  public void setUserNickName(String userNickName) {
    this.userNickName = userNickName;
  }


  /**
   * Keeps the caller's list reference rather than copying it, so later edits to that list show up
   * here and in equals and hashCode.
   */
  public ExaminationJoinUser userInputs(List<JoinUserUserInputs> userInputs) {
    
    this.userInputs = userInputs;
    return this;
  }

   /**
   * Get userInputs
   * @return userInputs
  **/

  public List<JoinUserUserInputs> getUserInputs() {
    return userInputs;
  }

  public void setUserInputs(List<JoinUserUserInputs> userInputs) {
    this.userInputs = userInputs;
  }


  public ExaminationJoinUser userNickName(String userNickName) {
    
    this.userNickName = userNickName;
    return this;
  }

   /**
   * 用户昵称
   * @return userNickName
  **/

  public String getUserNickName() {
    return userNickName;
  }


  public ExaminationJoinUser userPhone(String userPhone) {
    
    this.userPhone = userPhone;
    return this;
  }

   /**
   * 用户手机号
   * @return userPhone
  **/

  public String getUserPhone() {
    return userPhone;
  }

  public void setUserPhone(String userPhone) {
    this.userPhone = userPhone;
  }


  /**
   * Stored as given; the ranking is not computed from the score fields anywhere in this class.
   */
  public ExaminationJoinUser userRanking(Integer userRanking) {
    
    this.userRanking = userRanking;
    return this;
  }

   /**
   * 用户排名
   * @return userRanking
  **/

  public Integer getUserRanking() {
    return userRanking;
  }

  public void setUserRanking(Integer userRanking) {
    this.userRanking = userRanking;
  }


  public ExaminationJoinUser userScore(Long userScore) {
    
    this.userScore = userScore;
    return this;
  }

   /**
   * 用户分数
   * @return userScore
  **/

  public Long getUserScore() {
    return userScore;
  }

  public void setUserScore(Long userScore) {
    this.userScore = userScore;
  }


  public ExaminationJoinUser userSex(Integer userSex) {
    
    this.userSex = userSex;
    return this;
  }

   /**
   * 性别
   * @return userSex
  **/

  public Integer getUserSex() {
    return userSex;
  }

  public void setUserSex(Integer userSex) {
    this.userSex = userSex;
  }


  public ExaminationJoinUser userTotalScore(Long userTotalScore) {
    
    this.userTotalScore = userTotalScore;
    return this;
  }

   /**
   * 用户总分数
   * @return userTotalScore
  **/

  public Long getUserTotalScore() {
    return userTotalScore;
  }

  public void setUserTotalScore(Long userTotalScore) {
    this.userTotalScore = userTotalScore;
  }


  /**
   * Objects.hash runs over the same 29 fields as equals, multiplying the running result by 31 and
   * adding each value's hash, or 0 for null. Because the lists are included, adding an item
   * changes the hash, so an object must not be mutated while it sits in a hash-based collection.
   */
  @Override
  public int hashCode() {
    return Objects.hash(joinUserId, userId, examinationId, paperId, allQuestionCount, correctCount, userScore, userTotalScore, userRanking, useMSTime, useTotalMSTime, errorCount, isWBUser, isInWB, agent, isOrgUser, orgId, orgName, orgRemark, userNickName, userPhone, userSex, examinationStartTime, examinationEndTime, createTime, isBase, isDelete, userConQuestionIds, userInputs);
  }

  public ExaminationJoinUser isBase(Integer isBase) {
    
    this.isBase = isBase;
    return this;
  }

  public Integer getIsBase() {
    return isBase;
  }

  public void setIsBase(Integer isBase) {
    this.isBase = isBase;
  }


  public ExaminationJoinUser isDelete(Integer isDelete) {
    
    this.isDelete = isDelete;
    return this;
  }

   /**
   * 是否删除
   * @return isDelete
  **/

  public Integer getIsDelete() {
    return isDelete;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }


  public ExaminationJoinUser isInWB(Integer isInWB) {
    
    this.isInWB = isInWB;
    return this;
  }

  public Integer getIsInWB() {
    return isInWB;
  }

  public void setIsInWB(Integer isInWB) {
    this.isInWB = isInWB;
  }


  public ExaminationJoinUser isOrgUser(Integer isOrgUser) {
    
    this.isOrgUser = isOrgUser;
    return this;
  }

   /**
   * 是否是组织用户
   * @return isOrgUser
  **/

  public Integer getIsOrgUser() {
    return isOrgUser;
  }

  public void setIsOrgUser(Integer isOrgUser) {
    this.isOrgUser = isOrgUser;
  }


  /**
   * An Integer rather than a boolean, so values other than 0 and 1 are accepted and kept.
   */
  public ExaminationJoinUser isWBUser(Integer isWBUser) {
    
    this.isWBUser = isWBUser;
    return this;
  }

   /**
   * 是否是微帮用户
   * @return isWBUser
  **/

  public Integer getIsWBUser() {
    return isWBUser;
  }

  public void setIsWBUser(Integer isWBUser) {
    this.isWBUser = isWBUser;
  }


  public ExaminationJoinUser joinUserId(String joinUserId) {
    
    this.joinUserId = joinUserId;
    return this;
  }

   /**
   * 参加人id
   * @return joinUserId
  **/

  public String getJoinUserId() {
    return joinUserId;
  }

  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }


  public ExaminationJoinUser orgId(String orgId) {
    
    this.orgId = orgId;
    return this;
  }

   /**
   * 组织id
   * @return orgId
  **/

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }


  public ExaminationJoinUser orgName(String orgName) {
    
    this.orgName = orgName;
    return this;
  }

   /**
   * 组织名称
   * @return orgName
  **/

  public String getOrgName() {
    return orgName;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }


  public ExaminationJoinUser orgRemark(String orgRemark) {
    
    this.orgRemark = orgRemark;
    return this;
  }

   /**
   * 组织备注
   * @return orgRemark
  **/

  public String getOrgRemark() {
    return orgRemark;
  }

  public void setOrgRemark(String orgRemark) {
    this.orgRemark = orgRemark;
  }


  public ExaminationJoinUser paperId(String paperId) {
    
    this.paperId = paperId;
    return this;
  }

   /**
   * 试卷id
   * @return paperId
  **/

  public String getPaperId() {
    return paperId;
  }

  public void setPaperId(String paperId) {
    this.paperId = paperId;
  }


  /**
   * Holds milliseconds in an Integer, so the largest storable duration is 2,147,483,647 ms, about
   * 24.8 days.
   */
  public ExaminationJoinUser useMSTime(Integer useMSTime) {
    
    this.useMSTime = useMSTime;
    return this;
  }

   /**
   * 用户花去的时间(毫秒)
   * @return useMSTime
  **/

  public Integer getUseMSTime() {
    return useMSTime;
  }

  public void setUseMSTime(Integer useMSTime) {
    this.useMSTime = useMSTime;
  }


  /**
   * Has the same Integer millisecond range as useMSTime; nothing here checks useMSTime against it.
   */
  public ExaminationJoinUser useTotalMSTime(Integer useTotalMSTime) {
    
    this.useTotalMSTime = useTotalMSTime;
    return this;
  }

   /**
   * 总时间(毫秒)
   * @return useTotalMSTime
  **/

  public Integer getUseTotalMSTime() {
    return useTotalMSTime;
  }

  public void setUseTotalMSTime(Integer useTotalMSTime) {
    this.useTotalMSTime = useTotalMSTime;
  }


  /**
   * Replaces the whole list, null included; passing null restores the starting state, so the next
   * addUserConQuestionIdsItem creates a new ArrayList.
   */
  public ExaminationJoinUser userConQuestionIds(List<String> userConQuestionIds) {
    
    this.userConQuestionIds = userConQuestionIds;
    return this;
  }

  public ExaminationJoinUser userId(String userId) {
    
    this.userId = userId;
    return this;
  }

   /**
   * 参与的用户id
   * @return userId
  **/

  public String getUserId() {
    return userId;
  }


  /**
   * Prints all 29 fields in declaration order. A list prints through its own toString, so an
   * ArrayList built by the add methods shows as [a, b], and a null list shows as null.
   */
  @Override
  public String toString() {
    return "class ExaminationJoinUser {\n" +
        "    joinUserId: " + toIndentedString(joinUserId) +
        "\n    userId: " + toIndentedString(userId) +
        "\n    examinationId: " + toIndentedString(examinationId) +
        "\n    paperId: " + toIndentedString(paperId) +
        "\n    allQuestionCount: " + toIndentedString(allQuestionCount) +
        "\n    correctCount: " + toIndentedString(correctCount) +
        "\n    userScore: " + toIndentedString(userScore) +
        "\n    userTotalScore: " + toIndentedString(userTotalScore) +
        "\n    userRanking: " + toIndentedString(userRanking) +
        "\n    useMSTime: " + toIndentedString(useMSTime) +
        "\n    useTotalMSTime: " + toIndentedString(useTotalMSTime) +
        "\n    errorCount: " + toIndentedString(errorCount) +
        "\n    isWBUser: " + toIndentedString(isWBUser) +
        "\n    isInWB: " + toIndentedString(isInWB) +
        "\n    agent: " + toIndentedString(agent) +
        "\n    isOrgUser: " + toIndentedString(isOrgUser) +
        "\n    orgId: " + toIndentedString(orgId) +
        "\n    orgName: " + toIndentedString(orgName) +
        "\n    orgRemark: " + toIndentedString(orgRemark) +
        "\n    userNickName: " + toIndentedString(userNickName) +
        "\n    userPhone: " + toIndentedString(userPhone) +
        "\n    userSex: " + toIndentedString(userSex) +
        "\n    examinationStartTime: " + toIndentedString(examinationStartTime) +
        "\n    examinationEndTime: " + toIndentedString(examinationEndTime) +
        "\n    createTime: " + toIndentedString(createTime) +
        "\n    isBase: " + toIndentedString(isBase) +
        "\n    isDelete: " + toIndentedString(isDelete) +
        "\n    userConQuestionIds: " + toIndentedString(userConQuestionIds) +
        "\n    userInputs: " + toIndentedString(userInputs) +
        "\n}";
  }


}
