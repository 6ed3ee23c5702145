/*
 * Holds one service-point activity record as a bean mapped by Gson: each private field carries a
 * @SerializedName key, so Gson reads and writes it under that exact JSON name. Java code reaches
 * each field through a getter, a void setter, or a same-named method that returns this for
 * chaining. The four list fields and pos start null, and the add…Item methods create a list on
 * first use; every other field starts at a non-null default. equals and hashCode cover every
 * field, and toString prints each field on its own line, passing nested values through
 * toIndentedString so their lines stay indented. The class keeps no other state and needs no
 * particular call order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable with no custom hooks, so Java serialization writes the fields as they
 * are. The implicit no-argument constructor is the only constructor, so every new instance starts
 * with the field defaults declared below.
 */
public class ServicePointActivity implements Serializable {
  /**
   * Fixed version id for Java serialization; changing it makes streams written with the old value
   * fail to read back with an InvalidClassException.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("id")
  private String id = "";

  @SerializedName("s_id")
  private String sId = "";

  @SerializedName("sp_id")
  private String spId = "";

  @SerializedName("org_id")
  private String orgId = "";

  @SerializedName("act_name")
  private String actName = "";

  @SerializedName("act_introduction")
  private String actIntroduction = "";

  @SerializedName("act_introduction_markdown")
  private String actIntroductionMarkdown = "";

  /**
   * List fields start null rather than empty. When Gson builds the object through the no-argument
   * constructor and the JSON lacks this key, the field stays null, so callers must check for null
   * before iterating.
   */
  @SerializedName("contact_numbers")
  private List<String> contactNumbers = null;

  @SerializedName("act_fun")
  private List<String> actFun = null;

  /**
   * Long timestamps default to 0L, and the class stores whatever value it is given, with no
   * ordering check against actEndTime.
   */
  @SerializedName("act_beginTime")
  private Long actBeginTime = 0L;

  @SerializedName("act_endTime")
  private Long actEndTime = 0L;

  /**
   * Integer flags such as this one default to 0. They are boxed, so a getter returns null after a
   * setter is given null, and unboxing that result into an int throws NullPointerException.
   */
  @SerializedName("is_overdue")
  private Integer isOverdue = 0;

  @SerializedName("close")
  private Integer close = 0;

  @SerializedName("del")
  private Integer del = 0;

  /**
   * The JSON key here is camel-case "isEnd" while most keys use underscores; Gson matches only
   * this exact spelling.
   */
  @SerializedName("isEnd")
  private Integer isEnd = 0;

  @SerializedName("ctime")
  private Long ctime = 0L;

  @SerializedName("mtime")
  private Long mtime = 0L;

  @SerializedName("cuid")
  private String cuid = "";

  @SerializedName("muid")
  private String muid = "";

  @SerializedName("act_img_urls")
  private List<String> actImgUrls = null;

  @SerializedName("act_img_links")
  private List<String> actImgLinks = null;

  @SerializedName("act_bigPic")
  private String actBigPic = "";

  @SerializedName("act_pic")
  private String actPic = "";

  @SerializedName("vCount")
  private Integer vCount = 0;

  @SerializedName("act_fun_data")
  private List<ActFunData> actFunData = null;

  @SerializedName("is_my_eulogized")
  private Integer isMyEulogized = 0;

  @SerializedName("eulogize_count")
  private Integer eulogizeCount = 0;

  @SerializedName("collect_count")
  private Integer collectCount = 0;

  @SerializedName("comment_need_verify")
  private Integer commentNeedVerify = 0;

  @SerializedName("is_comment_close")
  private Integer isCommentClose = 0;

  /**
   * Starts at 3, unlike the other Integer status flags that start at 0, so a record built in Java
   * without calling anonymousStatus carries 3.
   */
  @SerializedName("anonymous_status")
  private Integer anonymousStatus = 3;

  @SerializedName("is_comment_not_display")
  private Integer isCommentNotDisplay = 0;

  @SerializedName("ready_verify_comments_count")
  private Integer readyVerifyCommentsCount = 0;
  @SerializedName("share_introduction")
  private String shareIntroduction = "";

  /**
   * This flag and the next two start at 1 rather than 0, so an object whose JSON lacks these keys
   * reports them as 1.
   */
  @SerializedName("whether_can_share")
  private Integer whetherCanShare = 1;

  @SerializedName("whether_show_visit_count")
  private Integer whetherShowVisitCount = 1;

  @SerializedName("whether_set_self_pos")
  private Integer whetherSetSelfPos = 1;

  /**
   * pos starts null; toString prints it as "null", and equals treats two null positions as equal.
   */
  @SerializedName("pos")
  private Pos pos = null;

  /**
   * Fluent form of setActBeginTime: it assigns the same field and returns this, so calls chain,
   * e.g. new ServicePointActivity().actBeginTime(1000L).actEndTime(2000L) leaves both times set on
   * one object.
   */
  public ServicePointActivity actBeginTime(Long actBeginTime) {
    this.actBeginTime = actBeginTime;
    return this;
  }

   /**
   * 活动开始时间，毫秒
   * @return actBeginTime
  **/
  public Long getActBeginTime() {
    return actBeginTime;
  }

  /**
   * Setters store the argument as given, including null; no range or format check is made.
   */
  public void setActBeginTime(Long actBeginTime) {
    this.actBeginTime = actBeginTime;
  }

  public ServicePointActivity actBigPic(String actBigPic) {
    this.actBigPic = actBigPic;
    return this;
  }

   /**
   * 活动封面图(竖版)
   * @return actBigPic
  **/
  public String getActBigPic() {
    return actBigPic;
  }

  public void setActBigPic(String actBigPic) {
    this.actBigPic = actBigPic;
  }

  public ServicePointActivity actEndTime(Long actEndTime) {
    this.actEndTime = actEndTime;
    return this;
  }

   /**
   * 活动结束时间，毫秒
   * @return actEndTime
  **/
  public Long getActEndTime() {
    return actEndTime;
  }

  public void setActEndTime(Long actEndTime) {
    this.actEndTime = actEndTime;
  }

  /**
   * Stores the caller's list reference itself, not a copy, so later changes to that list show
   * through getActFun and change the results of equals and hashCode.
   */
  public ServicePointActivity actFun(List<String> actFun) {
    this.actFun = actFun;
    return this;
  }

  /**
   * Creates an ArrayList on the first add, so on a fresh object this turns actFun from null into a
   * one-element list. If an unmodifiable list was installed through actFun or setActFun, the add
   * throws UnsupportedOperationException.
   */
  public ServicePointActivity addActFunItem(String actFunItem) {
    if (this.actFun == null) {
      this.actFun = new ArrayList<>();
    }
    this.actFun.add(actFunItem);
    return this;
  }

   /**
   * 活动功能
   * @return actFun
  **/
  public List<String> getActFun() {
    // Returns the live list, not a copy; it is null until something is set or added.
    return actFun;
  }

  public void setActFun(List<String> actFun) {
    this.actFun = actFun;
  }

  public ServicePointActivity actFunData(List<ActFunData> actFunData) {
    this.actFunData = actFunData;
    return this;
  }

  /**
   * Same create-then-append pattern as addActFunItem, applied to ActFunData entries; a null item
   * is appended as-is because ArrayList accepts nulls.
   */
  public ServicePointActivity addActFunDataItem(ActFunData actFunDataItem) {
    if (this.actFunData == null) {
      this.actFunData = new ArrayList<>();
    }
    this.actFunData.add(actFunDataItem);
    return this;
  }

   /**
   * 活动功能的详情
   * @return actFunData
  **/
  public List<ActFunData> getActFunData() {
    return actFunData;
  }

  public void setActFunData(List<ActFunData> actFunData) {
    this.actFunData = actFunData;
  }

  public ServicePointActivity actImgLinks(List<String> actImgLinks) {
    this.actImgLinks = actImgLinks;
    return this;
  }

  /**
   * Appends in call order, and List equality is order-sensitive, so links added as "a" then "b"
   * make an object unequal to one that received "b" then "a".
   */
  public ServicePointActivity addActImgLinksItem(String actImgLinksItem) {
    if (this.actImgLinks == null) {
      this.actImgLinks = new ArrayList<>();
    }
    this.actImgLinks.add(actImgLinksItem);
    return this;
  }

   /**
   * 活动推广图文链接
   * @return actImgLinks
  **/
  public List<String> getActImgLinks() {
    return actImgLinks;
  }

  public void setActImgLinks(List<String> actImgLinks) {
    this.actImgLinks = actImgLinks;
  }

  public ServicePointActivity actImgUrls(List<String> actImgUrls) {
    this.actImgUrls = actImgUrls;
    return this;
  }

  /**
   * Like the other add…Item methods, this only creates a list when the field is null; an existing
   * list, including one passed in by a caller, is appended to in place.
   */
  public ServicePointActivity addActImgUrlsItem(String actImgUrlsItem) {
    if (this.actImgUrls == null) {
      this.actImgUrls = new ArrayList<>();
    }
    this.actImgUrls.add(actImgUrlsItem);
    return this;
  }

   /**
   * 活动推广图文
   * @return actImgUrls
  **/
  public List<String> getActImgUrls() {
    return actImgUrls;
  }

  public void setActImgUrls(List<String> actImgUrls) {
    this.actImgUrls = actImgUrls;
  }

  public ServicePointActivity actIntroduction(String actIntroduction) {
    this.actIntroduction = actIntroduction;
    return this;
  }

   /**
   * 活动介绍
   * @return actIntroduction
  **/
  public String getActIntroduction() {
    return actIntroduction;
  }

  public void setActIntroduction(String actIntroduction) {
    this.actIntroduction = actIntroduction;
  }

  public ServicePointActivity actIntroductionMarkdown(String actIntroductionMarkdown) {
    this.actIntroductionMarkdown = actIntroductionMarkdown;
    return this;
  }

   /**
   * 活动介绍的markdown格式字符串
   * @return actIntroductionMarkdown
  **/
  public String getActIntroductionMarkdown() {
    return actIntroductionMarkdown;
  }

  public void setActIntroductionMarkdown(String actIntroductionMarkdown) {
    this.actIntroductionMarkdown = actIntroductionMarkdown;
  }

  public ServicePointActivity actName(String actName) {
    this.actName = actName;
    return this;
  }

   /**
   * 活动名称
   * @return actName
  **/
  public String getActName() {
    return actName;
  }

  public void setActName(String actName) {
    this.actName = actName;
  }

  public ServicePointActivity actPic(String actPic) {
    this.actPic = actPic;
    return this;
  }

   /**
   * 活动封面图(横版)
   * @return actPic
  **/
  public String getActPic() {
    return actPic;
  }

  public void setActPic(String actPic) {
    this.actPic = actPic;
  }

  /**
   * Accepts any Integer; nothing limits the value to the codes listed on the getter.
   */
  public ServicePointActivity anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
    return this;
  }

   /**
   * 匿名说明 0：此活动全部匿名 ，1：不可匿名 ，2：全部实名，3：可选匿名
   * @return anonymousStatus
  **/
  public Integer getAnonymousStatus() {
    // Returns the stored code unchanged, so any value given to setAnonymousStatus or
    // anonymousStatus comes back as-is.
    return anonymousStatus;
  }

  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  public ServicePointActivity close(Integer close) {
    this.close = close;
    return this;
  }

   /**
   * 活动是否关闭
   * @return close
  **/
  public Integer getClose() {
    return close;
  }

  public void setClose(Integer close) {
    this.close = close;
  }

  public ServicePointActivity collectCount(Integer collectCount) {
    this.collectCount = collectCount;
    return this;
  }

   /**
   * 收藏数量
   * @return collectCount
  **/
  public Integer getCollectCount() {
    return collectCount;
  }

  public void setCollectCount(Integer collectCount) {
    this.collectCount = collectCount;
  }

  public ServicePointActivity commentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
    return this;
  }

   /**
   * 评论是否需要审核
   * @return commentNeedVerify
  **/
  public Integer getCommentNeedVerify() {
    return commentNeedVerify;
  }

  public void setCommentNeedVerify(Integer commentNeedVerify) {
    this.commentNeedVerify = commentNeedVerify;
  }

  public ServicePointActivity contactNumbers(List<String> contactNumbers) {
    this.contactNumbers = contactNumbers;
    return this;
  }

  /**
   * Phone numbers are kept as plain strings; no format check or deduplication is done, so adding
   * the same number twice stores it twice.
   */
  public ServicePointActivity addContactNumbersItem(String contactNumbersItem) {
    if (this.contactNumbers == null) {
      this.contactNumbers = new ArrayList<>();
    }
    this.contactNumbers.add(contactNumbersItem);
    return this;
  }

   /**
   * 联系人电话
   * @return contactNumbers
  **/
  public List<String> getContactNumbers() {
    return contactNumbers;
  }

  public void setContactNumbers(List<String> contactNumbers) {
    this.contactNumbers = contactNumbers;
  }

  /**
   * Creation time defaults to 0L and is never filled in by this class; it holds only what Gson or
   * a caller puts there.
   */
  public ServicePointActivity ctime(Long ctime) {
    this.ctime = ctime;
    return this;
  }

   /**
   * 创建时间,毫秒
   * @return ctime
  **/
  public Long getCtime() {
    return ctime;
  }

  public void setCtime(Long ctime) {
    this.ctime = ctime;
  }

  public ServicePointActivity cuid(String cuid) {
    this.cuid = cuid;
    return this;
  }

   /**
   * 创建者ID
   * @return cuid
  **/
  public String getCuid() {
    return cuid;
  }

  public void setCuid(String cuid) {
    this.cuid = cuid;
  }

  public ServicePointActivity del(Integer del) {
    this.del = del;
    return this;
  }

   /**
   * 活动是否删除
   * @return del
  **/
  public Integer getDel() {
    return del;
  }

  public void setDel(Integer del) {
    this.del = del;
  }

  public ServicePointActivity eulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
    return this;
  }

   /**
   * 点赞次数
   * @return eulogizeCount
  **/
  public Integer getEulogizeCount() {
    return eulogizeCount;
  }

  public void setEulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
  }

  public ServicePointActivity id(String id) {
    this.id = id;
    return this;
  }

   /**
   * 表id
   * @return id
  **/
  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public ServicePointActivity isCommentClose(Integer isCommentClose) {
    this.isCommentClose = isCommentClose;
    return this;
  }

   /**
   * 评论是否关闭
   * @return isCommentClose
  **/
  public Integer getIsCommentClose() {
    return isCommentClose;
  }

  public void setIsCommentClose(Integer isCommentClose) {
    this.isCommentClose = isCommentClose;
  }

  public ServicePointActivity isCommentNotDisplay(Integer isCommentNotDisplay) {
    this.isCommentNotDisplay = isCommentNotDisplay;
    return this;
  }

   /**
   * 评论 是否直接显示或过滤
   * @return isCommentNotDisplay
  **/
  public Integer getIsCommentNotDisplay() {
    return isCommentNotDisplay;
  }

  public void setIsCommentNotDisplay(Integer isCommentNotDisplay) {
    this.isCommentNotDisplay = isCommentNotDisplay;
  }

  /**
   * Stored flag only; nothing in this class derives it from actEndTime or the current time.
   */
  public ServicePointActivity isEnd(Integer isEnd) {
    this.isEnd = isEnd;
    return this;
  }

   /**
   * 是否结束
   * @return isEnd
  **/
  public Integer getIsEnd() {
    return isEnd;
  }

  public void setIsEnd(Integer isEnd) {
    this.isEnd = isEnd;
  }

  public ServicePointActivity isMyEulogized(Integer isMyEulogized) {
    this.isMyEulogized = isMyEulogized;
    return this;
  }

   /**
   * 是否对此活动点赞
   * @return isMyEulogized
  **/
  public Integer getIsMyEulogized() {
    return isMyEulogized;
  }

  public void setIsMyEulogized(Integer isMyEulogized) {
    this.isMyEulogized = isMyEulogized;
  }

  /**
   * Stored flag only, independent of actBeginTime and actEndTime; the two can disagree if a caller
   * sets them separately.
   */
  public ServicePointActivity isOverdue(Integer isOverdue) {
    this.isOverdue = isOverdue;
    return this;
  }

   /**
   * 是否过期
   * @return isOverdue
  **/
  public Integer getIsOverdue() {
    return isOverdue;
  }

  public void setIsOverdue(Integer isOverdue) {
    this.isOverdue = isOverdue;
  }

  public ServicePointActivity mtime(Long mtime) {
    this.mtime = mtime;
    return this;
  }

   /**
   * 最后更新时间
   * @return mtime
  **/
  public Long getMtime() {
    return mtime;
  }

  public void setMtime(Long mtime) {
    this.mtime = mtime;
  }

  public ServicePointActivity muid(String muid) {
    this.muid = muid;
    return this;
  }

   /**
   * 最后更新用户
   * @return muid
  **/
  public String getMuid() {
    return muid;
  }

  public void setMuid(String muid) {
    this.muid = muid;
  }

  public ServicePointActivity orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

   /**
   * 组织单位ID
   * @return orgId
  **/
  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  /**
   * Keeps the Pos reference passed in; equals later compares it through Pos's own equals.
   */
  public ServicePointActivity pos(Pos pos) {
    this.pos = pos;
    return this;
  }

   /**
   * Get pos
   * @return pos
  **/
  public Pos getPos() {
    return pos;
  }

  public void setPos(Pos pos) {
    this.pos = pos;
  }

  /**
   * A stored counter; adding or removing comments elsewhere does not change it unless a caller
   * sets it again.
   */
  public ServicePointActivity readyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
    return this;
  }

   /**
   * 评论审核数量
   * @return readyVerifyCommentsCount
  **/
  public Integer getReadyVerifyCommentsCount() {
    return readyVerifyCommentsCount;
  }

  public void setReadyVerifyCommentsCount(Integer readyVerifyCommentsCount) {
    this.readyVerifyCommentsCount = readyVerifyCommentsCount;
  }

  public ServicePointActivity sId(String sId) {
    this.sId = sId;
    return this;
  }

   /**
   * 服务窗口ID
   * @return sId
  **/
  public String getSId() {
    return sId;
  }

  public void setSId(String sId) {
    this.sId = sId;
  }

  public ServicePointActivity shareIntroduction(String shareIntroduction) {
    this.shareIntroduction = shareIntroduction;
    return this;
  }

   /**
   * 分享文案
   * @return shareIntroduction
  **/
  public String getShareIntroduction() {
    return shareIntroduction;
  }

  public void setShareIntroduction(String shareIntroduction) {
    this.shareIntroduction = shareIntroduction;
  }

  public ServicePointActivity spId(String spId) {
    this.spId = spId;
    return this;
  }

   /**
   * 服务点ID
   * @return spId
  **/
  public String getSpId() {
    return spId;
  }

  public void setSpId(String spId) {
    this.spId = spId;
  }

  public ServicePointActivity vCount(Integer vCount) {
    this.vCount = vCount;
    return this;
  }

   /**
   * 此活动浏览次数
   * @return vCount
  **/
  public Integer getVCount() {
    // Getter name uses a capital V after get, while the field and the JSON key are both vCount.
    return vCount;
  }

  public void setVCount(Integer vCount) {
    this.vCount = vCount;
  }

  public ServicePointActivity whetherCanShare(Integer whetherCanShare) {
    this.whetherCanShare = whetherCanShare;
    return this;
  }

   /**
   * 是否允许分享 0 不允许 1 允许
   * @return whetherCanShare
  **/
  public Integer getWhetherCanShare() {
    return whetherCanShare;
  }

  public void setWhetherCanShare(Integer whetherCanShare) {
    this.whetherCanShare = whetherCanShare;
  }

  public ServicePointActivity whetherShowVisitCount(Integer whetherShowVisitCount) {
    this.whetherShowVisitCount = whetherShowVisitCount;
    return this;
  }

   /**
   * 是否显示浏览次数 0 不显示 1 显示
   * @return whetherShowVisitCount
  **/
  public Integer getWhetherShowVisitCount() {
    return whetherShowVisitCount;
  }

  public void setWhetherShowVisitCount(Integer whetherShowVisitCount) {
    this.whetherShowVisitCount = whetherShowVisitCount;
  }

  public ServicePointActivity whetherSetSelfPos(Integer whetherSetSelfPos) {
    this.whetherSetSelfPos = whetherSetSelfPos;
    return this;
  }

   /**
   * 是否设置独立坐标 0：不设置 1：设置
   * @return whetherSetSelfPos
  **/
  public Integer getWhetherSetSelfPos() {
    return whetherSetSelfPos;
  }

  public void setWhetherSetSelfPos(Integer whetherSetSelfPos) {
    this.whetherSetSelfPos = whetherSetSelfPos;
  }


  /**
   * Must stay consistent with hashCode: any field added to one needs adding to the other.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Same-reference shortcut returns true before any field is compared.
    if (this == o) {
      return true;
    }
    // Comparing getClass rather than using instanceof means a subclass instance never equals a
    // plain ServicePointActivity, and null always yields false.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ServicePointActivity servicePointActivity = (ServicePointActivity) o;
    // Compares every field with Objects.equals, where two nulls match and a null never matches a
    // non-null; so an actFun that is null and one that is an empty list make two objects unequal.
    // Evaluation stops at the first mismatch.
    return Objects.equals(this.id, servicePointActivity.id) &&
        Objects.equals(this.sId, servicePointActivity.sId) &&
        Objects.equals(this.spId, servicePointActivity.spId) &&
        Objects.equals(this.orgId, servicePointActivity.orgId) &&
        Objects.equals(this.actName, servicePointActivity.actName) &&
        Objects.equals(this.actIntroduction, servicePointActivity.actIntroduction) &&
        Objects.equals(this.actIntroductionMarkdown, servicePointActivity.actIntroductionMarkdown) &&
        Objects.equals(this.contactNumbers, servicePointActivity.contactNumbers) &&
        Objects.equals(this.actFun, servicePointActivity.actFun) &&
        Objects.equals(this.actBeginTime, servicePointActivity.actBeginTime) &&
        Objects.equals(this.actEndTime, servicePointActivity.actEndTime) &&
        Objects.equals(this.isOverdue, servicePointActivity.isOverdue) &&
        Objects.equals(this.close, servicePointActivity.close) &&
        Objects.equals(this.del, servicePointActivity.del) &&
        Objects.equals(this.isEnd, servicePointActivity.isEnd) &&
        Objects.equals(this.ctime, servicePointActivity.ctime) &&
        Objects.equals(this.mtime, servicePointActivity.mtime) &&
        Objects.equals(this.cuid, servicePointActivity.cuid) &&
        Objects.equals(this.muid, servicePointActivity.muid) &&
        Objects.equals(this.actImgUrls, servicePointActivity.actImgUrls) &&
        Objects.equals(this.actImgLinks, servicePointActivity.actImgLinks) &&
        Objects.equals(this.actBigPic, servicePointActivity.actBigPic) &&
        Objects.equals(this.actPic, servicePointActivity.actPic) &&
        Objects.equals(this.vCount, servicePointActivity.vCount) &&
        Objects.equals(this.actFunData, servicePointActivity.actFunData) &&
        Objects.equals(this.isMyEulogized, servicePointActivity.isMyEulogized) &&
        Objects.equals(this.eulogizeCount, servicePointActivity.eulogizeCount) &&
        Objects.equals(this.collectCount, servicePointActivity.collectCount) &&
        Objects.equals(this.commentNeedVerify, servicePointActivity.commentNeedVerify) &&
        Objects.equals(this.isCommentClose, servicePointActivity.isCommentClose) &&
        Objects.equals(this.anonymousStatus, servicePointActivity.anonymousStatus) &&
        Objects.equals(this.isCommentNotDisplay, servicePointActivity.isCommentNotDisplay) &&
        Objects.equals(this.readyVerifyCommentsCount, servicePointActivity.readyVerifyCommentsCount) &&
        Objects.equals(this.shareIntroduction, servicePointActivity.shareIntroduction) &&
        Objects.equals(this.whetherCanShare, servicePointActivity.whetherCanShare) &&
        Objects.equals(this.whetherShowVisitCount, servicePointActivity.whetherShowVisitCount) &&
        Objects.equals(this.whetherSetSelfPos, servicePointActivity.whetherSetSelfPos) &&
        Objects.equals(this.pos, servicePointActivity.pos);
  }

  @Override
  public int hashCode() {
    // Objects.hash over the same fields that equals uses, so equal objects hash equally. Every
    // field is mutable, so changing one after the object is stored in a HashSet or used as a
    // HashMap key changes its hash, and lookups no longer find it.
    return Objects.hash(id, sId, spId, orgId, actName, actIntroduction, actIntroductionMarkdown, contactNumbers, actFun, actBeginTime, actEndTime, isOverdue, close, del, isEnd, ctime, mtime, cuid, muid, actImgUrls, actImgLinks, actBigPic, actPic, vCount, actFunData, isMyEulogized, eulogizeCount, collectCount, commentNeedVerify, isCommentClose, anonymousStatus, isCommentNotDisplay, readyVerifyCommentsCount, shareIntroduction, whetherCanShare, whetherShowVisitCount, whetherSetSelfPos, pos);
  }


  @Override
  public String toString()  {
    // Builds multi-line text with one "name: value" line per field, in declaration order, for
    // logging and debugging.
    StringBuilder sb = new StringBuilder();
    sb.append("class ServicePointActivity {\n");
    
    // Strings print without quotes, so the default empty id shows as "    id: " with nothing after
    // the colon.
    sb.append("    id: ").append(toIndentedString(id)).append("\n");
    sb.append("    sId: ").append(toIndentedString(sId)).append("\n");
    sb.append("    spId: ").append(toIndentedString(spId)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    actName: ").append(toIndentedString(actName)).append("\n");
    sb.append("    actIntroduction: ").append(toIndentedString(actIntroduction)).append("\n");
    sb.append("    actIntroductionMarkdown: ").append(toIndentedString(actIntroductionMarkdown)).append("\n");
    // Lists print through List.toString, e.g. [123, 456], and a null list prints as null.
    sb.append("    contactNumbers: ").append(toIndentedString(contactNumbers)).append("\n");
    sb.append("    actFun: ").append(toIndentedString(actFun)).append("\n");
    sb.append("    actBeginTime: ").append(toIndentedString(actBeginTime)).append("\n");
    sb.append("    actEndTime: ").append(toIndentedString(actEndTime)).append("\n");
    sb.append("    isOverdue: ").append(toIndentedString(isOverdue)).append("\n");
    sb.append("    close: ").append(toIndentedString(close)).append("\n");
    sb.append("    del: ").append(toIndentedString(del)).append("\n");
    sb.append("    isEnd: ").append(toIndentedString(isEnd)).append("\n");
    sb.append("    ctime: ").append(toIndentedString(ctime)).append("\n");
    sb.append("    mtime: ").append(toIndentedString(mtime)).append("\n");
    sb.append("    cuid: ").append(toIndentedString(cuid)).append("\n");
    sb.append("    muid: ").append(toIndentedString(muid)).append("\n");
    sb.append("    actImgUrls: ").append(toIndentedString(actImgUrls)).append("\n");
    sb.append("    actImgLinks: ").append(toIndentedString(actImgLinks)).append("\n");
    sb.append("    actBigPic: ").append(toIndentedString(actBigPic)).append("\n");
    sb.append("    actPic: ").append(toIndentedString(actPic)).append("\n");
    sb.append("    vCount: ").append(toIndentedString(vCount)).append("\n");
    // Each ActFunData element prints through its own toString inside the list brackets; any
    // newline in that text gets the extra indent from toIndentedString.
    sb.append("    actFunData: ").append(toIndentedString(actFunData)).append("\n");
    sb.append("    isMyEulogized: ").append(toIndentedString(isMyEulogized)).append("\n");
    sb.append("    eulogizeCount: ").append(toIndentedString(eulogizeCount)).append("\n");
    sb.append("    collectCount: ").append(toIndentedString(collectCount)).append("\n");
    sb.append("    commentNeedVerify: ").append(toIndentedString(commentNeedVerify)).append("\n");
    sb.append("    isCommentClose: ").append(toIndentedString(isCommentClose)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    isCommentNotDisplay: ").append(toIndentedString(isCommentNotDisplay)).append("\n");
    sb.append("    readyVerifyCommentsCount: ").append(toIndentedString(readyVerifyCommentsCount)).append("\n");
    sb.append("    shareIntroduction: ").append(toIndentedString(shareIntroduction)).append("\n");
    sb.append("    whetherCanShare: ").append(toIndentedString(whetherCanShare)).append("\n");
    sb.append("    whetherShowVisitCount: ").append(toIndentedString(whetherShowVisitCount)).append("\n");
    sb.append("    whetherSetSelfPos: ").append(toIndentedString(whetherSetSelfPos)).append("\n");
    // pos goes through the same indenting, so a multi-line Pos text stays nested under this field.
    sb.append("    pos: ").append(toIndentedString(pos)).append("\n");
    // The closing brace has no trailing newline, so a caller that nests this object adds its own
    // line break.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // The null check keeps o.toString() from throwing and prints the literal text null.
    if (o == null) {
      return "null";
    }
    // Each newline becomes a newline plus four spaces, so "a\nb" becomes "a\n    b" and a nested
    // value lines up under its field; single-line values pass through unchanged.
    return o.toString().replace("\n", "\n    ");
  }

}
