/*
 * Holds one notice record as a plain data object whose fields are bound to snake_case JSON keys
 * through Gson's SerializedName, so Gson fills it when reading and writes those keys when
 * serializing. Every field has a public getter, a void setter and a same-named fluent setter that
 * returns this, so values can be set one at a time or chained in a single expression. Fields start
 * as empty strings, zeros or null, and that is what a reader sees for any key the JSON leaves out,
 * because Gson builds the object through the implicit no-argument constructor. equals, hashCode
 * and toString each walk the full set of fields. toString passes every value through one private
 * helper that indents nested multi-line text.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable so instances can pass through Java object streams. Serialization writes
 * every non-transient instance field, so it succeeds only if the nested ShareMediaInfo,
 * OriginalInfo and RelayInfo values and the list in toOrgUserLevels are themselves serializable at
 * run time.
 */
public class ShareMediaNotice implements Serializable {
  /**
   * Java serialization compares this number between writer and reader, so adding or removing
   * fields does not by itself make older streams unreadable. Fields missing from an older stream
   * come back as null or 0 rather than the initializer values below, because deserialization does
   * not run this class's field initializers. Being static, the number is skipped by Gson and never
   * appears in JSON.
   */
  private static final long serialVersionUID = 1L;
  /**
   * Nested object for the share_media_info key. Unlike the string fields it starts as null, so
   * code reading it must handle null when the key was absent.
   */
  @SerializedName("share_media_info")
  private ShareMediaInfo shareMediaInfo = null;
  /**
   * Strings default to the empty string rather than null, so an omitted key yields "". An explicit
   * JSON null or a setter call with null still replaces it with null, and equals treats "" and
   * null as different values.
   */
  @SerializedName("my_uid")
  private String myUid = "";
  @SerializedName("org_id")
  private String orgId = "";
  @SerializedName("org_notice_board_id")
  private String orgNoticeBoardId = "";
  @SerializedName("org_notice_board_explain")
  private String orgNoticeBoardExplain = "";
  /**
   * Flags and counts use boxed Integer with a default of 0, so they can also hold null. Unboxing a
   * null one into an int throws NullPointerException.
   */
  @SerializedName("need_verify")
  private Integer needVerify = 0;
  @SerializedName("anonymous_status")
  private Integer anonymousStatus = 0;
  /**
   * Times are boxed Long values defaulting to 0. The code attaches no unit or epoch to them, and 0
   * is what an absent key leaves behind.
   */
  @SerializedName("org_notice_board_create_time")
  private Long orgNoticeBoardCreateTime = 0l;
  @SerializedName("modify_time")
  private Long modifyTime = 0l;
  @SerializedName("org_notice_board_title")
  private String orgNoticeBoardTitle = "";
  @SerializedName("type_desc")
  private String typeDesc = "";
  @SerializedName("title_color")
  private String titleColor = "";
  @SerializedName("type")
  private Integer type = 0;
  /**
   * The only floating-point field. equals compares it through Double.equals, so NaN matches NaN,
   * while 0.0 and -0.0 count as different values.
   */
  @SerializedName("audio_length")
  private Double audioLength = 0.0;
  @SerializedName("to_org_id")
  private String toOrgId = "";
  @SerializedName("lifecycle")
  private Integer lifecycle = 0;
  @SerializedName("be_overdue_time")
  private Long beOverdueTime = 0l;
  @SerializedName("org_notice_create_type")
  private Integer orgNoticeCreateType = 0;
  /**
   * Starts as null rather than as an empty list, so getToOrgUserLevels can return null.
   * addToOrgUserLevelsItem creates the list on first use.
   */
  @SerializedName("to_org_user_levels")
  private List<String> toOrgUserLevels = null;
  /**
   * This nested object and relayInfo default to null. They are compared and hashed through their
   * own equals and hashCode.
   */
  @SerializedName("original_info")
  private OriginalInfo originalInfo = null;
  @SerializedName("relay_info")
  private RelayInfo relayInfo = null;
  @SerializedName("org_notice_board_content")
  private String orgNoticeBoardContent = "";
  @SerializedName("description_content")
  private String descriptionContent = "";
  @SerializedName("description_color")
  private String descriptionColor = "";
  @SerializedName("file_name")
  private String fileName = "";
  /**
   * Kept as text rather than a number, so equality and any sorting on it go by characters: "10"
   * and "010" are different values.
   */
  @SerializedName("file_size")
  private String fileSize = "";
  @SerializedName("original_img_url")
  private String originalImgUrl = "";
  @SerializedName("breviary_img_url")
  private String breviaryImgUrl = "";
  @SerializedName("voice_url")
  private String voiceUrl = "";
  @SerializedName("file_create_time")
  private Long fileCreateTime = 0l;
  @SerializedName("file_modify_time")
  private Long fileModifyTime = 0l;
  @SerializedName("msg_client_tag")
  private String msgClientTag = "";
  @SerializedName("ori_notice_id")
  private String oriNoticeId = "";
  @SerializedName("is_replay")
  private Integer isReplay = 0;
  @SerializedName("eulogize_count")
  private Integer eulogizeCount = 0;
  @SerializedName("is_my_eulogized")
  private Integer isMyEulogized = 0;
  @SerializedName("top_pic_url")
  private String topPicUrl = "";
  @SerializedName("is_delete")
  private Integer isDelete = 0;
  @SerializedName("source_id")
  private String sourceId = "";
  @SerializedName("ori_fix_notice_id")
  private String oriFixNoticeId = "";
  @SerializedName("child_id")
  private String childId = "";
  @SerializedName("is_contain_this_org")
  private Integer isContainThisOrg = 0;
  @SerializedName("relay_org_id")
  private String relayOrgId = "";
  @SerializedName("theme_comment_number")
  private Integer themeCommentNumber = 0;
  @SerializedName("total_comment_number")
  private Integer totalCommentNumber = 0;
  @SerializedName("reply_user_count")
  private Integer replyUserCount = 0;
  @SerializedName("sms_comment_number")
  private Integer smsCommentNumber = 0;
  @SerializedName("is_draft")
  private Integer isDraft = 0;
  @SerializedName("show_draft")
  private Integer showDraft = 0;
  @SerializedName("comment_count_for_single")
  private Integer commentCountForSingle = 0;
  @SerializedName("comment_reply_setting")
  private Integer commentReplySetting = 0;
  @SerializedName("is_push")
  private Integer isPush = 0;
  /**
   * Last field. A new field added after it must also be added to equals, hashCode and toString,
   * because each lists fields by hand and would otherwise ignore the new one.
   */
  @SerializedName("is_create_id")
  private Integer isCreateId = 0;

  /**
   * Returns the stored nested object itself, not a copy. Changes made through the returned
   * reference show up in this notice and in its equals and hashCode results.
   */
  public ShareMediaInfo getShareMediaInfo() {
    return shareMediaInfo;
  }

  /**
   * Stores the reference as given, including null. No setter in this class does any checking.
   */
  public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
    this.shareMediaInfo = shareMediaInfo;
  }

  /**
   * Does the same assignment as setShareMediaInfo but returns this, so calls chain, as in new
   * ShareMediaNotice().shareMediaInfo(info).myUid(uid).orgId(id).
   */
  public ShareMediaNotice shareMediaInfo(ShareMediaInfo shareMediaInfo) {
    this.shareMediaInfo = shareMediaInfo;
    return this;
  }

  public String getMyUid() {
    return myUid;
  }

  public void setMyUid(String myUid) {
    this.myUid = myUid;
  }

  public ShareMediaNotice myUid(String myUid) {
    this.myUid = myUid;
    return this;
  }

  public String getOrgId() {
    return orgId;
  }

  public void setOrgId(String orgId) {
    this.orgId = orgId;
  }

  public ShareMediaNotice orgId(String orgId) {
    this.orgId = orgId;
    return this;
  }

  public String getOrgNoticeBoardId() {
    return orgNoticeBoardId;
  }

  public void setOrgNoticeBoardId(String orgNoticeBoardId) {
    this.orgNoticeBoardId = orgNoticeBoardId;
  }

  public ShareMediaNotice orgNoticeBoardId(String orgNoticeBoardId) {
    this.orgNoticeBoardId = orgNoticeBoardId;
    return this;
  }

  public String getOrgNoticeBoardExplain() {
    return orgNoticeBoardExplain;
  }

  public void setOrgNoticeBoardExplain(String orgNoticeBoardExplain) {
    this.orgNoticeBoardExplain = orgNoticeBoardExplain;
  }

  public ShareMediaNotice orgNoticeBoardExplain(String orgNoticeBoardExplain) {
    this.orgNoticeBoardExplain = orgNoticeBoardExplain;
    return this;
  }

  public Integer getNeedVerify() {
    return needVerify;
  }

  public void setNeedVerify(Integer needVerify) {
    this.needVerify = needVerify;
  }

  public ShareMediaNotice needVerify(Integer needVerify) {
    this.needVerify = needVerify;
    return this;
  }

  public Integer getAnonymousStatus() {
    return anonymousStatus;
  }

  public void setAnonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
  }

  public ShareMediaNotice anonymousStatus(Integer anonymousStatus) {
    this.anonymousStatus = anonymousStatus;
    return this;
  }

  public Long getOrgNoticeBoardCreateTime() {
    return orgNoticeBoardCreateTime;
  }

  public void setOrgNoticeBoardCreateTime(Long orgNoticeBoardCreateTime) {
    this.orgNoticeBoardCreateTime = orgNoticeBoardCreateTime;
  }

  public ShareMediaNotice orgNoticeBoardCreateTime(Long orgNoticeBoardCreateTime) {
    this.orgNoticeBoardCreateTime = orgNoticeBoardCreateTime;
    return this;
  }

  public Long getModifyTime() {
    return modifyTime;
  }

  public void setModifyTime(Long modifyTime) {
    this.modifyTime = modifyTime;
  }

  public ShareMediaNotice modifyTime(Long modifyTime) {
    this.modifyTime = modifyTime;
    return this;
  }

  public String getOrgNoticeBoardTitle() {
    return orgNoticeBoardTitle;
  }

  public void setOrgNoticeBoardTitle(String orgNoticeBoardTitle) {
    this.orgNoticeBoardTitle = orgNoticeBoardTitle;
  }

  public ShareMediaNotice orgNoticeBoardTitle(String orgNoticeBoardTitle) {
    this.orgNoticeBoardTitle = orgNoticeBoardTitle;
    return this;
  }

  public String getTypeDesc() {
    return typeDesc;
  }

  public void setTypeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
  }

  public ShareMediaNotice typeDesc(String typeDesc) {
    this.typeDesc = typeDesc;
    return this;
  }

  public String getTitleColor() {
    return titleColor;
  }

  public void setTitleColor(String titleColor) {
    this.titleColor = titleColor;
  }

  public ShareMediaNotice titleColor(String titleColor) {
    this.titleColor = titleColor;
    return this;
  }

  public Integer getType() {
    return type;
  }

  public void setType(Integer type) {
    this.type = type;
  }

  public ShareMediaNotice type(Integer type) {
    this.type = type;
    return this;
  }

  /**
   * Returns null if a caller stored null, even though the field starts at 0.0. Unboxing it for
   * arithmetic without a check throws NullPointerException.
   */
  public Double getAudioLength() {
    return audioLength;
  }

  public void setAudioLength(Double audioLength) {
    this.audioLength = audioLength;
  }

  public ShareMediaNotice audioLength(Double audioLength) {
    this.audioLength = audioLength;
    return this;
  }

  public String getToOrgId() {
    return toOrgId;
  }

  public void setToOrgId(String toOrgId) {
    this.toOrgId = toOrgId;
  }

  public ShareMediaNotice toOrgId(String toOrgId) {
    this.toOrgId = toOrgId;
    return this;
  }

  public Integer getLifecycle() {
    return lifecycle;
  }

  public void setLifecycle(Integer lifecycle) {
    this.lifecycle = lifecycle;
  }

  public ShareMediaNotice lifecycle(Integer lifecycle) {
    this.lifecycle = lifecycle;
    return this;
  }

  public Long getBeOverdueTime() {
    return beOverdueTime;
  }

  public void setBeOverdueTime(Long beOverdueTime) {
    this.beOverdueTime = beOverdueTime;
  }

  public ShareMediaNotice beOverdueTime(Long beOverdueTime) {
    this.beOverdueTime = beOverdueTime;
    return this;
  }

  public Integer getOrgNoticeCreateType() {
    return orgNoticeCreateType;
  }

  public void setOrgNoticeCreateType(Integer orgNoticeCreateType) {
    this.orgNoticeCreateType = orgNoticeCreateType;
  }

  public ShareMediaNotice orgNoticeCreateType(Integer orgNoticeCreateType) {
    this.orgNoticeCreateType = orgNoticeCreateType;
    return this;
  }

  /**
   * Returns the live list, or null when none was ever set or added. Adding to the returned list
   * changes this notice directly, including its hash code.
   */
  public List<String> getToOrgUserLevels() {
    return toOrgUserLevels;
  }

  /**
   * Keeps the caller's list instance, so later changes the caller makes to that list are visible
   * here. Passing null clears it, and the next addToOrgUserLevelsItem call then starts a fresh
   * ArrayList.
   */
  public void setToOrgUserLevels(List<String> toOrgUserLevels) {
    this.toOrgUserLevels = toOrgUserLevels;
  }

  /**
   * Same aliasing as setToOrgUserLevels, but returns this for chaining.
   */
  public ShareMediaNotice toOrgUserLevels(List<String> toOrgUserLevels) {
    this.toOrgUserLevels = toOrgUserLevels;
    return this;
  }

  /**
   * Appends one entry, creating an ArrayList first if the field is null. Duplicates and null items
   * are accepted and order is kept. Order matters because list equality in equals is
   * order-sensitive: [a, b] and [b, a] are not equal.
   */
  public ShareMediaNotice addToOrgUserLevelsItem(String toOrgUserLevelsItem) {
    // The field starts as null, so without this lazy creation the first add after construction
    // would throw NullPointerException.
    if (this.toOrgUserLevels == null) {
      this.toOrgUserLevels = new ArrayList<String>();
    }
    // If the list came in through setToOrgUserLevels as an unmodifiable list, such as one from
    // Arrays.asList or List.of, this add throws UnsupportedOperationException.
    this.toOrgUserLevels.add(toOrgUserLevelsItem);
    return this;
  }

  public OriginalInfo getOriginalInfo() {
    return originalInfo;
  }

  public void setOriginalInfo(OriginalInfo originalInfo) {
    this.originalInfo = originalInfo;
  }

  public ShareMediaNotice originalInfo(OriginalInfo originalInfo) {
    this.originalInfo = originalInfo;
    return this;
  }

  public RelayInfo getRelayInfo() {
    return relayInfo;
  }

  public void setRelayInfo(RelayInfo relayInfo) {
    this.relayInfo = relayInfo;
  }

  public ShareMediaNotice relayInfo(RelayInfo relayInfo) {
    this.relayInfo = relayInfo;
    return this;
  }

  public String getOrgNoticeBoardContent() {
    return orgNoticeBoardContent;
  }

  public void setOrgNoticeBoardContent(String orgNoticeBoardContent) {
    this.orgNoticeBoardContent = orgNoticeBoardContent;
  }

  public ShareMediaNotice orgNoticeBoardContent(String orgNoticeBoardContent) {
    this.orgNoticeBoardContent = orgNoticeBoardContent;
    return this;
  }

  public String getDescriptionContent() {
    return descriptionContent;
  }

  public void setDescriptionContent(String descriptionContent) {
    this.descriptionContent = descriptionContent;
  }

  public ShareMediaNotice descriptionContent(String descriptionContent) {
    this.descriptionContent = descriptionContent;
    return this;
  }

  public String getDescriptionColor() {
    return descriptionColor;
  }

  public void setDescriptionColor(String descriptionColor) {
    this.descriptionColor = descriptionColor;
  }

  public ShareMediaNotice descriptionColor(String descriptionColor) {
    this.descriptionColor = descriptionColor;
    return this;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public ShareMediaNotice fileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  public String getFileSize() {
    return fileSize;
  }

  public void setFileSize(String fileSize) {
    this.fileSize = fileSize;
  }

  public ShareMediaNotice fileSize(String fileSize) {
    this.fileSize = fileSize;
    return this;
  }

  public String getOriginalImgUrl() {
    return originalImgUrl;
  }

  public void setOriginalImgUrl(String originalImgUrl) {
    this.originalImgUrl = originalImgUrl;
  }

  public ShareMediaNotice originalImgUrl(String originalImgUrl) {
    this.originalImgUrl = originalImgUrl;
    return this;
  }

  public String getBreviaryImgUrl() {
    return breviaryImgUrl;
  }

  public void setBreviaryImgUrl(String breviaryImgUrl) {
    this.breviaryImgUrl = breviaryImgUrl;
  }

  public ShareMediaNotice breviaryImgUrl(String breviaryImgUrl) {
    this.breviaryImgUrl = breviaryImgUrl;
    return this;
  }

  public String getVoiceUrl() {
    return voiceUrl;
  }

  public void setVoiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
  }

  public ShareMediaNotice voiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
    return this;
  }

  public Long getFileCreateTime() {
    return fileCreateTime;
  }

  public void setFileCreateTime(Long fileCreateTime) {
    this.fileCreateTime = fileCreateTime;
  }

  public ShareMediaNotice fileCreateTime(Long fileCreateTime) {
    this.fileCreateTime = fileCreateTime;
    return this;
  }

  public Long getFileModifyTime() {
    return fileModifyTime;
  }

  public void setFileModifyTime(Long fileModifyTime) {
    this.fileModifyTime = fileModifyTime;
  }

  public ShareMediaNotice fileModifyTime(Long fileModifyTime) {
    this.fileModifyTime = fileModifyTime;
    return this;
  }

  public String getMsgClientTag() {
    return msgClientTag;
  }

  public void setMsgClientTag(String msgClientTag) {
    this.msgClientTag = msgClientTag;
  }

  public ShareMediaNotice msgClientTag(String msgClientTag) {
    this.msgClientTag = msgClientTag;
    return this;
  }

  public String getOriNoticeId() {
    return oriNoticeId;
  }

  public void setOriNoticeId(String oriNoticeId) {
    this.oriNoticeId = oriNoticeId;
  }

  public ShareMediaNotice oriNoticeId(String oriNoticeId) {
    this.oriNoticeId = oriNoticeId;
    return this;
  }

  public Integer getIsReplay() {
    return isReplay;
  }

  public void setIsReplay(Integer isReplay) {
    this.isReplay = isReplay;
  }

  /**
   * Despite its is prefix this is a fluent setter taking an Integer, not a boolean test, and the
   * value is read back through getIsReplay. The other is-prefixed methods below follow the same
   * pattern.
   */
  public ShareMediaNotice isReplay(Integer isReplay) {
    this.isReplay = isReplay;
    return this;
  }

  public Integer getEulogizeCount() {
    return eulogizeCount;
  }

  public void setEulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
  }

  public ShareMediaNotice eulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
    return this;
  }

  public Integer getIsMyEulogized() {
    return isMyEulogized;
  }

  public void setIsMyEulogized(Integer isMyEulogized) {
    this.isMyEulogized = isMyEulogized;
  }

  public ShareMediaNotice isMyEulogized(Integer isMyEulogized) {
    this.isMyEulogized = isMyEulogized;
    return this;
  }

  public String getTopPicUrl() {
    return topPicUrl;
  }

  public void setTopPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
  }

  public ShareMediaNotice topPicUrl(String topPicUrl) {
    this.topPicUrl = topPicUrl;
    return this;
  }

  /**
   * Returns the stored Integer unchanged. The class never interprets it, so any value, null
   * included, comes back as it was set.
   */
  public Integer getIsDelete() {
    return isDelete;
  }

  public void setIsDelete(Integer isDelete) {
    this.isDelete = isDelete;
  }

  public ShareMediaNotice isDelete(Integer isDelete) {
    this.isDelete = isDelete;
    return this;
  }

  public String getSourceId() {
    return sourceId;
  }

  public void setSourceId(String sourceId) {
    this.sourceId = sourceId;
  }

  public ShareMediaNotice sourceId(String sourceId) {
    this.sourceId = sourceId;
    return this;
  }

  public String getOriFixNoticeId() {
    return oriFixNoticeId;
  }

  public void setOriFixNoticeId(String oriFixNoticeId) {
    this.oriFixNoticeId = oriFixNoticeId;
  }

  public ShareMediaNotice oriFixNoticeId(String oriFixNoticeId) {
    this.oriFixNoticeId = oriFixNoticeId;
    return this;
  }

  public String getChildId() {
    return childId;
  }

  public void setChildId(String childId) {
    this.childId = childId;
  }

  public ShareMediaNotice childId(String childId) {
    this.childId = childId;
    return this;
  }

  public Integer getIsContainThisOrg() {
    return isContainThisOrg;
  }

  public void setIsContainThisOrg(Integer isContainThisOrg) {
    this.isContainThisOrg = isContainThisOrg;
  }

  public ShareMediaNotice isContainThisOrg(Integer isContainThisOrg) {
    this.isContainThisOrg = isContainThisOrg;
    return this;
  }

  public String getRelayOrgId() {
    return relayOrgId;
  }

  public void setRelayOrgId(String relayOrgId) {
    this.relayOrgId = relayOrgId;
  }

  public ShareMediaNotice relayOrgId(String relayOrgId) {
    this.relayOrgId = relayOrgId;
    return this;
  }

  public Integer getThemeCommentNumber() {
    return themeCommentNumber;
  }

  public void setThemeCommentNumber(Integer themeCommentNumber) {
    this.themeCommentNumber = themeCommentNumber;
  }

  public ShareMediaNotice themeCommentNumber(Integer themeCommentNumber) {
    this.themeCommentNumber = themeCommentNumber;
    return this;
  }

  public Integer getTotalCommentNumber() {
    return totalCommentNumber;
  }

  public void setTotalCommentNumber(Integer totalCommentNumber) {
    this.totalCommentNumber = totalCommentNumber;
  }

  public ShareMediaNotice totalCommentNumber(Integer totalCommentNumber) {
    this.totalCommentNumber = totalCommentNumber;
    return this;
  }

  public Integer getReplyUserCount() {
    return replyUserCount;
  }

  public void setReplyUserCount(Integer replyUserCount) {
    this.replyUserCount = replyUserCount;
  }

  public ShareMediaNotice replyUserCount(Integer replyUserCount) {
    this.replyUserCount = replyUserCount;
    return this;
  }

  public Integer getSmsCommentNumber() {
    return smsCommentNumber;
  }

  public void setSmsCommentNumber(Integer smsCommentNumber) {
    this.smsCommentNumber = smsCommentNumber;
  }

  public ShareMediaNotice smsCommentNumber(Integer smsCommentNumber) {
    this.smsCommentNumber = smsCommentNumber;
    return this;
  }

  public Integer getIsDraft() {
    return isDraft;
  }

  public void setIsDraft(Integer isDraft) {
    this.isDraft = isDraft;
  }

  public ShareMediaNotice isDraft(Integer isDraft) {
    this.isDraft = isDraft;
    return this;
  }

  public Integer getShowDraft() {
    return showDraft;
  }

  public void setShowDraft(Integer showDraft) {
    this.showDraft = showDraft;
  }

  public ShareMediaNotice showDraft(Integer showDraft) {
    this.showDraft = showDraft;
    return this;
  }

  public Integer getCommentCountForSingle() {
    return commentCountForSingle;
  }

  public void setCommentCountForSingle(Integer commentCountForSingle) {
    this.commentCountForSingle = commentCountForSingle;
  }

  public ShareMediaNotice commentCountForSingle(Integer commentCountForSingle) {
    this.commentCountForSingle = commentCountForSingle;
    return this;
  }

  public Integer getCommentReplySetting() {
    return commentReplySetting;
  }

  public void setCommentReplySetting(Integer commentReplySetting) {
    this.commentReplySetting = commentReplySetting;
  }

  public ShareMediaNotice commentReplySetting(Integer commentReplySetting) {
    this.commentReplySetting = commentReplySetting;
    return this;
  }

  public Integer getIsPush() {
    return isPush;
  }

  public void setIsPush(Integer isPush) {
    this.isPush = isPush;
  }

  public ShareMediaNotice isPush(Integer isPush) {
    this.isPush = isPush;
    return this;
  }

  public Integer getIsCreateId() {
    return isCreateId;
  }

  public void setIsCreateId(Integer isCreateId) {
    this.isCreateId = isCreateId;
  }

  public ShareMediaNotice isCreateId(Integer isCreateId) {
    this.isCreateId = isCreateId;
    return this;
  }


  /**
   * Value equality across every instance field. It covers the same fields that hashCode hashes, so
   * equal notices always produce equal hash codes.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    // Fast path for the same reference, so x.equals(x) is true without walking the fields.
    if (this == o) {
      return true;
    }
    // An exact class match is used instead of instanceof, so an instance of any subclass never
    // equals a ShareMediaNotice, which keeps equals symmetric both ways. null returns false here,
    // before the cast below.
    if (o == null || ShareMediaNotice.class != o.getClass()) {
      return false;
    }
    // The class check above guarantees o is exactly this type, so this cast cannot fail.
    ShareMediaNotice shareMediaNotice = (ShareMediaNotice) o;
    // Objects.equals handles null on either side, where null equals only null. It compares boxed
    // numbers by value, so two Integer objects holding 1000 are equal here even though == on them
    // may be false. The chain stops at the first field that differs.
    return Objects.equals(this.shareMediaInfo, shareMediaNotice.shareMediaInfo) &&
        Objects.equals(this.myUid, shareMediaNotice.myUid) &&
        Objects.equals(this.orgId, shareMediaNotice.orgId) &&
        Objects.equals(this.orgNoticeBoardId, shareMediaNotice.orgNoticeBoardId) &&
        Objects.equals(this.orgNoticeBoardExplain, shareMediaNotice.orgNoticeBoardExplain) &&
        Objects.equals(this.needVerify, shareMediaNotice.needVerify) &&
        Objects.equals(this.anonymousStatus, shareMediaNotice.anonymousStatus) &&
        Objects.equals(this.orgNoticeBoardCreateTime, shareMediaNotice.orgNoticeBoardCreateTime) &&
        Objects.equals(this.modifyTime, shareMediaNotice.modifyTime) &&
        Objects.equals(this.orgNoticeBoardTitle, shareMediaNotice.orgNoticeBoardTitle) &&
        Objects.equals(this.typeDesc, shareMediaNotice.typeDesc) &&
        Objects.equals(this.titleColor, shareMediaNotice.titleColor) &&
        Objects.equals(this.type, shareMediaNotice.type) &&
        Objects.equals(this.audioLength, shareMediaNotice.audioLength) &&
        Objects.equals(this.toOrgId, shareMediaNotice.toOrgId) &&
        Objects.equals(this.lifecycle, shareMediaNotice.lifecycle) &&
        Objects.equals(this.beOverdueTime, shareMediaNotice.beOverdueTime) &&
        Objects.equals(this.orgNoticeCreateType, shareMediaNotice.orgNoticeCreateType) &&
        Objects.equals(this.toOrgUserLevels, shareMediaNotice.toOrgUserLevels) &&
        Objects.equals(this.originalInfo, shareMediaNotice.originalInfo) &&
        Objects.equals(this.relayInfo, shareMediaNotice.relayInfo) &&
        Objects.equals(this.orgNoticeBoardContent, shareMediaNotice.orgNoticeBoardContent) &&
        Objects.equals(this.descriptionContent, shareMediaNotice.descriptionContent) &&
        Objects.equals(this.descriptionColor, shareMediaNotice.descriptionColor) &&
        Objects.equals(this.fileName, shareMediaNotice.fileName) &&
        Objects.equals(this.fileSize, shareMediaNotice.fileSize) &&
        Objects.equals(this.originalImgUrl, shareMediaNotice.originalImgUrl) &&
        Objects.equals(this.breviaryImgUrl, shareMediaNotice.breviaryImgUrl) &&
        Objects.equals(this.voiceUrl, shareMediaNotice.voiceUrl) &&
        Objects.equals(this.fileCreateTime, shareMediaNotice.fileCreateTime) &&
        Objects.equals(this.fileModifyTime, shareMediaNotice.fileModifyTime) &&
        Objects.equals(this.msgClientTag, shareMediaNotice.msgClientTag) &&
        Objects.equals(this.oriNoticeId, shareMediaNotice.oriNoticeId) &&
        Objects.equals(this.isReplay, shareMediaNotice.isReplay) &&
        Objects.equals(this.eulogizeCount, shareMediaNotice.eulogizeCount) &&
        Objects.equals(this.isMyEulogized, shareMediaNotice.isMyEulogized) &&
        Objects.equals(this.topPicUrl, shareMediaNotice.topPicUrl) &&
        Objects.equals(this.isDelete, shareMediaNotice.isDelete) &&
        Objects.equals(this.sourceId, shareMediaNotice.sourceId) &&
        Objects.equals(this.oriFixNoticeId, shareMediaNotice.oriFixNoticeId) &&
        Objects.equals(this.childId, shareMediaNotice.childId) &&
        Objects.equals(this.isContainThisOrg, shareMediaNotice.isContainThisOrg) &&
        Objects.equals(this.relayOrgId, shareMediaNotice.relayOrgId) &&
        Objects.equals(this.themeCommentNumber, shareMediaNotice.themeCommentNumber) &&
        Objects.equals(this.totalCommentNumber, shareMediaNotice.totalCommentNumber) &&
        Objects.equals(this.replyUserCount, shareMediaNotice.replyUserCount) &&
        Objects.equals(this.smsCommentNumber, shareMediaNotice.smsCommentNumber) &&
        Objects.equals(this.isDraft, shareMediaNotice.isDraft) &&
        Objects.equals(this.showDraft, shareMediaNotice.showDraft) &&
        Objects.equals(this.commentCountForSingle, shareMediaNotice.commentCountForSingle) &&
        Objects.equals(this.commentReplySetting, shareMediaNotice.commentReplySetting) &&
        Objects.equals(this.isPush, shareMediaNotice.isPush) &&
        Objects.equals(this.isCreateId, shareMediaNotice.isCreateId);
  }

  /**
   * Combines the same fields as equals, in declaration order. Every field is mutable, so the
   * result changes after any setter call, and a notice must not be modified while it is a key in a
   * HashMap or an element of a HashSet.
   */
  @Override
  public int hashCode() {
    // Objects.hash puts the values in an array and applies Arrays.hashCode, where a null element
    // contributes 0. Argument order affects the result, so reordering this list changes every hash
    // code.
    return Objects.hash(shareMediaInfo, myUid, orgId, orgNoticeBoardId, orgNoticeBoardExplain, needVerify, anonymousStatus, orgNoticeBoardCreateTime, modifyTime, orgNoticeBoardTitle, typeDesc, titleColor, type, audioLength, toOrgId, lifecycle, beOverdueTime, orgNoticeCreateType, toOrgUserLevels, originalInfo, relayInfo, orgNoticeBoardContent, descriptionContent, descriptionColor, fileName, fileSize, originalImgUrl, breviaryImgUrl, voiceUrl, fileCreateTime, fileModifyTime, msgClientTag, oriNoticeId, isReplay, eulogizeCount, isMyEulogized, topPicUrl, isDelete, sourceId, oriFixNoticeId, childId, isContainThisOrg, relayOrgId, themeCommentNumber, totalCommentNumber, replyUserCount, smsCommentNumber, isDraft, showDraft, commentCountForSingle, commentReplySetting, isPush, isCreateId);
  }


  /**
   * Builds a multi-line dump with one indented "name: value" line per field between a "class
   * ShareMediaNotice {" header and a closing brace. It prints every field, content and URL fields
   * included, so the output carries the full record.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ShareMediaNotice {\n");
    
    // Nested objects go through toIndentedString so that their own lines sit one level deeper than
    // this block's fields.
    sb.append("    shareMediaInfo: ").append(toIndentedString(shareMediaInfo)).append("\n");
    // Strings print without quotes, so an empty myUid shows as "myUid: " with nothing after it and
    // a null one as "myUid: null". That is the only way to tell the two apart in this output.
    sb.append("    myUid: ").append(toIndentedString(myUid)).append("\n");
    sb.append("    orgId: ").append(toIndentedString(orgId)).append("\n");
    sb.append("    orgNoticeBoardId: ").append(toIndentedString(orgNoticeBoardId)).append("\n");
    sb.append("    orgNoticeBoardExplain: ").append(toIndentedString(orgNoticeBoardExplain)).append("\n");
    sb.append("    needVerify: ").append(toIndentedString(needVerify)).append("\n");
    sb.append("    anonymousStatus: ").append(toIndentedString(anonymousStatus)).append("\n");
    sb.append("    orgNoticeBoardCreateTime: ").append(toIndentedString(orgNoticeBoardCreateTime)).append("\n");
    sb.append("    modifyTime: ").append(toIndentedString(modifyTime)).append("\n");
    sb.append("    orgNoticeBoardTitle: ").append(toIndentedString(orgNoticeBoardTitle)).append("\n");
    sb.append("    typeDesc: ").append(toIndentedString(typeDesc)).append("\n");
    sb.append("    titleColor: ").append(toIndentedString(titleColor)).append("\n");
    sb.append("    type: ").append(toIndentedString(type)).append("\n");
    sb.append("    audioLength: ").append(toIndentedString(audioLength)).append("\n");
    sb.append("    toOrgId: ").append(toIndentedString(toOrgId)).append("\n");
    sb.append("    lifecycle: ").append(toIndentedString(lifecycle)).append("\n");
    sb.append("    beOverdueTime: ").append(toIndentedString(beOverdueTime)).append("\n");
    sb.append("    orgNoticeCreateType: ").append(toIndentedString(orgNoticeCreateType)).append("\n");
    // A list prints through its own toString, for example [a, b]. A null list prints as null.
    sb.append("    toOrgUserLevels: ").append(toIndentedString(toOrgUserLevels)).append("\n");
    sb.append("    originalInfo: ").append(toIndentedString(originalInfo)).append("\n");
    sb.append("    relayInfo: ").append(toIndentedString(relayInfo)).append("\n");
    sb.append("    orgNoticeBoardContent: ").append(toIndentedString(orgNoticeBoardContent)).append("\n");
    sb.append("    descriptionContent: ").append(toIndentedString(descriptionContent)).append("\n");
    sb.append("    descriptionColor: ").append(toIndentedString(descriptionColor)).append("\n");
    sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
    sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
    sb.append("    originalImgUrl: ").append(toIndentedString(originalImgUrl)).append("\n");
    sb.append("    breviaryImgUrl: ").append(toIndentedString(breviaryImgUrl)).append("\n");
    sb.append("    voiceUrl: ").append(toIndentedString(voiceUrl)).append("\n");
    sb.append("    fileCreateTime: ").append(toIndentedString(fileCreateTime)).append("\n");
    sb.append("    fileModifyTime: ").append(toIndentedString(fileModifyTime)).append("\n");
    sb.append("    msgClientTag: ").append(toIndentedString(msgClientTag)).append("\n");
    sb.append("    oriNoticeId: ").append(toIndentedString(oriNoticeId)).append("\n");
    sb.append("    isReplay: ").append(toIndentedString(isReplay)).append("\n");
    sb.append("    eulogizeCount: ").append(toIndentedString(eulogizeCount)).append("\n");
    sb.append("    isMyEulogized: ").append(toIndentedString(isMyEulogized)).append("\n");
    sb.append("    topPicUrl: ").append(toIndentedString(topPicUrl)).append("\n");
    sb.append("    isDelete: ").append(toIndentedString(isDelete)).append("\n");
    sb.append("    sourceId: ").append(toIndentedString(sourceId)).append("\n");
    sb.append("    oriFixNoticeId: ").append(toIndentedString(oriFixNoticeId)).append("\n");
    sb.append("    childId: ").append(toIndentedString(childId)).append("\n");
    sb.append("    isContainThisOrg: ").append(toIndentedString(isContainThisOrg)).append("\n");
    sb.append("    relayOrgId: ").append(toIndentedString(relayOrgId)).append("\n");
    sb.append("    themeCommentNumber: ").append(toIndentedString(themeCommentNumber)).append("\n");
    sb.append("    totalCommentNumber: ").append(toIndentedString(totalCommentNumber)).append("\n");
    sb.append("    replyUserCount: ").append(toIndentedString(replyUserCount)).append("\n");
    sb.append("    smsCommentNumber: ").append(toIndentedString(smsCommentNumber)).append("\n");
    sb.append("    isDraft: ").append(toIndentedString(isDraft)).append("\n");
    sb.append("    showDraft: ").append(toIndentedString(showDraft)).append("\n");
    sb.append("    commentCountForSingle: ").append(toIndentedString(commentCountForSingle)).append("\n");
    sb.append("    commentReplySetting: ").append(toIndentedString(commentReplySetting)).append("\n");
    sb.append("    isPush: ").append(toIndentedString(isPush)).append("\n");
    sb.append("    isCreateId: ").append(toIndentedString(isCreateId)).append("\n");
    // The closing brace has no trailing newline, so when an enclosing toString indents this text,
    // the brace lands at the right depth and no blank indented line is added.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the text "null" instead of failing, so toString still works when any field is null.
    // The null check has to come first because replace is called on the result of o.toString().
    if (o == null) {
      return "null";
    }
    // Example: a nested value whose toString is "class X {\n    a: 1\n}" becomes "class X {\n
    // a: 1\n    }". Its fields land at eight spaces and its closing brace at four, under the
    // parent's field name. Only \n is matched, so a \r before it is kept as it is.
    return o.toString().replace("\n", "\n    ");
  }

}
