/*
 * Holds one comment record that Gson maps to and from JSON, with each field bound to a snake_case
 * key by its @SerializedName annotation. The no-argument constructor fills defaults first, so keys
 * missing from the JSON keep those defaults. Callers either chain the fluent methods, which each
 * set one field and return this, or use the plain getters and setters. equals and hashCode use the
 * same full set of fields. toString prints one field per line and passes every value through
 * toIndentedString, so nested multi-line values stay indented inside the block.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Plain mutable bean with no validation. Any field can be set to null or to any value, and nothing
 * ties one field to another, so callers must keep related fields consistent themselves.
 */
public class ChildTagComment implements Serializable {
  /**
   * Fixed so that Java serialization keeps accepting older streams after fields change. Adding
   * fields does not alter it, so incompatible changes must be handled by hand.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Set to the empty string where it is declared, not in the constructor. A fresh object therefore
   * compares equal on this field only to another object whose id is also "".
   */
  @SerializedName("comment_id")
  private String commentId = "";

  @SerializedName("my_uid")
  private String myUid = "";

  /**
   * The constructor never assigns this field, so it stays null until it is set or read from JSON.
   * It is one of only three fields that start as null.
   */
  @SerializedName("msg_type")
  private Integer msgType;

  /**
   * Defaults to the text "0", a String rather than a number. A fresh object compares unequal to
   * one whose tag holds the number 0 converted in any other form, such as "00".
   */
  @SerializedName("msg_client_tag")
  private String msgClientTag = "0";

  /**
   * Boxed Long rather than long, so it can hold null. The constructor sets it to 0L, and a setter
   * or a JSON null can replace that with null.
   */
  @SerializedName("ct")
  private Long ct;

  @SerializedName("mt")
  private Long mt;

  @SerializedName("text")
  private String text;

  @SerializedName("text_color")
  private String textColor;

  @SerializedName("file_name")
  private String fileName;

  /**
   * Kept as a String. Gson's string adapter also accepts a JSON number here and stores its text,
   * so a size sent as 1024 arrives as "1024".
   */
  @SerializedName("file_size")
  private String fileSize;

  @SerializedName("ratio")
  private String ratio;

  @SerializedName("file_create_time")
  private String fileCreateTime;

  @SerializedName("file_modify_time")
  private String fileModifyTime;

  @SerializedName("o_image_url")
  private String oImageUrl;

  @SerializedName("b_image_url")
  private String bImageUrl;

  @SerializedName("video_url")
  private String videoUrl;

  /**
   * Stored as text like fileSize. Callers that need a number must parse it and handle the
   * empty-string default.
   */
  @SerializedName("audio_length")
  private String audioLength;

  @SerializedName("voice_url")
  private String voiceUrl;

  @SerializedName("del")
  private Integer del;

  @SerializedName("nickname")
  private String nickname;

  @SerializedName("display_name")
  private String displayName;

  @SerializedName("cid")
  private String cid;

  @SerializedName("parent_comment_id")
  private String parentCommentId;

  /**
   * Set explicitly to null by the constructor, unlike the other Integer flags, which start at 0.
   * Unboxing it before JSON or a caller supplies a value throws NullPointerException.
   */
  @SerializedName("is_anonymous")
  private Integer isAnonymous;

  @SerializedName("reply_number")
  private Integer replyNumber;

  @SerializedName("verify_reply_number")
  private Integer verifyReplyNumber;

  @SerializedName("is_sms_reply")
  private Integer isSmsReply;

  @SerializedName("eulogize_count")
  private Integer eulogizeCount;

  /**
   * Defaults to 1, whereas most other Integer fields in the constructor start at 0. A freshly
   * built object therefore differs from one deserialized with "verify_status": 0.
   */
  @SerializedName("verify_status")
  private Integer verifyStatus;

  @SerializedName("verify_status_des")
  private String verifyStatusDes;

  @SerializedName("verify_uid")
  private String verifyUid;

  @SerializedName("verify_user_name")
  private String verifyUserName;

  @SerializedName("verify_time")
  private Long verifyTime;

  @SerializedName("is_essence")
  private Integer isEssence;

  @SerializedName("is_top")
  private Integer isTop;

  @SerializedName("text_length")
  private Integer textLength;

  @SerializedName("del_uid")
  private String delUid;

  @SerializedName("del_user_name")
  private String delUserName;

  @SerializedName("del_time")
  private Long delTime;

  @SerializedName("parent_del")
  private Integer parentDel;

  /**
   * Also defaults to 1, matching verifyStatus, while the neighbouring parentDel starts at 0.
   */
  @SerializedName("parent_verify_status")
  private Integer parentVerifyStatus;

  @SerializedName("cl")
  private Integer cl;

  @SerializedName("clt")
  private Long clt;

  @SerializedName("last_child_ct")
  private Long lastChildCt;

  @SerializedName("is_reply")
  private Integer isReply;

  @SerializedName("is_reply_child")
  private Integer isReplyChild;

  @SerializedName("reply_target_comment_id")
  private String replyTargetCommentId;

  @SerializedName("reply_target_comment_name")
  private String replyTargetCommentName;

  /**
   * Starts as null, not as an empty list. addChildCommentIdsItem creates the list on first use,
   * and getChildCommentIds returns null until then.
   */
  @SerializedName("child_comment_ids")
  private List<String> childCommentIds;

  @SerializedName("sync_tag")
  private String syncTag;

  @SerializedName("my_avatar_url")
  private String myAvatarUrl;

  @SerializedName("is_auto_verify")
  private Integer isAutoVerify;

  @SerializedName("is_banned_to_post")
  private Integer isBannedToPost;

  @SerializedName("praise_number")
  private Integer praiseNumber;

  /**
   * Gson calls this no-argument constructor before filling fields, so every default set here
   * survives for any key missing from the JSON. Only msgType, isAnonymous and childCommentIds are
   * left null after construction. Strings start empty, counters and flags start at 0, and the Long
   * fields start at 0L.
   */
  public ChildTagComment() {
    ct = 0L;
     mt = 0L;
     text = "";
     textColor = "";
     fileName = "";
     fileSize = "";
     ratio = "";
     fileCreateTime = "";
     fileModifyTime = "";
     oImageUrl = "";
     bImageUrl = "";
     videoUrl = "";
     audioLength = "";
     voiceUrl = "";
     del = 0;
     nickname = "";
     displayName = "";
     cid = "";
     parentCommentId = "";
     isAnonymous = null;
     replyNumber = 0;
     verifyReplyNumber = 0;
     isSmsReply = 0;
     eulogizeCount = 0;
     // One of two fields given 1 rather than 0. equals compares the boxed values, so changing
     // either default changes which objects compare equal.
     verifyStatus = 1;
     verifyStatusDes = "";
     verifyUid = "";
     verifyUserName = "";
     verifyTime = 0L;
     isEssence = 0;
     isTop = 0;
     textLength = 0;
     delUid = "";
     delUserName = "";
     delTime = 0L;
     parentDel = 0;
     parentVerifyStatus = 1;
     cl= 0;
     clt = 0L;
     lastChildCt = 0L;
     isReply = 0;
     isReplyChild = 0;
     replyTargetCommentId = "";
     replyTargetCommentName = "";
     // Stays null deliberately. The add helper relies on that null to decide when to allocate a
     // list.
     childCommentIds = null;
     syncTag = "";
     myAvatarUrl = "";
     isAutoVerify = 0;
     isBannedToPost = 0;
     praiseNumber = 0;
  }

  /**
   * Fluent setter. It stores the argument without checks and returns this, so calls can be
   * chained, for example new ChildTagComment().commentId("a").text("b"). Passing null replaces the
   * default.
   */
  public ChildTagComment commentId(String commentId) {
    this.commentId = commentId;
    return this;
  }

  public ChildTagComment myUid(String myUid) {
    this.myUid = myUid;
    return this;
  }

  public ChildTagComment msgType(Integer msgType) {
    this.msgType = msgType;
    return this;
  }

  public ChildTagComment msgClientTag(String msgClientTag) {
    this.msgClientTag = msgClientTag;
    return this;
  }

  /**
   * Accepts null, which replaces the 0L default. A later unboxing of getCt() into a long will then
   * throw NullPointerException.
   */
  public ChildTagComment ct(Long ct) {
    this.ct = ct;
    return this;
  }

  public ChildTagComment mt(Long mt) {
    this.mt = mt;
    return this;
  }

  public ChildTagComment text(String text) {
    this.text = text;
    return this;
  }

  public ChildTagComment textColor(String textColor) {
    this.textColor = textColor;
    return this;
  }

  public ChildTagComment fileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  public ChildTagComment fileSize(String fileSize) {
    this.fileSize = fileSize;
    return this;
  }

  public ChildTagComment ratio(String ratio) {
    this.ratio = ratio;
    return this;
  }

  public ChildTagComment fileCreateTime(String fileCreateTime) {
    this.fileCreateTime = fileCreateTime;
    return this;
  }

  public ChildTagComment fileModifyTime(String fileModifyTime) {
    this.fileModifyTime = fileModifyTime;
    return this;
  }

  public ChildTagComment oImageUrl(String oImageUrl) {
    this.oImageUrl = oImageUrl;
    return this;
  }

  public ChildTagComment bImageUrl(String bImageUrl) {
    this.bImageUrl = bImageUrl;
    return this;
  }

  public ChildTagComment videoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
    return this;
  }

  public ChildTagComment audioLength(String audioLength) {
    this.audioLength = audioLength;
    return this;
  }

  public ChildTagComment voiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
    return this;
  }

  public ChildTagComment del(Integer del) {
    this.del = del;
    return this;
  }

  public ChildTagComment nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  public ChildTagComment displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public ChildTagComment cid(String cid) {
    this.cid = cid;
    return this;
  }

  public ChildTagComment parentCommentId(String parentCommentId) {
    this.parentCommentId = parentCommentId;
    return this;
  }

  /**
   * Lets callers restore a value after construction. Without this call, or a JSON value, the field
   * stays null.
   */
  public ChildTagComment isAnonymous(Integer isAnonymous) {
    this.isAnonymous = isAnonymous;
    return this;
  }

  public ChildTagComment replyNumber(Integer replyNumber) {
    this.replyNumber = replyNumber;
    return this;
  }

  public ChildTagComment verifyReplyNumber(Integer verifyReplyNumber) {
    this.verifyReplyNumber = verifyReplyNumber;
    return this;
  }

  public ChildTagComment isSmsReply(Integer isSmsReply) {
    this.isSmsReply = isSmsReply;
    return this;
  }

  public ChildTagComment eulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
    return this;
  }

  public ChildTagComment verifyStatus(Integer verifyStatus) {
    this.verifyStatus = verifyStatus;
    return this;
  }

  public ChildTagComment verifyStatusDes(String verifyStatusDes) {
    this.verifyStatusDes = verifyStatusDes;
    return this;
  }

  public ChildTagComment verifyUid(String verifyUid) {
    this.verifyUid = verifyUid;
    return this;
  }

  public ChildTagComment verifyUserName(String verifyUserName) {
    this.verifyUserName = verifyUserName;
    return this;
  }

  public ChildTagComment verifyTime(Long verifyTime) {
    this.verifyTime = verifyTime;
    return this;
  }

  public ChildTagComment isEssence(Integer isEssence) {
    this.isEssence = isEssence;
    return this;
  }

  public ChildTagComment isTop(Integer isTop) {
    this.isTop = isTop;
    return this;
  }

  public ChildTagComment textLength(Integer textLength) {
    this.textLength = textLength;
    return this;
  }

  public ChildTagComment delUid(String delUid) {
    this.delUid = delUid;
    return this;
  }

  public ChildTagComment delUserName(String delUserName) {
    this.delUserName = delUserName;
    return this;
  }

  public ChildTagComment delTime(Long delTime) {
    this.delTime = delTime;
    return this;
  }

  public ChildTagComment parentDel(Integer parentDel) {
    this.parentDel = parentDel;
    return this;
  }

  public ChildTagComment parentVerifyStatus(Integer parentVerifyStatus) {
    this.parentVerifyStatus = parentVerifyStatus;
    return this;
  }

  public ChildTagComment cl(Integer cl) {
    this.cl = cl;
    return this;
  }

  public ChildTagComment clt(Long clt) {
    this.clt = clt;
    return this;
  }

  public ChildTagComment lastChildCt(Long lastChildCt) {
    this.lastChildCt = lastChildCt;
    return this;
  }

  public ChildTagComment isReply(Integer isReply) {
    this.isReply = isReply;
    return this;
  }

  public ChildTagComment isReplyChild(Integer isReplyChild) {
    this.isReplyChild = isReplyChild;
    return this;
  }

  public ChildTagComment replyTargetCommentId(String replyTargetCommentId) {
    this.replyTargetCommentId = replyTargetCommentId;
    return this;
  }

  public ChildTagComment replyTargetCommentName(String replyTargetCommentName) {
    this.replyTargetCommentName = replyTargetCommentName;
    return this;
  }

  /**
   * Keeps the caller's list object itself rather than a copy. Later changes the caller makes to
   * that list show up here, and in equals and hashCode.
   */
  public ChildTagComment childCommentIds(List<String> childCommentIds) {
    this.childCommentIds = childCommentIds;
    return this;
  }

  public ChildTagComment syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

  public ChildTagComment myAvatarUrl(String myAvatarUrl) {
    this.myAvatarUrl = myAvatarUrl;
    return this;
  }

  public ChildTagComment isAutoVerify(Integer isAutoVerify) {
    this.isAutoVerify = isAutoVerify;
    return this;
  }

  public ChildTagComment isBannedToPost(Integer isBannedToPost) {
    this.isBannedToPost = isBannedToPost;
    return this;
  }

  public ChildTagComment praiseNumber(Integer praiseNumber) {
    this.praiseNumber = praiseNumber;
    return this;
  }

  public String getCommentId() {
    return commentId;
  }

  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }

  public String getMyUid() {
    return myUid;
  }

  public void setMyUid(String myUid) {
    this.myUid = myUid;
  }

  /**
   * Returns null on a fresh object because the constructor never sets msgType. Check for null
   * before unboxing it to int.
   */
  public Integer getMsgType() {
    return msgType;
  }

  public void setMsgType(Integer msgType) {
    this.msgType = msgType;
  }

  public String getMsgClientTag() {
    return msgClientTag;
  }

  public void setMsgClientTag(String msgClientTag) {
    this.msgClientTag = msgClientTag;
  }

  public Long getCt() {
    return ct;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  public Long getMt() {
    return mt;
  }

  public void setMt(Long mt) {
    this.mt = mt;
  }

  public String getText() {
    return text;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getTextColor() {
    return textColor;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }

  public String getFileName() {
    return fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getFileSize() {
    return fileSize;
  }

  public void setFileSize(String fileSize) {
    this.fileSize = fileSize;
  }

  public String getRatio() {
    return ratio;
  }

  public void setRatio(String ratio) {
    this.ratio = ratio;
  }

  public String getFileCreateTime() {
    return fileCreateTime;
  }

  public void setFileCreateTime(String fileCreateTime) {
    this.fileCreateTime = fileCreateTime;
  }

  public String getFileModifyTime() {
    return fileModifyTime;
  }

  public void setFileModifyTime(String fileModifyTime) {
    this.fileModifyTime = fileModifyTime;
  }

  /**
   * Gson binds through the fields and their annotations, not through accessors, so this getter's
   * spelling has no effect on the JSON key "o_image_url".
   */
  public String getOImageUrl() {
    return oImageUrl;
  }

  public void setOImageUrl(String oImageUrl) {
    this.oImageUrl = oImageUrl;
  }

  public String getBImageUrl() {
    return bImageUrl;
  }

  public void setBImageUrl(String bImageUrl) {
    this.bImageUrl = bImageUrl;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public String getAudioLength() {
    return audioLength;
  }

  public void setAudioLength(String audioLength) {
    this.audioLength = audioLength;
  }

  public String getVoiceUrl() {
    return voiceUrl;
  }

  public void setVoiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
  }

  public Integer getDel() {
    return del;
  }

  public void setDel(Integer del) {
    this.del = del;
  }

  public String getNickname() {
    return nickname;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getCid() {
    return cid;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public String getParentCommentId() {
    return parentCommentId;
  }

  public void setParentCommentId(String parentCommentId) {
    this.parentCommentId = parentCommentId;
  }

  /**
   * Returns null unless the field was set, because the constructor assigns null here. Code that
   * does int x = getIsAnonymous() fails with NullPointerException on a fresh object.
   */
  public Integer getIsAnonymous() {
    return isAnonymous;
  }

  public void setIsAnonymous(Integer isAnonymous) {
    this.isAnonymous = isAnonymous;
  }

  public Integer getReplyNumber() {
    return replyNumber;
  }

  public void setReplyNumber(Integer replyNumber) {
    this.replyNumber = replyNumber;
  }

  public Integer getVerifyReplyNumber() {
    return verifyReplyNumber;
  }

  public void setVerifyReplyNumber(Integer verifyReplyNumber) {
    this.verifyReplyNumber = verifyReplyNumber;
  }

  public Integer getIsSmsReply() {
    return isSmsReply;
  }

  public void setIsSmsReply(Integer isSmsReply) {
    this.isSmsReply = isSmsReply;
  }

  public Integer getEulogizeCount() {
    return eulogizeCount;
  }

  public void setEulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
  }

  public Integer getVerifyStatus() {
    return verifyStatus;
  }

  public void setVerifyStatus(Integer verifyStatus) {
    this.verifyStatus = verifyStatus;
  }

  public String getVerifyStatusDes() {
    return verifyStatusDes;
  }

  public void setVerifyStatusDes(String verifyStatusDes) {
    this.verifyStatusDes = verifyStatusDes;
  }

  public String getVerifyUid() {
    return verifyUid;
  }

  public void setVerifyUid(String verifyUid) {
    this.verifyUid = verifyUid;
  }

  public String getVerifyUserName() {
    return verifyUserName;
  }

  public void setVerifyUserName(String verifyUserName) {
    this.verifyUserName = verifyUserName;
  }

  public Long getVerifyTime() {
    return verifyTime;
  }

  public void setVerifyTime(Long verifyTime) {
    this.verifyTime = verifyTime;
  }

  public Integer getIsEssence() {
    return isEssence;
  }

  public void setIsEssence(Integer isEssence) {
    this.isEssence = isEssence;
  }

  public Integer getIsTop() {
    return isTop;
  }

  public void setIsTop(Integer isTop) {
    this.isTop = isTop;
  }

  public Integer getTextLength() {
    return textLength;
  }

  public void setTextLength(Integer textLength) {
    this.textLength = textLength;
  }

  public String getDelUid() {
    return delUid;
  }

  public void setDelUid(String delUid) {
    this.delUid = delUid;
  }

  public String getDelUserName() {
    return delUserName;
  }

  public void setDelUserName(String delUserName) {
    this.delUserName = delUserName;
  }

  public Long getDelTime() {
    return delTime;
  }

  public void setDelTime(Long delTime) {
    this.delTime = delTime;
  }

  public Integer getParentDel() {
    return parentDel;
  }

  public void setParentDel(Integer parentDel) {
    this.parentDel = parentDel;
  }

  public Integer getParentVerifyStatus() {
    return parentVerifyStatus;
  }

  public void setParentVerifyStatus(Integer parentVerifyStatus) {
    this.parentVerifyStatus = parentVerifyStatus;
  }

  public Integer getCl() {
    return cl;
  }

  public void setCl(Integer cl) {
    this.cl = cl;
  }

  public Long getClt() {
    return clt;
  }

  public void setClt(Long clt) {
    this.clt = clt;
  }

  public Long getLastChildCt() {
    return lastChildCt;
  }

  public void setLastChildCt(Long lastChildCt) {
    this.lastChildCt = lastChildCt;
  }

  public Integer getIsReply() {
    return isReply;
  }

  public void setIsReply(Integer isReply) {
    this.isReply = isReply;
  }

  public Integer getIsReplyChild() {
    return isReplyChild;
  }

  public void setIsReplyChild(Integer isReplyChild) {
    this.isReplyChild = isReplyChild;
  }

  public String getReplyTargetCommentId() {
    return replyTargetCommentId;
  }

  public void setReplyTargetCommentId(String replyTargetCommentId) {
    this.replyTargetCommentId = replyTargetCommentId;
  }

  public String getReplyTargetCommentName() {
    return replyTargetCommentName;
  }

  public void setReplyTargetCommentName(String replyTargetCommentName) {
    this.replyTargetCommentName = replyTargetCommentName;
  }

  /**
   * Returns the live list, or null if nothing has been set or added. Changes made through the
   * returned list modify this object and shift its hashCode.
   */
  public List<String> getChildCommentIds() {
    return childCommentIds;
  }

  /**
   * Stores the reference as given. A null argument puts the field back into the state where the
   * next addChildCommentIdsItem call allocates a new ArrayList.
   */
  public void setChildCommentIds(List<String> childCommentIds) {
    this.childCommentIds = childCommentIds;
  }

  /**
   * Appends one id, creating an empty ArrayList first if the field is null, and returns this for
   * chaining. For example, two calls with "a" then "b" on a fresh object leave the list as [a, b].
   * Duplicates and null items are kept because ArrayList allows both. If a setter supplied a list
   * that does not support add, that list's UnsupportedOperationException propagates.
   */
  public ChildTagComment addChildCommentIdsItem(String childCommentIdsItem) {
    // This null check is what makes the null default workable. Without it, the first add on a
    // fresh object would throw NullPointerException.
    if (this.childCommentIds == null) {
      this.childCommentIds = new ArrayList<String>();
    }
    this.childCommentIds.add(childCommentIdsItem);
    return this;
  }

  public String getSyncTag() {
    return syncTag;
  }

  public void setSyncTag(String syncTag) {
    this.syncTag = syncTag;
  }

  public String getMyAvatarUrl() {
    return myAvatarUrl;
  }

  public void setMyAvatarUrl(String myAvatarUrl) {
    this.myAvatarUrl = myAvatarUrl;
  }

  public Integer getIsAutoVerify() {
    return isAutoVerify;
  }

  public void setIsAutoVerify(Integer isAutoVerify) {
    this.isAutoVerify = isAutoVerify;
  }

  public Integer getIsBannedToPost() {
    return isBannedToPost;
  }

  public void setIsBannedToPost(Integer isBannedToPost) {
    this.isBannedToPost = isBannedToPost;
  }

  public Integer getPraiseNumber() {
    return praiseNumber;
  }

  public void setPraiseNumber(Integer praiseNumber) {
    this.praiseNumber = praiseNumber;
  }

  /**
   * Two objects are equal only when every field matches under Objects.equals, where null equals
   * only null. Two freshly constructed objects are equal, and setting text to "x" on one makes
   * them unequal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // Compares exact classes with getClass, so an instance of a subclass never equals a
    // ChildTagComment, even with identical fields.
    if (o == null || ChildTagComment.class != o.getClass()) return false;
    ChildTagComment childTagComment = (ChildTagComment) o;
    // childCommentIds is compared with List.equals, which checks order. [a, b] and [b, a] differ,
    // and a null list differs from an empty list.
    return Objects.equals(commentId, childTagComment.commentId)
            && Objects.equals(myUid, childTagComment.myUid)
            && Objects.equals(msgType, childTagComment.msgType)
            && Objects.equals(msgClientTag, childTagComment.msgClientTag)
            && Objects.equals(ct, childTagComment.ct)
            && Objects.equals(mt, childTagComment.mt)
            && Objects.equals(text, childTagComment.text)
            && Objects.equals(textColor, childTagComment.textColor)
            && Objects.equals(fileName, childTagComment.fileName)
            && Objects.equals(fileSize, childTagComment.fileSize)
            && Objects.equals(ratio, childTagComment.ratio)
            && Objects.equals(fileCreateTime, childTagComment.fileCreateTime)
            && Objects.equals(fileModifyTime, childTagComment.fileModifyTime)
            && Objects.equals(oImageUrl, childTagComment.oImageUrl)
            && Objects.equals(bImageUrl, childTagComment.bImageUrl)
            && Objects.equals(videoUrl, childTagComment.videoUrl)
            && Objects.equals(audioLength, childTagComment.audioLength)
            && Objects.equals(voiceUrl, childTagComment.voiceUrl)
            && Objects.equals(del, childTagComment.del)
            && Objects.equals(nickname, childTagComment.nickname)
            && Objects.equals(displayName, childTagComment.displayName)
            && Objects.equals(cid, childTagComment.cid)
            && Objects.equals(parentCommentId, childTagComment.parentCommentId)
            && Objects.equals(isAnonymous, childTagComment.isAnonymous)
            && Objects.equals(replyNumber, childTagComment.replyNumber)
            && Objects.equals(verifyReplyNumber, childTagComment.verifyReplyNumber)
            && Objects.equals(isSmsReply, childTagComment.isSmsReply)
            && Objects.equals(eulogizeCount, childTagComment.eulogizeCount)
            && Objects.equals(verifyStatus, childTagComment.verifyStatus)
            && Objects.equals(verifyStatusDes, childTagComment.verifyStatusDes)
            && Objects.equals(verifyUid, childTagComment.verifyUid)
            && Objects.equals(verifyUserName, childTagComment.verifyUserName)
            && Objects.equals(verifyTime, childTagComment.verifyTime)
            && Objects.equals(isEssence, childTagComment.isEssence)
            && Objects.equals(isTop, childTagComment.isTop)
            && Objects.equals(textLength, childTagComment.textLength)
            && Objects.equals(delUid, childTagComment.delUid)
            && Objects.equals(delUserName, childTagComment.delUserName)
            && Objects.equals(delTime, childTagComment.delTime)
            && Objects.equals(parentDel, childTagComment.parentDel)
            && Objects.equals(parentVerifyStatus, childTagComment.parentVerifyStatus)
            && Objects.equals(cl, childTagComment.cl)
            && Objects.equals(clt, childTagComment.clt)
            && Objects.equals(lastChildCt, childTagComment.lastChildCt)
            && Objects.equals(isReply, childTagComment.isReply)
            && Objects.equals(isReplyChild, childTagComment.isReplyChild)
            && Objects.equals(replyTargetCommentId, childTagComment.replyTargetCommentId)
            && Objects.equals(replyTargetCommentName, childTagComment.replyTargetCommentName)
            && Objects.equals(childCommentIds, childTagComment.childCommentIds)
            && Objects.equals(syncTag, childTagComment.syncTag)
            && Objects.equals(myAvatarUrl, childTagComment.myAvatarUrl)
            && Objects.equals(isAutoVerify, childTagComment.isAutoVerify)
            && Objects.equals(isBannedToPost, childTagComment.isBannedToPost)
            && Objects.equals(praiseNumber, childTagComment.praiseNumber);
  }

  /**
   * Consistent with equals because it hashes the same fields. Every field is mutable, so changing
   * one while the object is a key in a HashMap or HashSet makes later lookups miss it.
   */
  @Override
  public int hashCode() {
    // Objects.hash boxes the arguments into an array and hashes them in order, treating null as 0.
    // Reordering the arguments changes every hash value but not equality.
    return Objects.hash(commentId, myUid, msgType, msgClientTag, ct, mt, text, textColor, fileName, fileSize, ratio, fileCreateTime, fileModifyTime, oImageUrl, bImageUrl, videoUrl, audioLength, voiceUrl, del, nickname, displayName, cid, parentCommentId, isAnonymous, replyNumber, verifyReplyNumber, isSmsReply, eulogizeCount, verifyStatus, verifyStatusDes, verifyUid, verifyUserName, verifyTime, isEssence, isTop, textLength, delUid, delUserName, delTime, parentDel, parentVerifyStatus, cl, clt, lastChildCt, isReply, isReplyChild, replyTargetCommentId, replyTargetCommentName, childCommentIds, syncTag, myAvatarUrl, isAutoVerify, isBannedToPost, praiseNumber);
  }

  @Override
  public String toString() {
    // Builds a block that opens with "class ChildTagComment {", has one four-space-indented "name:
    // value" line per field, and ends with "}". Null fields print as the word null, and empty
    // strings leave nothing after the colon.
    StringBuilder sb = new StringBuilder();
    sb.append("class ChildTagComment {\n");

    sb.append("    commentId: ").append(toIndentedString(commentId)).append("\n");
    sb.append("    myUid: ").append(toIndentedString(myUid)).append("\n");
    sb.append("    msgType: ").append(toIndentedString(msgType)).append("\n");
    sb.append("    msgClientTag: ").append(toIndentedString(msgClientTag)).append("\n");
    sb.append("    ct: ").append(toIndentedString(ct)).append("\n");
    sb.append("    mt: ").append(toIndentedString(mt)).append("\n");
    sb.append("    text: ").append(toIndentedString(text)).append("\n");
    sb.append("    textColor: ").append(toIndentedString(textColor)).append("\n");
    sb.append("    fileName: ").append(toIndentedString(fileName)).append("\n");
    sb.append("    fileSize: ").append(toIndentedString(fileSize)).append("\n");
    sb.append("    ratio: ").append(toIndentedString(ratio)).append("\n");
    sb.append("    fileCreateTime: ").append(toIndentedString(fileCreateTime)).append("\n");
    sb.append("    fileModifyTime: ").append(toIndentedString(fileModifyTime)).append("\n");
    sb.append("    oImageUrl: ").append(toIndentedString(oImageUrl)).append("\n");
    sb.append("    bImageUrl: ").append(toIndentedString(bImageUrl)).append("\n");
    sb.append("    videoUrl: ").append(toIndentedString(videoUrl)).append("\n");
    sb.append("    audioLength: ").append(toIndentedString(audioLength)).append("\n");
    sb.append("    voiceUrl: ").append(toIndentedString(voiceUrl)).append("\n");
    sb.append("    del: ").append(toIndentedString(del)).append("\n");
    sb.append("    nickname: ").append(toIndentedString(nickname)).append("\n");
    sb.append("    displayName: ").append(toIndentedString(displayName)).append("\n");
    sb.append("    cid: ").append(toIndentedString(cid)).append("\n");
    sb.append("    parentCommentId: ").append(toIndentedString(parentCommentId)).append("\n");
    sb.append("    isAnonymous: ").append(toIndentedString(isAnonymous)).append("\n");
    sb.append("    replyNumber: ").append(toIndentedString(replyNumber)).append("\n");
    sb.append("    verifyReplyNumber: ").append(toIndentedString(verifyReplyNumber)).append("\n");
    sb.append("    isSmsReply: ").append(toIndentedString(isSmsReply)).append("\n");
    sb.append("    eulogizeCount: ").append(toIndentedString(eulogizeCount)).append("\n");
    sb.append("    verifyStatus: ").append(toIndentedString(verifyStatus)).append("\n");
    sb.append("    verifyStatusDes: ").append(toIndentedString(verifyStatusDes)).append("\n");
    sb.append("    verifyUid: ").append(toIndentedString(verifyUid)).append("\n");
    sb.append("    verifyUserName: ").append(toIndentedString(verifyUserName)).append("\n");
    sb.append("    verifyTime: ").append(toIndentedString(verifyTime)).append("\n");
    sb.append("    isEssence: ").append(toIndentedString(isEssence)).append("\n");
    sb.append("    isTop: ").append(toIndentedString(isTop)).append("\n");
    sb.append("    textLength: ").append(toIndentedString(textLength)).append("\n");
    sb.append("    delUid: ").append(toIndentedString(delUid)).append("\n");
    sb.append("    delUserName: ").append(toIndentedString(delUserName)).append("\n");
    sb.append("    delTime: ").append(toIndentedString(delTime)).append("\n");
    sb.append("    parentDel: ").append(toIndentedString(parentDel)).append("\n");
    sb.append("    parentVerifyStatus: ").append(toIndentedString(parentVerifyStatus)).append("\n");
    sb.append("    cl: ").append(toIndentedString(cl)).append("\n");
    sb.append("    clt: ").append(toIndentedString(clt)).append("\n");
    sb.append("    lastChildCt: ").append(toIndentedString(lastChildCt)).append("\n");
    sb.append("    isReply: ").append(toIndentedString(isReply)).append("\n");
    sb.append("    isReplyChild: ").append(toIndentedString(isReplyChild)).append("\n");
    sb.append("    replyTargetCommentId: ").append(toIndentedString(replyTargetCommentId)).append("\n");
    sb.append("    replyTargetCommentName: ").append(toIndentedString(replyTargetCommentName)).append("\n");
    // A list prints through its own toString, so ids a and b appear as "[a, b]". A null list
    // prints as null.
    sb.append("    childCommentIds: ").append(toIndentedString(childCommentIds)).append("\n");
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
    sb.append("    myAvatarUrl: ").append(toIndentedString(myAvatarUrl)).append("\n");
    sb.append("    isAutoVerify: ").append(toIndentedString(isAutoVerify)).append("\n");
    sb.append("    isBannedToPost: ").append(toIndentedString(isBannedToPost)).append("\n");
    sb.append("    praiseNumber: ").append(toIndentedString(praiseNumber)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(Object o) {
    // Returns the literal text "null" so that toString never dereferences a missing value.
    if (o == null) {
      return "null";
    }
    // Each newline gains four spaces after it, so a text of "a\nb" prints as "a" followed by a
    // line "    b", lining up with the other fields. The first line gets no extra indent because
    // the caller has already written the label before it.
    return o.toString().replace("\n", "\n    ");
  }

}
