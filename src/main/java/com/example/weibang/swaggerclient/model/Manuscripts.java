/*
 * Holds one manuscript record for JSON exchange through Gson and for Java serialization: identity
 * and vote link, creator and organisation details, top and delete flags, audit state,
 * last-operation data, plain or picture-and-text content, and score and ticket totals split by
 * user channel. Nearly every field starts with a non-null default, so a record built by the
 * no-argument constructor, or by Gson from a payload that leaves keys out, keeps those defaults
 * for the missing keys; lastOptTime is the one that starts as null. Values are written through
 * chainable methods that return this or through void setters, and read through getters. equals,
 * hashCode and toString all walk the full field list, and toString routes each value through
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 稿件表
 */
public class Manuscripts implements Serializable {
  /**
   * Fixed at 1L so that streams written before a field change still match this class; a field
   * absent from such a stream is left at the Java default (null for these boxed types), not at the
   * initializer below, because Java deserialization does not run the field initializers of a
   * Serializable class.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("manuId")
  private String manuId = "";

  @SerializedName("voteId")
  private String voteId = "";

  /**
   * Timestamps are held as boxed Long, so they can be null as well as 0L; 0L is the default until
   * a payload or setter supplies a value.
   */
  @SerializedName("createTime")
  private Long createTime = 0L;

  @SerializedName("createUserId")
  private String createUserId = "";

  @SerializedName("createUserNickName")
  private String createUserNickName = "";

  @SerializedName("createUserPhone")
  private String createUserPhone = "";

  @SerializedName("enterOrgId")
  private String enterOrgId = "";

  @SerializedName("enterOrgName")
  private String enterOrgName = "";

  @SerializedName("enterOrgRemarkName")
  private String enterOrgRemarkName = "";

  /**
   * Flags such as isTop, isDelete, isChecked and isWeb are boxed Integer codes rather than
   * booleans, so a caller must compare values with equals or intValue, and must allow for null if
   * a setter was given one.
   */
  @SerializedName("isTop")
  private Integer isTop = 0;

  @SerializedName("topTime")
  private Long topTime = 0L;

  @SerializedName("isDelete")
  private Integer isDelete = 0;

  /**
   * The JSON key here starts with a capital A while the field does not, and Gson matches keys
   * case-sensitively: a payload carrying "auditStatus" leaves this field at its default of 1, and
   * only "AuditStatus" fills it.
   */
  @SerializedName("AuditStatus")
  private Integer auditStatus = 1;

  @SerializedName("lastOptUserId")
  private String lastOptUserId = "";

  @SerializedName("lastOptOrgName")
  private String lastOptOrgName = "";

  @SerializedName("lastOptUserNickName")
  private String lastOptUserNickName = "";

  /**
   * Unlike the other Long fields this one starts as null, so getLastOptTime can return null on a
   * fresh object and any unboxing by a caller must check first.
   */
  @SerializedName("lastOptTime")
  private Long lastOptTime = null;

  /**
   * Defaults to 1; the picture-and-text getters below are documented as belonging to the value 2,
   * so a record left at 1 is read as carrying baseTextContent.
   */
  @SerializedName("manuType")
  private Integer manuType = 1;

  @SerializedName("baseTextContent")
  private String baseTextContent = "";

  @SerializedName("picAndTextTitle")
  private String picAndTextTitle = "";

  @SerializedName("picAndTextHTMLContent")
  private String picAndTextHTMLContent = "";

  @SerializedName("picAndTextMarkDownContent")
  private String picAndTextMarkDownContent = "";

  @SerializedName("picAndTextTopPic")
  private String picAndTextTopPic = "";

  @SerializedName("isEffective")
  private Integer isEffective = 0;

  /**
   * The score and ticket totals all start at 0 and are stored independently; nothing in this class
   * adds the channel totals together or checks them against totalScore or totalTicket.
   */
  @SerializedName("totalScore")
  private Integer totalScore = 0;

  @SerializedName("totalTicket")
  private Integer totalTicket = 0;

  @SerializedName("totalOrgUserScore")
  private Integer totalOrgUserScore = 0;

  @SerializedName("totalOrgUserTicket")
  private Integer totalOrgUserTicket = 0;

  @SerializedName("totalNotOrgUserScore")
  private Integer totalNotOrgUserScore = 0;

  @SerializedName("totalNotOrgUserTicket")
  private Integer totalNotOrgUserTicket = 0;

  @SerializedName("totalNotWBUserScore")
  private Integer totalNotWBUserScore = 0;

  @SerializedName("totalNotWBUserTicket")
  private Integer totalNotWBUserTicket = 0;

  @SerializedName("totalCurrentOrgUserScore")
  private Integer totalCurrentOrgUserScore = 0;

  @SerializedName("totalCurrentOrgUserTicket")
  private Integer totalCurrentOrgUserTicket = 0;

  @SerializedName("totalLowerOrgUserScore")
  private Integer totalLowerOrgUserScore = 0;

  @SerializedName("totalLowerOrgUserTicket")
  private Integer totalLowerOrgUserTicket = 0;

  @SerializedName("isChecked")
  private Integer isChecked = 0;

  @SerializedName("isWeb")
  private Integer isWeb = 0;

  /**
   * Starts at 0L rather than null, so a record never audited reads 0 here while lastOptTime still
   * reads null.
   */
  @SerializedName("auditPassTime")
  private Long auditPassTime = 0L;

  /**
   * Gson uses this no-argument constructor when present, which is why the field initializers above
   * survive for any key the payload leaves out.
   */
  public Manuscripts() {}

  /**
   * Formats a field value for toString so that text spanning several lines stays under its label
   * instead of breaking the block layout.
   */
  private String toIndentedString(Object o) {
    // A null field prints as the word null rather than throwing, which matters for lastOptTime and
    // for any field cleared through a setter.
    if (o == null) {
      return "null";
    }
    // Every newline gains four spaces after it; for example "a\nb" becomes "a\n    b", so a
    // multi-line HTML or markdown body lines up beneath its label.
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * 审核通过时间
   * @return auditPassTime
   */
  public Long getAuditPassTime() {
    // Getters return the stored reference as is, with no defaulting, so a value cleared to null by
    // a setter or a chained method comes back as null.
    return auditPassTime;
  }

  /**
   * 审核状态（1, 未发送；2:审核中；3:审核通过；4:审核不通过；5:发布失败）
   * @return auditStatus
   */
  public Integer getAuditStatus() {
    // Reads 1 on a fresh object, the first code in the table above, unless the payload used the
    // exact key AuditStatus.
    return auditStatus;
  }

  /**
   * 纯文本
   * @return baseTextContent
   */
  public String getBaseTextContent() {
    return baseTextContent;
  }

  /**
   * 创建时间
   * @return createTime
   */
  public Long getCreateTime() {
    return createTime;
  }

  /**
   * 创建者id
   * @return createUserId
   */
  public String getCreateUserId() {
    return createUserId;
  }

  /**
   * 创建者昵称
   * @return createUserNickName
   */
  public String getCreateUserNickName() {
    return createUserNickName;
  }

  /**
   * 创建者手机号
   * @return createUserPhone
   */
  public String getCreateUserPhone() {
    return createUserPhone;
  }

  /**
   * 当前用户的入驻机构id（如果是机构账号则是自己当前机构的，个人则是 默认的机构id）
   * @return enterOrgId
   */
  public String getEnterOrgId() {
    return enterOrgId;
  }

  /**
   * 当前用户的入驻机构全名（如果是机构账号则是自己当前机构的，个人则是 默认的机构全名）
   * @return enterOrgName
   */
  public String getEnterOrgName() {
    return enterOrgName;
  }

  /**
   * 当前用户的入驻机构用户对应的用户id(如果是机构账号则是自己当前机构的，个人则是 默认的机构全名)
   * @return enterOrgRemarkName
   */
  public String getEnterOrgRemarkName() {
    return enterOrgRemarkName;
  }

  /**
   * 是否已经结清（0：否；1：是；）
   * @return isChecked
   */
  public Integer getIsChecked() {
    return isChecked;
  }

  /**
   * 删除状态（0：未删除；1：已删除）
   * @return isDelete
   */
  public Integer getIsDelete() {
    return isDelete;
  }

  /**
   * Get isEffective
   *
   * @return isEffective
   */
  public Integer getIsEffective() {
    // Carries no documented meaning for its codes; it starts at 0, and the class neither reads it
    // nor ties it to any other field.
    return isEffective;
  }

  /**
   * 是否置顶 (0:不置顶; 1：置顶)
   * @return isTop
   */
  public Integer getIsTop() {
    return isTop;
  }

  /**
   * 0端 1web
   * @return isWeb
   */
  public Integer getIsWeb() {
    return isWeb;
  }

  /**
   * 最后操作机构名称
   * @return lastOptOrgName
   */
  public String getLastOptOrgName() {
    return lastOptOrgName;
  }

  /**
   * 最后操作时间-审核通过时间
   * @return lastOptTime
   */
  public Long getLastOptTime() {
    // May be null, since this is the only field whose initializer is null.
    return lastOptTime;
  }

  /**
   * 最后操作用户ID
   * @return lastOptUserId
   */
  public String getLastOptUserId() {
    return lastOptUserId;
  }

  /**
   * 最后操作用户名
   * @return lastOptUserNickName
   */
  public String getLastOptUserNickName() {
    return lastOptUserNickName;
  }

  /**
   * ID
   * @return manuId
   */
  public String getManuId() {
    return manuId;
  }

  /**
   * 是否是基础文本
   * @return manuType
   */
  public Integer getManuType() {
    // Returns the type code that decides which content fields apply; the class itself does not
    // clear the plain-text or picture-and-text fields when the code changes.
    return manuType;
  }

  /**
   * 2,图文内容，型 HTML
   * @return picAndTextHTMLContent
   */
  public String getPicAndTextHTMLContent() {
    return picAndTextHTMLContent;
  }

  /**
   * 2,图文内容，型 markDown
   * @return picAndTextMarkDownContent
   */
  public String getPicAndTextMarkDownContent() {
    return picAndTextMarkDownContent;
  }

  /**
   * 2,图文内容 ，标题
   * @return picAndTextTitle
   */
  public String getPicAndTextTitle() {
    return picAndTextTitle;
  }

  /**
   * 2,图文内容 ，封面
   * @return picAndTextTopPic
   */
  public String getPicAndTextTopPic() {
    return picAndTextTopPic;
  }

  /**
   * 置顶时间
   * @return topTime
   */
  public Long getTopTime() {
    return topTime;
  }

  /**
   * 本机构渠道直推用户的分值
   * @return totalCurrentOrgUserScore
   */
  public Integer getTotalCurrentOrgUserScore() {
    return totalCurrentOrgUserScore;
  }

  /**
   * 本机构渠道直推用户的金额
   * @return totalCurrentOrgUserTicket
   */
  public Integer getTotalCurrentOrgUserTicket() {
    return totalCurrentOrgUserTicket;
  }

  /**
   * 下级机构渠道直推用户的分值
   * @return totalLowerOrgUserScore
   */
  public Integer getTotalLowerOrgUserScore() {
    return totalLowerOrgUserScore;
  }

  /**
   * 下级机构渠道直推用户的金额
   * @return totalLowerOrgUserTicket
   */
  public Integer getTotalLowerOrgUserTicket() {
    return totalLowerOrgUserTicket;
  }

  /**
   * 其他机构渠道用户的分值
   * @return totalNotOrgUserScore
   */
  public Integer getTotalNotOrgUserScore() {
    return totalNotOrgUserScore;
  }

  /**
   * 其他机构渠道用户的金额
   * @return totalNotOrgUserTicket
   */
  public Integer getTotalNotOrgUserTicket() {
    return totalNotOrgUserTicket;
  }

  /**
   * 非微邦渠道用户的分值
   * @return totalNotWBUserScore
   */
  public Integer getTotalNotWBUserScore() {
    return totalNotWBUserScore;
  }

  /**
   * 非微邦渠道用户的金额
   * @return totalNotWBUserTicket
   */
  public Integer getTotalNotWBUserTicket() {
    return totalNotWBUserTicket;
  }

  /**
   * 本机构机构渠道用户的分值
   * @return totalOrgUserScore
   */
  public Integer getTotalOrgUserScore() {
    return totalOrgUserScore;
  }

  /**
   * 本机构机构渠道用户的金额
   * @return totalOrgUserTicket
   */
  public Integer getTotalOrgUserTicket() {
    return totalOrgUserTicket;
  }

  /**
   * 总分数
   * @return totalScore
   */
  public Integer getTotalScore() {
    // The total is returned as stored; it is not recomputed from the per-channel scores, so the
    // two can differ if they are set separately.
    return totalScore;
  }

  /**
   * 总金额
   * @return totalTicket
   */
  public Integer getTotalTicket() {
    // Same as totalScore: the stored value, with no link to the per-channel ticket fields.
    return totalTicket;
  }

  /**
   * 投票id
   * @return voteId
   */
  public String getVoteId() {
    return voteId;
  }

  /**
   * Each chainable method assigns its field and returns this, so calls can be strung together, as
   * in new Manuscripts().manuId(x).voteId(y).auditStatus(3), with every call changing the same
   * object.
   */
  public Manuscripts auditPassTime(Long auditPassTime) {
    this.auditPassTime = auditPassTime;
    return this;
  }

  /**
   * Accepts any Integer including null; no range check against the documented status codes is
   * made.
   */
  public Manuscripts auditStatus(Integer auditStatus) {
    this.auditStatus = auditStatus;
    return this;
  }

  public Manuscripts baseTextContent(String baseTextContent) {
    this.baseTextContent = baseTextContent;
    return this;
  }

  public Manuscripts createTime(Long createTime) {
    this.createTime = createTime;
    return this;
  }

  public Manuscripts createUserId(String createUserId) {
    this.createUserId = createUserId;
    return this;
  }

  public Manuscripts createUserNickName(String createUserNickName) {
    this.createUserNickName = createUserNickName;
    return this;
  }

  public Manuscripts createUserPhone(String createUserPhone) {
    this.createUserPhone = createUserPhone;
    return this;
  }

  public Manuscripts enterOrgId(String enterOrgId) {
    this.enterOrgId = enterOrgId;
    return this;
  }

  public Manuscripts enterOrgName(String enterOrgName) {
    this.enterOrgName = enterOrgName;
    return this;
  }

  public Manuscripts enterOrgRemarkName(String enterOrgRemarkName) {
    this.enterOrgRemarkName = enterOrgRemarkName;
    return this;
  }

  /**
   * Two records are equal only when they are the exact same class and every field matches, so a
   * subclass instance never equals a Manuscripts even when all the fields agree.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof keeps equals symmetric between this class
    // and any subclass.
    if (o == null || Manuscripts.class != o.getClass()) {
      return false;
    }
    Manuscripts manuscripts = (Manuscripts) o;
    // Objects.equals treats two nulls as equal and compares boxed values by content; comparing
    // Integers with == would say 1000 and 1000 differ when they are separate boxed objects.
    return Objects.equals(this.manuId, manuscripts.manuId) &&
        Objects.equals(this.voteId, manuscripts.voteId) &&
        Objects.equals(this.createTime, manuscripts.createTime) &&
        Objects.equals(this.createUserId, manuscripts.createUserId) &&
        Objects.equals(this.createUserNickName, manuscripts.createUserNickName) &&
        Objects.equals(this.createUserPhone, manuscripts.createUserPhone) &&
        Objects.equals(this.enterOrgId, manuscripts.enterOrgId) &&
        Objects.equals(this.enterOrgName, manuscripts.enterOrgName) &&
        Objects.equals(this.enterOrgRemarkName, manuscripts.enterOrgRemarkName) &&
        Objects.equals(this.isTop, manuscripts.isTop) &&
        Objects.equals(this.topTime, manuscripts.topTime) &&
        Objects.equals(this.isDelete, manuscripts.isDelete) &&
        Objects.equals(this.auditStatus, manuscripts.auditStatus) &&
        Objects.equals(this.lastOptUserId, manuscripts.lastOptUserId) &&
        Objects.equals(this.lastOptOrgName, manuscripts.lastOptOrgName) &&
        Objects.equals(this.lastOptUserNickName, manuscripts.lastOptUserNickName) &&
        Objects.equals(this.lastOptTime, manuscripts.lastOptTime) &&
        Objects.equals(this.manuType, manuscripts.manuType) &&
        Objects.equals(this.baseTextContent, manuscripts.baseTextContent) &&
        Objects.equals(this.picAndTextTitle, manuscripts.picAndTextTitle) &&
        Objects.equals(this.picAndTextHTMLContent, manuscripts.picAndTextHTMLContent) &&
        Objects.equals(this.picAndTextMarkDownContent, manuscripts.picAndTextMarkDownContent) &&
        Objects.equals(this.picAndTextTopPic, manuscripts.picAndTextTopPic) &&
        Objects.equals(this.isEffective, manuscripts.isEffective) &&
        Objects.equals(this.totalScore, manuscripts.totalScore) &&
        Objects.equals(this.totalTicket, manuscripts.totalTicket) &&
        Objects.equals(this.totalOrgUserScore, manuscripts.totalOrgUserScore) &&
        Objects.equals(this.totalOrgUserTicket, manuscripts.totalOrgUserTicket) &&
        Objects.equals(this.totalNotOrgUserScore, manuscripts.totalNotOrgUserScore) &&
        Objects.equals(this.totalNotOrgUserTicket, manuscripts.totalNotOrgUserTicket) &&
        Objects.equals(this.totalNotWBUserScore, manuscripts.totalNotWBUserScore) &&
        Objects.equals(this.totalNotWBUserTicket, manuscripts.totalNotWBUserTicket) &&
        Objects.equals(this.totalCurrentOrgUserScore, manuscripts.totalCurrentOrgUserScore) &&
        Objects.equals(this.totalCurrentOrgUserTicket, manuscripts.totalCurrentOrgUserTicket) &&
        Objects.equals(this.totalLowerOrgUserScore, manuscripts.totalLowerOrgUserScore) &&
        Objects.equals(this.totalLowerOrgUserTicket, manuscripts.totalLowerOrgUserTicket) &&
        Objects.equals(this.isChecked, manuscripts.isChecked) &&
        Objects.equals(this.isWeb, manuscripts.isWeb) &&
        Objects.equals(this.auditPassTime, manuscripts.auditPassTime);
  }

  /**
   * Built from the same fields as equals, so equal records always hash alike; since every field is
   * mutable, changing one after a record is placed in a HashSet or used as a HashMap key leaves it
   * under its old hash where lookups miss it.
   */
  @Override
  public int hashCode() {
    // Objects.hash accepts null entries, so a null lastOptTime or a field cleared by a setter does
    // not throw here.
    return Objects.hash(manuId, voteId, createTime, createUserId, createUserNickName, createUserPhone, enterOrgId,
        enterOrgName, enterOrgRemarkName, isTop, topTime, isDelete, auditStatus, lastOptUserId, lastOptOrgName,
        lastOptUserNickName, lastOptTime, manuType, baseTextContent, picAndTextTitle, picAndTextHTMLContent,
        picAndTextMarkDownContent, picAndTextTopPic, isEffective, totalScore, totalTicket, totalOrgUserScore,
        totalOrgUserTicket, totalNotOrgUserScore, totalNotOrgUserTicket, totalNotWBUserScore,
        totalNotWBUserTicket, totalCurrentOrgUserScore, totalCurrentOrgUserTicket, totalLowerOrgUserScore,
        totalLowerOrgUserTicket, isChecked, isWeb, auditPassTime);
  }

  /**
   * Chainable form of setIsChecked; both write the same field, so mixing the two styles on one
   * object is fine.
   */
  public Manuscripts isChecked(Integer isChecked) {
    this.isChecked = isChecked;
    return this;
  }

  public Manuscripts isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  public Manuscripts isEffective(Integer isEffective) {
    this.isEffective = isEffective;
    return this;
  }

  public Manuscripts isTop(Integer isTop) {
    this.isTop = isTop;
    return this;
  }

  public Manuscripts isWeb(Integer isWeb) {
    this.isWeb = isWeb;
    return this;
  }

  public Manuscripts lastOptOrgName(String lastOptOrgName) {
    this.lastOptOrgName = lastOptOrgName;
    return this;
  }

  /**
   * Passing null returns the field to its starting state of null.
   */
  public Manuscripts lastOptTime(Long lastOptTime) {
    this.lastOptTime = lastOptTime;
    return this;
  }

  public Manuscripts lastOptUserId(String lastOptUserId) {
    this.lastOptUserId = lastOptUserId;
    return this;
  }

  public Manuscripts lastOptUserNickName(String lastOptUserNickName) {
    this.lastOptUserNickName = lastOptUserNickName;
    return this;
  }

  public Manuscripts manuId(String manuId) {
    this.manuId = manuId;
    return this;
  }

  public Manuscripts manuType(Integer manuType) {
    this.manuType = manuType;
    return this;
  }

  public Manuscripts picAndTextHTMLContent(String picAndTextHTMLContent) {
    this.picAndTextHTMLContent = picAndTextHTMLContent;
    return this;
  }

  public Manuscripts picAndTextMarkDownContent(String picAndTextMarkDownContent) {
    this.picAndTextMarkDownContent = picAndTextMarkDownContent;
    return this;
  }

  public Manuscripts picAndTextTitle(String picAndTextTitle) {
    this.picAndTextTitle = picAndTextTitle;
    return this;
  }

  public Manuscripts picAndTextTopPic(String picAndTextTopPic) {
    this.picAndTextTopPic = picAndTextTopPic;
    return this;
  }

  /**
   * The void setters do exactly what the matching chainable methods do, but return nothing, so
   * they cannot be chained.
   */
  public void setAuditPassTime(Long auditPassTime) {
    this.auditPassTime = auditPassTime;
  }

  public void setAuditStatus(Integer auditStatus) {
    this.auditStatus = auditStatus;
  }

  public void setBaseTextContent(String baseTextContent) {
    this.baseTextContent = baseTextContent;
  }

  public void setCreateTime(Long createTime) {
    this.createTime = createTime;
  }

  public void setCreateUserId(String createUserId) {
    this.createUserId = createUserId;
  }

  public void setCreateUserNickName(String createUserNickName) {
    this.createUserNickName = createUserNickName;
  }

  public void setCreateUserPhone(String createUserPhone) {
    this.createUserPhone = createUserPhone;
  }

  public void setEnterOrgId(String enterOrgId) {
    this.enterOrgId = enterOrgId;
  }

  public void setEnterOrgName(String enterOrgName) {
    this.enterOrgName = enterOrgName;
  }

  public void setEnterOrgRemarkName(String enterOrgRemarkName) {
    this.enterOrgRemarkName = enterOrgRemarkName;
  }

  public void setIsChecked(Integer isChecked) {
    this.isChecked = isChecked;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public void setIsEffective(Integer isEffective) {
    this.isEffective = isEffective;
  }

  public void setIsTop(Integer isTop) {
    this.isTop = isTop;
  }

  public void setIsWeb(Integer isWeb) {
    this.isWeb = isWeb;
  }

  public void setLastOptOrgName(String lastOptOrgName) {
    this.lastOptOrgName = lastOptOrgName;
  }

  /**
   * Setting null here is indistinguishable afterwards from a record whose last operation was never
   * recorded.
   */
  public void setLastOptTime(Long lastOptTime) {
    this.lastOptTime = lastOptTime;
  }

  public void setLastOptUserId(String lastOptUserId) {
    this.lastOptUserId = lastOptUserId;
  }

  public void setLastOptUserNickName(String lastOptUserNickName) {
    this.lastOptUserNickName = lastOptUserNickName;
  }

  public void setManuId(String manuId) {
    this.manuId = manuId;
  }

  public void setManuType(Integer manuType) {
    this.manuType = manuType;
  }

  public void setPicAndTextHTMLContent(String picAndTextHTMLContent) {
    this.picAndTextHTMLContent = picAndTextHTMLContent;
  }

  public void setPicAndTextMarkDownContent(String picAndTextMarkDownContent) {
    this.picAndTextMarkDownContent = picAndTextMarkDownContent;
  }

  public void setPicAndTextTitle(String picAndTextTitle) {
    this.picAndTextTitle = picAndTextTitle;
  }

  public void setPicAndTextTopPic(String picAndTextTopPic) {
    this.picAndTextTopPic = picAndTextTopPic;
  }

  public void setTopTime(Long topTime) {
    this.topTime = topTime;
  }

  public void setTotalCurrentOrgUserScore(Integer totalCurrentOrgUserScore) {
    this.totalCurrentOrgUserScore = totalCurrentOrgUserScore;
  }

  public void setTotalCurrentOrgUserTicket(Integer totalCurrentOrgUserTicket) {
    this.totalCurrentOrgUserTicket = totalCurrentOrgUserTicket;
  }

  public void setTotalLowerOrgUserScore(Integer totalLowerOrgUserScore) {
    this.totalLowerOrgUserScore = totalLowerOrgUserScore;
  }

  public void setTotalLowerOrgUserTicket(Integer totalLowerOrgUserTicket) {
    this.totalLowerOrgUserTicket = totalLowerOrgUserTicket;
  }

  public void setTotalNotOrgUserScore(Integer totalNotOrgUserScore) {
    this.totalNotOrgUserScore = totalNotOrgUserScore;
  }

  public void setTotalNotOrgUserTicket(Integer totalNotOrgUserTicket) {
    this.totalNotOrgUserTicket = totalNotOrgUserTicket;
  }

  public void setTotalNotWBUserScore(Integer totalNotWBUserScore) {
    this.totalNotWBUserScore = totalNotWBUserScore;
  }

  public void setTotalNotWBUserTicket(Integer totalNotWBUserTicket) {
    this.totalNotWBUserTicket = totalNotWBUserTicket;
  }

  public void setTotalOrgUserScore(Integer totalOrgUserScore) {
    this.totalOrgUserScore = totalOrgUserScore;
  }

  public void setTotalOrgUserTicket(Integer totalOrgUserTicket) {
    this.totalOrgUserTicket = totalOrgUserTicket;
  }

  public void setTotalScore(Integer totalScore) {
    this.totalScore = totalScore;
  }

  public void setTotalTicket(Integer totalTicket) {
    this.totalTicket = totalTicket;
  }

  public void setVoteId(String voteId) {
    this.voteId = voteId;
  }

  /**
   * Produces a labelled block with one line per field in declaration order, each value passed
   * through toIndentedString, so a null prints as null and multi-line text stays indented.
   */
  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    // The opening line names the class, and the closing brace is appended after the last field
    // line so the block reads as one unit.
    sb.append("class Manuscripts {\n");

    // Every label is written with four spaces of indent to match the four spaces toIndentedString
    // puts after inner newlines.
    sb.append("    manuId: ").append(toIndentedString(manuId)).append("\n");
    sb.append("    voteId: ").append(toIndentedString(voteId)).append("\n");
    sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
    sb.append("    createUserId: ").append(toIndentedString(createUserId)).append("\n");
    sb.append("    createUserNickName: ").append(toIndentedString(createUserNickName)).append("\n");
    sb.append("    createUserPhone: ").append(toIndentedString(createUserPhone)).append("\n");
    sb.append("    enterOrgId: ").append(toIndentedString(enterOrgId)).append("\n");
    sb.append("    enterOrgName: ").append(toIndentedString(enterOrgName)).append("\n");
    sb.append("    enterOrgRemarkName: ").append(toIndentedString(enterOrgRemarkName)).append("\n");
    sb.append("    isTop: ").append(toIndentedString(isTop)).append("\n");
    sb.append("    topTime: ").append(toIndentedString(topTime)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    auditStatus: ").append(toIndentedString(auditStatus)).append("\n");
    sb.append("    lastOptUserId: ").append(toIndentedString(lastOptUserId)).append("\n");
    sb.append("    lastOptOrgName: ").append(toIndentedString(lastOptOrgName)).append("\n");
    sb.append("    lastOptUserNickName: ").append(toIndentedString(lastOptUserNickName)).append("\n");
    sb.append("    lastOptTime: ").append(toIndentedString(lastOptTime)).append("\n");
    sb.append("    manuType: ").append(toIndentedString(manuType)).append("\n");
    sb.append("    baseTextContent: ").append(toIndentedString(baseTextContent)).append("\n");
    sb.append("    picAndTextTitle: ").append(toIndentedString(picAndTextTitle)).append("\n");
    sb.append("    picAndTextHTMLContent: ").append(toIndentedString(picAndTextHTMLContent)).append("\n");
    sb.append("    picAndTextMarkDownContent: ").append(toIndentedString(picAndTextMarkDownContent)).append("\n");
    sb.append("    picAndTextTopPic: ").append(toIndentedString(picAndTextTopPic)).append("\n");
    sb.append("    isEffective: ").append(toIndentedString(isEffective)).append("\n");
    sb.append("    totalScore: ").append(toIndentedString(totalScore)).append("\n");
    sb.append("    totalTicket: ").append(toIndentedString(totalTicket)).append("\n");
    sb.append("    totalOrgUserScore: ").append(toIndentedString(totalOrgUserScore)).append("\n");
    sb.append("    totalOrgUserTicket: ").append(toIndentedString(totalOrgUserTicket)).append("\n");
    sb.append("    totalNotOrgUserScore: ").append(toIndentedString(totalNotOrgUserScore)).append("\n");
    sb.append("    totalNotOrgUserTicket: ").append(toIndentedString(totalNotOrgUserTicket)).append("\n");
    sb.append("    totalNotWBUserScore: ").append(toIndentedString(totalNotWBUserScore)).append("\n");
    sb.append("    totalNotWBUserTicket: ").append(toIndentedString(totalNotWBUserTicket)).append("\n");
    sb.append("    totalCurrentOrgUserScore: ").append(toIndentedString(totalCurrentOrgUserScore)).append("\n");
    sb.append("    totalCurrentOrgUserTicket: ").append(toIndentedString(totalCurrentOrgUserTicket)).append("\n");
    sb.append("    totalLowerOrgUserScore: ").append(toIndentedString(totalLowerOrgUserScore)).append("\n");
    sb.append("    totalLowerOrgUserTicket: ").append(toIndentedString(totalLowerOrgUserTicket)).append("\n");
    sb.append("    isChecked: ").append(toIndentedString(isChecked)).append("\n");
    sb.append("    isWeb: ").append(toIndentedString(isWeb)).append("\n");
    sb.append("    auditPassTime: ").append(toIndentedString(auditPassTime)).append("\n");
    // No newline follows the closing brace, so a caller appending more text controls its own line
    // break.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Chainable form of setTopTime; it leaves isTop as it is, so the two must be set together when a
   * record is pinned.
   */
  public Manuscripts topTime(Long topTime) {
    this.topTime = topTime;
    return this;
  }

  public Manuscripts totalCurrentOrgUserScore(Integer totalCurrentOrgUserScore) {
    this.totalCurrentOrgUserScore = totalCurrentOrgUserScore;
    return this;
  }

  public Manuscripts totalCurrentOrgUserTicket(Integer totalCurrentOrgUserTicket) {
    this.totalCurrentOrgUserTicket = totalCurrentOrgUserTicket;
    return this;
  }

  public Manuscripts totalLowerOrgUserScore(Integer totalLowerOrgUserScore) {
    this.totalLowerOrgUserScore = totalLowerOrgUserScore;
    return this;
  }

  public Manuscripts totalLowerOrgUserTicket(Integer totalLowerOrgUserTicket) {
    this.totalLowerOrgUserTicket = totalLowerOrgUserTicket;
    return this;
  }

  public Manuscripts totalNotOrgUserScore(Integer totalNotOrgUserScore) {
    this.totalNotOrgUserScore = totalNotOrgUserScore;
    return this;
  }

  public Manuscripts totalNotOrgUserTicket(Integer totalNotOrgUserTicket) {
    this.totalNotOrgUserTicket = totalNotOrgUserTicket;
    return this;
  }

  public Manuscripts totalNotWBUserScore(Integer totalNotWBUserScore) {
    this.totalNotWBUserScore = totalNotWBUserScore;
    return this;
  }

  public Manuscripts totalNotWBUserTicket(Integer totalNotWBUserTicket) {
    this.totalNotWBUserTicket = totalNotWBUserTicket;
    return this;
  }

  public Manuscripts totalOrgUserScore(Integer totalOrgUserScore) {
    this.totalOrgUserScore = totalOrgUserScore;
    return this;
  }

  public Manuscripts totalOrgUserTicket(Integer totalOrgUserTicket) {
    this.totalOrgUserTicket = totalOrgUserTicket;
    return this;
  }

  public Manuscripts totalScore(Integer totalScore) {
    this.totalScore = totalScore;
    return this;
  }

  public Manuscripts totalTicket(Integer totalTicket) {
    this.totalTicket = totalTicket;
    return this;
  }

  /**
   * Last chainable method; like the rest it returns the same object rather than a copy, so a
   * reference kept before the chain sees every change made through it.
   */
  public Manuscripts voteId(String voteId) {
    this.voteId = voteId;
    return this;
  }

}
