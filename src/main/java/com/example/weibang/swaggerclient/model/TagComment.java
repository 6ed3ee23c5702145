/*
 * Holds one record as a mutable Java object whose fields Gson fills from, and writes to, JSON
 * under the snake_case keys given by each @SerializedName, including a nested list of
 * ChildTagComment records and a list of id strings. Every field starts with a default, so an
 * object built by the no-argument constructor, or read from JSON that leaves keys out, has values
 * before any setter runs. Each field has a getter, a void setter and a fluent method that returns
 * this for chaining, and the two lists also have add methods that create the list on first use.
 * equals, hashCode and toString all walk the same full field list, so a new field must be added to
 * all three to keep equal objects hashing alike and printing completely.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Implements Serializable so instances can also pass through Java object streams; default Java
 * serialization then writes every non-transient field, including both lists, and writing fails
 * with NotSerializableException if a list element is not itself serializable.
 */
public class TagComment implements Serializable {
  /**
   * Fixed at 1L, so Java deserialization accepts a stream only if it was written with the same
   * value; changing it makes streams written before the change fail with InvalidClassException,
   * while keeping it lets added or removed fields be tolerated.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Strings default to "" rather than null so getters return a non-null value on a fresh object;
   * Gson builds instances through the public no-argument constructor and keeps these defaults for
   * keys absent from the JSON, but a key present with JSON null overwrites the default with null.
   */
  @SerializedName("comment_id")
  private String commentId = "";

  @SerializedName("my_uid")
  private String myUid = "";

  /**
   * One of two Integer fields that start as null rather than a number, along with isAnonymous;
   * Gson with its default settings leaves null fields out when writing JSON, so "msg_type" is
   * absent from output until a value is set.
   */
  @SerializedName("msg_type")
  private Integer msgType = null;

  /**
   * Defaults to the text "0", not "", unlike the other String fields; because equals compares the
   * strings, an object holding "" here is not equal to an otherwise fresh one.
   */
  @SerializedName("msg_client_tag")
  private String msgClientTag = "0";

  /**
   * Stored as a boxed Long defaulting to 0L; the Long range allows values above Integer's limit of
   * 2,147,483,647, and equals uses Objects.equals, so two objects match here only if both hold the
   * same long or both hold null.
   */
  @SerializedName("ct")
  private Long ct = 0L;

  @SerializedName("mt")
  private Long mt = 0L;

  @SerializedName("text")
  private String text = "";

  @SerializedName("text_color")
  private String textColor = "";

  @SerializedName("file_name")
  private String fileName = "";

  /**
   * Kept as text, as are ratio, audioLength and both file time fields, so Gson copies the JSON
   * value in as a string and any arithmetic needs the caller to parse it first.
   */
  @SerializedName("file_size")
  private String fileSize = "";

  @SerializedName("ratio")
  private String ratio = "";

  @SerializedName("file_create_time")
  private String fileCreateTime = "";

  @SerializedName("file_modify_time")
  private String fileModifyTime = "";

  @SerializedName("o_image_url")
  private String oImageUrl = "";

  @SerializedName("b_image_url")
  private String bImageUrl = "";

  @SerializedName("video_url")
  private String videoUrl = "";

  @SerializedName("audio_length")
  private String audioLength = "";

  @SerializedName("voice_url")
  private String voiceUrl = "";

  @SerializedName("del")
  private Integer del = 0;

  @SerializedName("nickname")
  private String nickname = "";

  @SerializedName("display_name")
  private String displayName = "";

  @SerializedName("cid")
  private String cid = "";

  @SerializedName("parent_comment_id")
  private String parentCommentId = "";

  /**
   * Starts as null while the other is_ Integer fields start at 0, so code that unboxes this value,
   * for example getIsAnonymous() == 1, throws NullPointerException on a fresh object or on JSON
   * that leaves "is_anonymous" out.
   */
  @SerializedName("is_anonymous")
  private Integer isAnonymous = null;

  @SerializedName("reply_number")
  private Integer replyNumber = 0;

  @SerializedName("verify_reply_number")
  private Integer verifyReplyNumber = 0;

  @SerializedName("is_sms_reply")
  private Integer isSmsReply = 0;

  /**
   * Separate from praiseNumber; both default to 0 and no code here updates one from the other.
   */
  @SerializedName("eulogize_count")
  private Integer eulogizeCount = 0;

  /**
   * Defaults to 1, like parentVerifyStatus, while the other Integer counters and flags default to
   * 0, so a fresh object already carries 1 in both of these.
   */
  @SerializedName("verify_status")
  private Integer verifyStatus = 1;

  @SerializedName("verify_status_des")
  private String verifyStatusDes = "";

  @SerializedName("verify_uid")
  private String verifyUid = "";

  @SerializedName("verify_user_name")
  private String verifyUserName = "";

  @SerializedName("verify_time")
  private Long verifyTime = 0L;

  @SerializedName("is_essence")
  private Integer isEssence = 0;

  @SerializedName("is_top")
  private Integer isTop = 0;

  @SerializedName("text_length")
  private Integer textLength = 0;

  @SerializedName("del_uid")
  private String delUid = "";

  @SerializedName("del_user_name")
  private String delUserName = "";

  @SerializedName("del_time")
  private Long delTime = 0L;

  @SerializedName("parent_del")
  private Integer parentDel = 0;

  @SerializedName("parent_verify_status")
  private Integer parentVerifyStatus = 1;

  @SerializedName("cl")
  private Integer cl = 0;

  @SerializedName("clt")
  private Long clt = 0L;

  @SerializedName("last_child_ct")
  private Long lastChildCt = 0L;

  @SerializedName("is_reply")
  private Integer isReply = 0;

  @SerializedName("is_reply_child")
  private Integer isReplyChild = 0;

  @SerializedName("reply_target_comment_id")
  private String replyTargetCommentId = "";

  @SerializedName("reply_target_comment_name")
  private String replyTargetCommentName = "";

  /**
   * Null until set or until addChildCommentsItem creates an ArrayList; equals treats null and an
   * empty list as different, so an object read from JSON with "child_comments": [] is not equal to
   * one read from JSON where the key was missing.
   */
  @SerializedName("child_comments")
  private List<ChildTagComment> childComments = null;

  /**
   * Holds plain id strings next to childComments; no code here keeps the two lists in step, so
   * adding to one leaves the other unchanged.
   */
  @SerializedName("child_comment_ids")
  private List<String> childCommentIds = null;

  @SerializedName("sync_tag")
  private String syncTag = "";

  @SerializedName("my_avatar_url")
  private String myAvatarUrl = "";

  @SerializedName("is_auto_verify")
  private Integer isAutoVerify = 0;

  @SerializedName("is_banned_to_post")
  private Integer isBannedToPost = 0;

  @SerializedName("praise_number")
  private Integer praiseNumber = 0;

  /**
   * Gson uses this public no-argument constructor to create instances, which is why the field
   * initializers above take effect for JSON keys that are missing.
   */
  public TagComment() {
  }

  public String getAudioLength() {
    return audioLength;
  }

  /**
   * Fluent form of setAudioLength: it assigns the same field and returns this, so calls chain,
   * e.g. new TagComment().audioLength("12").text("hi") yields one object with both fields set.
   */
  public TagComment audioLength(String audioLength) {
    this.audioLength = audioLength;
    return this;
  }

  /**
   * Void counterpart of audioLength(String) that writes the same field; this getter, fluent method
   * and setter pattern repeats for every field below, so the forms can be mixed freely on one
   * object.
   */
  public void setAudioLength(String audioLength) {
    this.audioLength = audioLength;
  }

  public String getBImageUrl() {
    return bImageUrl;
  }

  public TagComment bImageUrl(String bImageUrl) {
    this.bImageUrl = bImageUrl;
    return this;
  }

  public void setBImageUrl(String bImageUrl) {
    this.bImageUrl = bImageUrl;
  }

  /**
   * Returns the stored list itself, not a copy, so adding or removing through it changes this
   * object and its equals and hashCode results.
   */
  public List<String> getChildCommentIds() {
    return childCommentIds;
  }

  /**
   * Stores the caller's list reference as given, so later changes the caller makes to that list
   * show up here and in any other object sharing it.
   */
  public TagComment childCommentIds(List<String> childCommentIds) {
    this.childCommentIds = childCommentIds;
    return this;
  }

  public void setChildCommentIds(List<String> childCommentIds) {
    this.childCommentIds = childCommentIds;
  }

  /**
   * Creates an ArrayList on first use so callers need not check for null; starting from null,
   * adding "a" then "b" yields ["a", "b"]. Duplicates and null items are appended without checks,
   * and if the stored list came from a setter and is fixed-size, such as one from Arrays.asList,
   * add throws UnsupportedOperationException.
   */
  public TagComment addChildCommentIdsItem(String childCommentIdsItem) {
    if (this.childCommentIds == null) {
      this.childCommentIds = new ArrayList<>();
    }
    this.childCommentIds.add(childCommentIdsItem);
    return this;
  }

  public List<ChildTagComment> getChildComments() {
    return childComments;
  }

  public TagComment childComments(List<ChildTagComment> childComments) {
    this.childComments = childComments;
    return this;
  }

  public void setChildComments(List<ChildTagComment> childComments) {
    this.childComments = childComments;
  }

  /**
   * Same lazy creation for the nested records: the first call on a fresh object replaces the null
   * field with a new ArrayList, later calls append in call order, and the list is shared with any
   * caller that passed it in through childComments or setChildComments.
   */
  public TagComment addChildCommentsItem(ChildTagComment childCommentsItem) {
    if (this.childComments == null) {
      this.childComments = new ArrayList<>();
    }
    this.childComments.add(childCommentsItem);
    return this;
  }

  public String getCid() {
    return cid;
  }

  public TagComment cid(String cid) {
    this.cid = cid;
    return this;
  }

  public void setCid(String cid) {
    this.cid = cid;
  }

  public Integer getCl() {
    return cl;
  }

  public TagComment cl(Integer cl) {
    this.cl = cl;
    return this;
  }

  public void setCl(Integer cl) {
    this.cl = cl;
  }

  public Long getClt() {
    return clt;
  }

  public TagComment clt(Long clt) {
    this.clt = clt;
    return this;
  }

  public void setClt(Long clt) {
    this.clt = clt;
  }

  public String getCommentId() {
    return commentId;
  }

  public TagComment commentId(String commentId) {
    this.commentId = commentId;
    return this;
  }

  public void setCommentId(String commentId) {
    this.commentId = commentId;
  }

  public Long getCt() {
    return ct;
  }

  public TagComment ct(Long ct) {
    this.ct = ct;
    return this;
  }

  public void setCt(Long ct) {
    this.ct = ct;
  }

  /**
   * Returns a boxed Integer that may be null after setDel(null) or a JSON null, so unboxing it
   * into an int throws NullPointerException; compare with equals or Objects.equals rather than ==,
   * which compares references for boxed values outside the cached range -128 to 127.
   */
  public Integer getDel() {
    return del;
  }

  public TagComment del(Integer del) {
    this.del = del;
    return this;
  }

  public void setDel(Integer del) {
    this.del = del;
  }

  /**
   * Returns 0L on a fresh object; as with every Long getter here, values from two objects should
   * be compared with equals, since == on Long objects compares references beyond the cached range.
   */
  public Long getDelTime() {
    return delTime;
  }

  public TagComment delTime(Long delTime) {
    this.delTime = delTime;
    return this;
  }

  public void setDelTime(Long delTime) {
    this.delTime = delTime;
  }

  public String getDelUid() {
    return delUid;
  }

  public TagComment delUid(String delUid) {
    this.delUid = delUid;
    return this;
  }

  public void setDelUid(String delUid) {
    this.delUid = delUid;
  }

  public String getDelUserName() {
    return delUserName;
  }

  public TagComment delUserName(String delUserName) {
    this.delUserName = delUserName;
    return this;
  }

  public void setDelUserName(String delUserName) {
    this.delUserName = delUserName;
  }

  public String getDisplayName() {
    return displayName;
  }

  public TagComment displayName(String displayName) {
    this.displayName = displayName;
    return this;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public Integer getEulogizeCount() {
    return eulogizeCount;
  }

  public TagComment eulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
    return this;
  }

  public void setEulogizeCount(Integer eulogizeCount) {
    this.eulogizeCount = eulogizeCount;
  }

  public String getFileCreateTime() {
    return fileCreateTime;
  }

  public TagComment fileCreateTime(String fileCreateTime) {
    this.fileCreateTime = fileCreateTime;
    return this;
  }

  public void setFileCreateTime(String fileCreateTime) {
    this.fileCreateTime = fileCreateTime;
  }

  public String getFileModifyTime() {
    return fileModifyTime;
  }

  public TagComment fileModifyTime(String fileModifyTime) {
    this.fileModifyTime = fileModifyTime;
    return this;
  }

  public void setFileModifyTime(String fileModifyTime) {
    this.fileModifyTime = fileModifyTime;
  }

  public String getFileName() {
    return fileName;
  }

  public TagComment fileName(String fileName) {
    this.fileName = fileName;
    return this;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  public String getFileSize() {
    return fileSize;
  }

  public TagComment fileSize(String fileSize) {
    this.fileSize = fileSize;
    return this;
  }

  public void setFileSize(String fileSize) {
    this.fileSize = fileSize;
  }

  /**
   * Returns null on a fresh object because isAnonymous has no numeric default, so check for null
   * before unboxing.
   */
  public Integer getIsAnonymous() {
    return isAnonymous;
  }

  public TagComment isAnonymous(Integer isAnonymous) {
    this.isAnonymous = isAnonymous;
    return this;
  }

  public void setIsAnonymous(Integer isAnonymous) {
    this.isAnonymous = isAnonymous;
  }

  public Integer getIsAutoVerify() {
    return isAutoVerify;
  }

  public TagComment isAutoVerify(Integer isAutoVerify) {
    this.isAutoVerify = isAutoVerify;
    return this;
  }

  public void setIsAutoVerify(Integer isAutoVerify) {
    this.isAutoVerify = isAutoVerify;
  }

  public Integer getIsBannedToPost() {
    return isBannedToPost;
  }

  public TagComment isBannedToPost(Integer isBannedToPost) {
    this.isBannedToPost = isBannedToPost;
    return this;
  }

  public void setIsBannedToPost(Integer isBannedToPost) {
    this.isBannedToPost = isBannedToPost;
  }

  public Integer getIsEssence() {
    return isEssence;
  }

  public TagComment isEssence(Integer isEssence) {
    this.isEssence = isEssence;
    return this;
  }

  public void setIsEssence(Integer isEssence) {
    this.isEssence = isEssence;
  }

  public Integer getIsReply() {
    return isReply;
  }

  public TagComment isReply(Integer isReply) {
    this.isReply = isReply;
    return this;
  }

  public void setIsReply(Integer isReply) {
    this.isReply = isReply;
  }

  public Integer getIsReplyChild() {
    return isReplyChild;
  }

  public TagComment isReplyChild(Integer isReplyChild) {
    this.isReplyChild = isReplyChild;
    return this;
  }

  public void setIsReplyChild(Integer isReplyChild) {
    this.isReplyChild = isReplyChild;
  }

  public Integer getIsSmsReply() {
    return isSmsReply;
  }

  public TagComment isSmsReply(Integer isSmsReply) {
    this.isSmsReply = isSmsReply;
    return this;
  }

  public void setIsSmsReply(Integer isSmsReply) {
    this.isSmsReply = isSmsReply;
  }

  public Integer getIsTop() {
    return isTop;
  }

  public TagComment isTop(Integer isTop) {
    this.isTop = isTop;
    return this;
  }

  public void setIsTop(Integer isTop) {
    this.isTop = isTop;
  }

  public Long getLastChildCt() {
    return lastChildCt;
  }

  public TagComment lastChildCt(Long lastChildCt) {
    this.lastChildCt = lastChildCt;
    return this;
  }

  public void setLastChildCt(Long lastChildCt) {
    this.lastChildCt = lastChildCt;
  }

  /**
   * Returns "0" on a fresh object, the only String getter whose default is not empty.
   */
  public String getMsgClientTag() {
    return msgClientTag;
  }

  public TagComment msgClientTag(String msgClientTag) {
    this.msgClientTag = msgClientTag;
    return this;
  }

  public void setMsgClientTag(String msgClientTag) {
    this.msgClientTag = msgClientTag;
  }

  /**
   * Returns null on a fresh object, and stays null after Gson reads JSON without "msg_type".
   */
  public Integer getMsgType() {
    return msgType;
  }

  public TagComment msgType(Integer msgType) {
    this.msgType = msgType;
    return this;
  }

  public void setMsgType(Integer msgType) {
    this.msgType = msgType;
  }

  public Long getMt() {
    return mt;
  }

  public TagComment mt(Long mt) {
    this.mt = mt;
    return this;
  }

  public void setMt(Long mt) {
    this.mt = mt;
  }

  public String getMyAvatarUrl() {
    return myAvatarUrl;
  }

  public TagComment myAvatarUrl(String myAvatarUrl) {
    this.myAvatarUrl = myAvatarUrl;
    return this;
  }

  public void setMyAvatarUrl(String myAvatarUrl) {
    this.myAvatarUrl = myAvatarUrl;
  }

  public String getMyUid() {
    return myUid;
  }

  public TagComment myUid(String myUid) {
    this.myUid = myUid;
    return this;
  }

  public void setMyUid(String myUid) {
    this.myUid = myUid;
  }

  public String getNickname() {
    return nickname;
  }

  public TagComment nickname(String nickname) {
    this.nickname = nickname;
    return this;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  /**
   * Gson reads and writes the oImageUrl field directly, so the JSON key stays "o_image_url"
   * whatever these accessors are called; the same holds for getBImageUrl and "b_image_url".
   */
  public String getOImageUrl() {
    return oImageUrl;
  }

  public TagComment oImageUrl(String oImageUrl) {
    this.oImageUrl = oImageUrl;
    return this;
  }

  public void setOImageUrl(String oImageUrl) {
    this.oImageUrl = oImageUrl;
  }

  public String getParentCommentId() {
    return parentCommentId;
  }

  public TagComment parentCommentId(String parentCommentId) {
    this.parentCommentId = parentCommentId;
    return this;
  }

  public void setParentCommentId(String parentCommentId) {
    this.parentCommentId = parentCommentId;
  }

  public Integer getParentDel() {
    return parentDel;
  }

  public TagComment parentDel(Integer parentDel) {
    this.parentDel = parentDel;
    return this;
  }

  public void setParentDel(Integer parentDel) {
    this.parentDel = parentDel;
  }

  public Integer getParentVerifyStatus() {
    return parentVerifyStatus;
  }

  public TagComment parentVerifyStatus(Integer parentVerifyStatus) {
    this.parentVerifyStatus = parentVerifyStatus;
    return this;
  }

  public void setParentVerifyStatus(Integer parentVerifyStatus) {
    this.parentVerifyStatus = parentVerifyStatus;
  }

  public Integer getPraiseNumber() {
    return praiseNumber;
  }

  public TagComment praiseNumber(Integer praiseNumber) {
    this.praiseNumber = praiseNumber;
    return this;
  }

  public void setPraiseNumber(Integer praiseNumber) {
    this.praiseNumber = praiseNumber;
  }

  public String getRatio() {
    return ratio;
  }

  public TagComment ratio(String ratio) {
    this.ratio = ratio;
    return this;
  }

  public void setRatio(String ratio) {
    this.ratio = ratio;
  }

  /**
   * No code here ties this count to the size of childComments or childCommentIds; adding items
   * through the add methods leaves it unchanged.
   */
  public Integer getReplyNumber() {
    return replyNumber;
  }

  public TagComment replyNumber(Integer replyNumber) {
    this.replyNumber = replyNumber;
    return this;
  }

  public void setReplyNumber(Integer replyNumber) {
    this.replyNumber = replyNumber;
  }

  public String getReplyTargetCommentId() {
    return replyTargetCommentId;
  }

  public TagComment replyTargetCommentId(String replyTargetCommentId) {
    this.replyTargetCommentId = replyTargetCommentId;
    return this;
  }

  public void setReplyTargetCommentId(String replyTargetCommentId) {
    this.replyTargetCommentId = replyTargetCommentId;
  }

  public String getReplyTargetCommentName() {
    return replyTargetCommentName;
  }

  public TagComment replyTargetCommentName(String replyTargetCommentName) {
    this.replyTargetCommentName = replyTargetCommentName;
    return this;
  }

  public void setReplyTargetCommentName(String replyTargetCommentName) {
    this.replyTargetCommentName = replyTargetCommentName;
  }

  public String getSyncTag() {
    return syncTag;
  }

  public TagComment syncTag(String syncTag) {
    this.syncTag = syncTag;
    return this;
  }

  public void setSyncTag(String syncTag) {
    this.syncTag = syncTag;
  }

  public String getText() {
    return text;
  }

  public TagComment text(String text) {
    this.text = text;
    return this;
  }

  public void setText(String text) {
    this.text = text;
  }

  public String getTextColor() {
    return textColor;
  }

  public TagComment textColor(String textColor) {
    this.textColor = textColor;
    return this;
  }

  public void setTextColor(String textColor) {
    this.textColor = textColor;
  }

  /**
   * setText does not touch this field, so text and textLength change independently and a caller
   * must set each one.
   */
  public Integer getTextLength() {
    return textLength;
  }

  public TagComment textLength(Integer textLength) {
    this.textLength = textLength;
    return this;
  }

  public void setTextLength(Integer textLength) {
    this.textLength = textLength;
  }

  public Integer getVerifyReplyNumber() {
    return verifyReplyNumber;
  }

  public TagComment verifyReplyNumber(Integer verifyReplyNumber) {
    this.verifyReplyNumber = verifyReplyNumber;
    return this;
  }

  public void setVerifyReplyNumber(Integer verifyReplyNumber) {
    this.verifyReplyNumber = verifyReplyNumber;
  }

  public Integer getVerifyStatus() {
    return verifyStatus;
  }

  public TagComment verifyStatus(Integer verifyStatus) {
    this.verifyStatus = verifyStatus;
    return this;
  }

  public void setVerifyStatus(Integer verifyStatus) {
    this.verifyStatus = verifyStatus;
  }

  public String getVerifyStatusDes() {
    return verifyStatusDes;
  }

  public TagComment verifyStatusDes(String verifyStatusDes) {
    this.verifyStatusDes = verifyStatusDes;
    return this;
  }

  public void setVerifyStatusDes(String verifyStatusDes) {
    this.verifyStatusDes = verifyStatusDes;
  }

  public String getVerifyUid() {
    return verifyUid;
  }

  public TagComment verifyUid(String verifyUid) {
    this.verifyUid = verifyUid;
    return this;
  }

  public void setVerifyUid(String verifyUid) {
    this.verifyUid = verifyUid;
  }

  public String getVerifyUserName() {
    return verifyUserName;
  }

  public TagComment verifyUserName(String verifyUserName) {
    this.verifyUserName = verifyUserName;
    return this;
  }

  public void setVerifyUserName(String verifyUserName) {
    this.verifyUserName = verifyUserName;
  }

  public Long getVerifyTime() {
    return verifyTime;
  }

  public TagComment verifyTime(Long verifyTime) {
    this.verifyTime = verifyTime;
    return this;
  }

  public void setVerifyTime(Long verifyTime) {
    this.verifyTime = verifyTime;
  }

  public String getVideoUrl() {
    return videoUrl;
  }

  public TagComment videoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
    return this;
  }

  public void setVideoUrl(String videoUrl) {
    this.videoUrl = videoUrl;
  }

  public String getVoiceUrl() {
    return voiceUrl;
  }

  public TagComment voiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
    return this;
  }

  public void setVoiceUrl(String voiceUrl) {
    this.voiceUrl = voiceUrl;
  }

  /**
   * Value equality across every field, so two objects built separately with the same field values
   * are equal.
   */
  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Exact class check instead of instanceof, so an instance of a subclass is never equal to a
    // TagComment even with identical fields, which keeps equals symmetric.
    if (o == null || TagComment.class != o.getClass()) {
      return false;
    }
    TagComment tagComment = (TagComment) o;
    // Objects.equals treats two nulls as equal and never calls a method on null; the chain stops
    // at the first differing field, and the lists compare element by element in order, so ["a",
    // "b"] against ["b", "a"] makes two objects unequal.
    return Objects.equals(this.commentId, tagComment.commentId) &&
        Objects.equals(this.myUid, tagComment.myUid) &&
        Objects.equals(this.msgType, tagComment.msgType) &&
        Objects.equals(this.msgClientTag, tagComment.msgClientTag) &&
        Objects.equals(this.ct, tagComment.ct) &&
        Objects.equals(this.mt, tagComment.mt) &&
        Objects.equals(this.text, tagComment.text) &&
        Objects.equals(this.textColor, tagComment.textColor) &&
        Objects.equals(this.fileName, tagComment.fileName) &&
        Objects.equals(this.fileSize, tagComment.fileSize) &&
        Objects.equals(this.ratio, tagComment.ratio) &&
        Objects.equals(this.fileCreateTime, tagComment.fileCreateTime) &&
        Objects.equals(this.fileModifyTime, tagComment.fileModifyTime) &&
        Objects.equals(this.oImageUrl, tagComment.oImageUrl) &&
        Objects.equals(this.bImageUrl, tagComment.bImageUrl) &&
        Objects.equals(this.videoUrl, tagComment.videoUrl) &&
        Objects.equals(this.audioLength, tagComment.audioLength) &&
        Objects.equals(this.voiceUrl, tagComment.voiceUrl) &&
        Objects.equals(this.del, tagComment.del) &&
        Objects.equals(this.nickname, tagComment.nickname) &&
        Objects.equals(this.displayName, tagComment.displayName) &&
        Objects.equals(this.cid, tagComment.cid) &&
        Objects.equals(this.parentCommentId, tagComment.parentCommentId) &&
        Objects.equals(this.isAnonymous, tagComment.isAnonymous) &&
        Objects.equals(this.replyNumber, tagComment.replyNumber) &&
        Objects.equals(this.verifyReplyNumber, tagComment.verifyReplyNumber) &&
        Objects.equals(this.isSmsReply, tagComment.isSmsReply) &&
        Objects.equals(this.eulogizeCount, tagComment.eulogizeCount) &&
        Objects.equals(this.verifyStatus, tagComment.verifyStatus) &&
        Objects.equals(this.verifyStatusDes, tagComment.verifyStatusDes) &&
        Objects.equals(this.verifyUid, tagComment.verifyUid) &&
        Objects.equals(this.verifyUserName, tagComment.verifyUserName) &&
        Objects.equals(this.verifyTime, tagComment.verifyTime) &&
        Objects.equals(this.isEssence, tagComment.isEssence) &&
        Objects.equals(this.isTop, tagComment.isTop) &&
        Objects.equals(this.textLength, tagComment.textLength) &&
        Objects.equals(this.delUid, tagComment.delUid) &&
        Objects.equals(this.delUserName, tagComment.delUserName) &&
        Objects.equals(this.delTime, tagComment.delTime) &&
        Objects.equals(this.parentDel, tagComment.parentDel) &&
        Objects.equals(this.parentVerifyStatus, tagComment.parentVerifyStatus) &&
        Objects.equals(this.cl, tagComment.cl) &&
        Objects.equals(this.clt, tagComment.clt) &&
        Objects.equals(this.lastChildCt, tagComment.lastChildCt) &&
        Objects.equals(this.isReply, tagComment.isReply) &&
        Objects.equals(this.isReplyChild, tagComment.isReplyChild) &&
        Objects.equals(this.replyTargetCommentId, tagComment.replyTargetCommentId) &&
        Objects.equals(this.replyTargetCommentName, tagComment.replyTargetCommentName) &&
        Objects.equals(this.childComments, tagComment.childComments) &&
        Objects.equals(this.childCommentIds, tagComment.childCommentIds) &&
        Objects.equals(this.syncTag, tagComment.syncTag) &&
        Objects.equals(this.myAvatarUrl, tagComment.myAvatarUrl) &&
        Objects.equals(this.isAutoVerify, tagComment.isAutoVerify) &&
        Objects.equals(this.isBannedToPost, tagComment.isBannedToPost) &&
        Objects.equals(this.praiseNumber, tagComment.praiseNumber);
  }

  /**
   * Uses exactly the fields equals uses, so equal objects share a hash code; since every field is
   * mutable, changing one after the object is put in a HashSet or used as a HashMap key can leave
   * it unfindable there.
   */
  @Override
  public int hashCode() {
    // Objects.hash puts the values in an array and folds them as 31 * result + element hash
    // starting from 1, with null counting as 0; list fields contribute List.hashCode, which
    // depends on element order.
    return Objects.hash(commentId, myUid, msgType, msgClientTag, ct, mt, text, textColor, fileName, fileSize, ratio, fileCreateTime, fileModifyTime, oImageUrl, bImageUrl, videoUrl, audioLength, voiceUrl, del, nickname, displayName, cid, parentCommentId, isAnonymous, replyNumber, verifyReplyNumber, isSmsReply, eulogizeCount, verifyStatus, verifyStatusDes, verifyUid, verifyUserName, verifyTime, isEssence, isTop, textLength, delUid, delUserName, delTime, parentDel, parentVerifyStatus, cl, clt, lastChildCt, isReply, isReplyChild, replyTargetCommentId, replyTargetCommentName, childComments, childCommentIds, syncTag, myAvatarUrl, isAutoVerify, isBannedToPost, praiseNumber);
  }

  /**
   * Builds a multi-line dump with one "    name: value" line per field between "class TagComment
   * {" and "}", using Java field names rather than JSON keys.
   */
  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class TagComment {\n");
    
    // Each value goes through toIndentedString so a null prints as the word null and a value
    // spanning several lines stays indented inside this block.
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
    // For an ArrayList, as the add methods create, the value prints as [x, y] using each element's
    // toString, and any line breaks inside that text are indented by toIndentedString.
    sb.append("    childComments: ").append(toIndentedString(childComments)).append("\n");
    sb.append("    childCommentIds: ").append(toIndentedString(childCommentIds)).append("\n");
    sb.append("    syncTag: ").append(toIndentedString(syncTag)).append("\n");
    sb.append("    myAvatarUrl: ").append(toIndentedString(myAvatarUrl)).append("\n");
    sb.append("    isAutoVerify: ").append(toIndentedString(isAutoVerify)).append("\n");
    sb.append("    isBannedToPost: ").append(toIndentedString(isBannedToPost)).append("\n");
    sb.append("    praiseNumber: ").append(toIndentedString(praiseNumber)).append("\n");
    // No newline follows the closing brace, so when this text is itself indented by an enclosing
    // toIndentedString, nothing is left trailing after the brace.
    sb.append("}");
    return sb.toString();
  }

  /**
   * Convert the given object to string with each line indented by 4 spaces
   * (except the first line).
   */
  private String toIndentedString(java.lang.Object o) {
    // Returns the text "null" instead of calling toString on null, which would throw
    // NullPointerException.
    if (o == null) {
      return "null";
    }
    // Every "\n" becomes "\n" plus four spaces, so continuation lines line up with the field
    // labels; text "hi\nthere" prints as "    text: hi" followed by "    there". Only "\n" is
    // matched, so a "\r" before it stays in place.
    return o.toString().replace("\n", "\n    ");
  }

}
