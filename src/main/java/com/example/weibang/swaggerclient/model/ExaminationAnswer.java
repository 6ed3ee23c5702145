/*
 * Holds one participant's answer to one exam question as a Gson-mapped bean whose JSON keys match
 * the field names. Each field starts as an empty string or zero, so a new object holds no null
 * until a caller stores one; Gson builds it through the implicit no-argument constructor, so keys
 * missing from the JSON keep these defaults. Values go in through fluent methods that return this
 * or through plain setters, and come out through getters, and none of them validate. equals,
 * hashCode and toString all cover the same nine fields, so a new field must be added to all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
  考试用户的答案记录
 */
public class ExaminationAnswer implements Serializable {
  /**
   * Fixes the Java serialization version; changing it makes bytes written earlier fail to read
   * back with InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  /**
   * 用户答案Id
   */
  @SerializedName("userAnswerId")
  private String userAnswerId = "";

  /**
   * 问题Id
   */
  @SerializedName("questionId")
  private String questionId = "";

  /**
   * 试卷id
   */
  @SerializedName("paperId")
  private String paperId = "";

  /**
   * 考试id
   */
  @SerializedName("examinationId")
  private String examinationId = "";

  /**
   * 问题类型
   */
  @SerializedName("qType")
  private Integer qType = 0;

  /**
   * 用户选中的答案id
   */
  @SerializedName("selectId")
  private String selectId = "";

  /**
   * 参与的用户id
   */
  @SerializedName("joinUserId")
  private String joinUserId = "";

  /**
   * 创建时间
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  /**
   * 是否删除
   */
  @SerializedName("isDelete")
  private Integer isDelete = 0;


  /**
   * Adds four spaces after each embedded newline so a multi-line value stays under its label,
   * turning "a\nb" into "a\n    b"; null prints as the text null instead of throwing.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Stores the value as given, null included, and returns this so calls chain, as in new
   * ExaminationAnswer().questionId("q1").selectId("s1").createTime(1000L).
   */
  public ExaminationAnswer createTime(Long createTime) {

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
   * Two answers are equal only when all nine fields match by Objects.equals, where two nulls are
   * equal; the default empty string and a null set later differ, as do 0L and null for createTime.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof means a subclass instance is never equal to a plain
    // ExaminationAnswer, which keeps equals symmetric.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ExaminationAnswer examinationAnswer = (ExaminationAnswer) o;
    return Objects.equals(this.userAnswerId, examinationAnswer.userAnswerId) &&
        Objects.equals(this.questionId, examinationAnswer.questionId) &&
        Objects.equals(this.paperId, examinationAnswer.paperId) &&
        Objects.equals(this.examinationId, examinationAnswer.examinationId) &&
        Objects.equals(this.qType, examinationAnswer.qType) &&
        Objects.equals(this.selectId, examinationAnswer.selectId) &&
        Objects.equals(this.joinUserId, examinationAnswer.joinUserId) &&
        Objects.equals(this.createTime, examinationAnswer.createTime) &&
        Objects.equals(this.isDelete, examinationAnswer.isDelete);
  }

  public ExaminationAnswer examinationId(String examinationId) {
    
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

  public String getJoinUserId() {
    return joinUserId;
  }

  public String getPaperId() {
    return paperId;
  }

  public String getQuestionId() {
    return questionId;
  }

  public String getSelectId() {
    return selectId;
  }

  public String getUserAnswerId() {
    return userAnswerId;
  }

  /**
   * Hashes the fields equals compares, so equal answers share a hash; changing a field after the
   * object is put in a HashSet or used as a HashMap key leaves it under the old hash and lookups
   * miss it.
   */
  @Override
  public int hashCode() {
    return Objects.hash(userAnswerId, questionId, paperId, examinationId, qType, selectId, joinUserId, createTime, isDelete);
  }

  public ExaminationAnswer isDelete(Integer isDelete) {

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


  public ExaminationAnswer joinUserId(String joinUserId) {
    
    this.joinUserId = joinUserId;
    return this;
  }


  public ExaminationAnswer paperId(String paperId) {
    
    this.paperId = paperId;
    return this;
  }


  public ExaminationAnswer qType(Integer qType) {
    
    this.qType = qType;
    return this;
  }

   /**
   * 问题类型
   * @return qType
  **/

  public Integer getQType() {
    return qType;
  }

  public void setQType(Integer qType) {
    this.qType = qType;
  }


  public ExaminationAnswer questionId(String questionId) {
    
    this.questionId = questionId;
    return this;
  }


  public ExaminationAnswer selectId(String selectId) {
    
    this.selectId = selectId;
    return this;
  }


  public void setExaminationId(String examinationId) {
    this.examinationId = examinationId;
  }


  public void setJoinUserId(String joinUserId) {
    this.joinUserId = joinUserId;
  }


  public void setPaperId(String paperId) {
    this.paperId = paperId;
  }


  public void setQuestionId(String questionId) {
    this.questionId = questionId;
  }


  public ExaminationAnswer userAnswerId(String userAnswerId) {
    
    this.userAnswerId = userAnswerId;
    return this;
  }


  public void setSelectId(String selectId) {
    this.selectId = selectId;
  }


  public void setUserAnswerId(String userAnswerId) {
    this.userAnswerId = userAnswerId;
  }


  @Override
  public String toString() {
    return "class ExaminationAnswer {\n" +
        "    userAnswerId: " + toIndentedString(userAnswerId) +
        "\n    questionId: " + toIndentedString(questionId) +
        "\n    paperId: " + toIndentedString(paperId) +
        "\n    examinationId: " + toIndentedString(examinationId) +
        "\n    qType: " + toIndentedString(qType) +
        "\n    selectId: " + toIndentedString(selectId) +
        "\n    joinUserId: " + toIndentedString(joinUserId) +
        "\n    createTime: " + toIndentedString(createTime) +
        "\n    isDelete: " + toIndentedString(isDelete) +
        "\n}";
  }


}
