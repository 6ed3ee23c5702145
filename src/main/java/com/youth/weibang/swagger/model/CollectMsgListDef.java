/*
 * Holds one collected message as Gson maps it from JSON, with snake_case keys bound to fields
 * through SerializedName. The common fields identify the collection, sender, recipient and message
 * type. The remaining groups carry text, image, audio, file, card, web-share and source-group
 * data, and a given message fills only some of them. Each field has a plain getter and setter plus
 * a fluent setter that returns this. equals and hashCode use only seven identity fields, so two
 * copies that differ in content or timestamps still compare equal.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.Pos;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable, so every field type, including Pos and ShareMediaMsgDef, must also be
 * serializable for Java serialization of an instance to succeed.
 */
public class CollectMsgListDef implements Serializable {

    /**
     * Fixed Java serialization version; changing it stops instances serialized earlier from being
     * read back.
     */
    private static final long serialVersionUID = 1L;

    // 收藏唯一ID
    @SerializedName("collect_id")
    private String collectId = "";
    // 收藏的用户ID
    @SerializedName("collect_uid")
    private String collectUid = "";
    // 收藏消息的唯一ID
    @SerializedName("msg_id")
    private String msgId = "";
    // 消息发送者ID
    @SerializedName("sender_uid")
    private String senderUid = "";
    // 消息接收者ID
    @SerializedName("recipient_id")
    private String recipientId = "";
    // 消息接受者名称
    @SerializedName("recipient_name")
    private String recipientName = "";
    // 消息类型
    @SerializedName("msg_type")
    private Integer msgType = 0;
    /**
     * Boxed Long with a 0L default; like every other timestamp here, it is left out of equals and
     * hashCode.
     */
    @SerializedName("send_time")
    private Long sendTime = 0L;


    //------------------> 文本消息 <----------------------
    // 消息内容
    @SerializedName("text_content")
    private String textContent = "";
    // 文本颜色
    @SerializedName("text_color")
    private String textColor = "";

    //------------------> 图片消息 <----------------------
    @SerializedName("o_url")
    private String oUrl = "";
    /**
     * Paired with oUrl above; neither URL takes part in equality.
     */
    @SerializedName("b_url")
    private String bUrl = "";

    //------------------> 语音消息 <----------------------
    @SerializedName("audio_length")
    private String audioLength = "";

    //------------------> 文件消息 <----------------------
    // 文件名
    @SerializedName("file_name")
    private String fileName = "";

    //------------------> 名片消息 <----------------------
    @SerializedName("card_msg")
    private String cardMsgJson = null;

    //------------------> 收藏网页消息 <----------------------
    @SerializedName("share_media_msg")
    private ShareMediaMsgDef shareMediaMsg = null;

    //------------------> 收藏来源信息 <----------------------
    // 消息接受通道的名称
    @SerializedName("channel_name")
    private String channelName = "";
    // 群组ID
    @SerializedName("org_id")
    private String orgId = "";
    // 群组名称
    @SerializedName("org_name")
    private String orgName = "";
    // 群组头像
    @SerializedName("org_avatar")
    private String orgAvatar = "";
    // 行业ID
    @SerializedName("industry_id")
    private String industryId = "";
    // 部门名称
    @SerializedName("ds_name")
    private String dsName = "";
    // 部门头像
    @SerializedName("ds_avatar_url")
    private String dsAvatarUrl = "";
    // 收藏时间
    @SerializedName("collect_time")
    private Long collectTime = 0L;
    // 收藏是否已删除
    @SerializedName("del")
    private Integer del = 0;
    // 收藏删除时间。
    @SerializedName("del_time")
    private Long delTime = 0L;
    // 位置信息
    @SerializedName("pos")
    private Pos pos = null;

    /**
     * Gson uses this no-arg constructor when one is present, so keys missing from the JSON keep
     * the initialised defaults. Those are empty strings and zeros, and null only for cardMsgJson,
     * shareMediaMsg and pos. An explicit JSON null still sets a field to null.
     */
    public CollectMsgListDef() {
    }

    /**
     * 收藏唯一ID
     * @return collectId
     **/
    public String getCollectId() {
        return collectId;
    }

    /**
     * collectId must stay non-null, since equals and hashCode call methods on it directly.
     */
    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    /**
     * Fluent form of the setter: it assigns and returns this, so calls chain, e.g. new
     * CollectMsgListDef().collectId(a).msgId(b).
     */
    public CollectMsgListDef collectId(String collectId) {
        this.collectId = collectId;
        return this;
    }

    /**
     * 收藏的用户ID
     * @return collectUid
     **/
    public String getCollectUid() {
        return collectUid;
    }

    /**
     * Changing an equality field such as collectUid alters hashCode, so an instance already held
     * in a HashSet or as a HashMap key would no longer be found. Remove it before the change and
     * add it back after.
     */
    public void setCollectUid(String collectUid) {
        this.collectUid = collectUid;
    }

    public CollectMsgListDef collectUid(String collectUid) {
        this.collectUid = collectUid;
        return this;
    }

    /**
     * 收藏消息的唯一ID
     * @return msgId
     **/
    public String getMsgId() {
        return msgId;
    }

    /**
     * msgId also feeds equals and hashCode and must likewise stay non-null.
     */
    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public CollectMsgListDef msgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    /**
     * 消息发送者ID
     * @return senderUid
     **/
    public String getSenderUid() {
        return senderUid;
    }

    /**
     * senderUid takes part in equals, so a changed sender makes two otherwise identical
     * collections unequal.
     */
    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public CollectMsgListDef senderUid(String senderUid) {
        this.senderUid = senderUid;
        return this;
    }

    /**
     * 消息接收者ID
     * @return recipientId
     **/
    public String getRecipientId() {
        return recipientId;
    }

    /**
     * recipientId is the last string id checked before msgType in equals.
     */
    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public CollectMsgListDef recipientId(String recipientId) {
        this.recipientId = recipientId;
        return this;
    }

    /**
     * 消息接收者名称
     * @return recipientName
     **/
    public String getRecipientName() {
        return recipientName;
    }

    /**
     * recipientName is outside equality, so renaming a recipient leaves two copies equal.
     */
    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public CollectMsgListDef recipientName(String recipientName) {
        this.recipientName = recipientName;
        return this;
    }

    /**
     * 消息类型
     * @return msgType
     **/
    public Integer getMsgType() {
        return msgType;
    }

    /**
     * msgType is compared with Integer.equals, so values compare by number, not by boxed identity;
     * a null here makes equals and hashCode throw.
     */
    public void setMsgType(Integer msgType) {
        this.msgType = msgType;
    }

    public CollectMsgListDef msgType(Integer msgType) {
        this.msgType = msgType;
        return this;
    }

    /**
     * 消息发送时间
     * @return sendTime
     **/
    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public CollectMsgListDef sendTime(Long sendTime) {
        this.sendTime = sendTime;
        return this;
    }

    /**
     * 消息内容
     * @return textContent
     **/
    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public CollectMsgListDef textContent(String textContent) {
        this.textContent = textContent;
        return this;
    }

    /**
     * 文本颜色
     * @return textColor
     **/
    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public CollectMsgListDef textColor(String textColor) {
        this.textColor = textColor;
        return this;
    }

    /**
     * @return oUrl
     **/
    public String getOUrl() {
        return oUrl;
    }

    public void setOUrl(String oUrl) {
        this.oUrl = oUrl;
    }

    public CollectMsgListDef oUrl(String oUrl) {
        this.oUrl = oUrl;
        return this;
    }

    /**
     * @return bUrl
     **/
    public String getBUrl() {
        return bUrl;
    }

    public void setBUrl(String bUrl) {
        this.bUrl = bUrl;
    }

    public CollectMsgListDef bUrl(String bUrl) {
        this.bUrl = bUrl;
        return this;
    }

    /**
     * 语音时长
     * @return audioLength
     **/
    public String getAudioLength() {
        return audioLength;
    }

    /**
     * Typed as String, so callers must parse it before any arithmetic.
     */
    public void setAudioLength(String audioLength) {
        this.audioLength = audioLength;
    }

    public CollectMsgListDef audioLength(String audioLength) {
        this.audioLength = audioLength;
        return this;
    }

    /**
     * 文件名
     * @return fileName
     **/
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public CollectMsgListDef fileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    /**
     * 消息接受通道的名称
     * @return channelName
     **/
    public String getChannelName() {
        return channelName;
    }

    /**
     * From here down, the channel, group and department display fields stay outside equality,
     * apart from orgId.
     */
    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public CollectMsgListDef channelName(String channelName) {
        this.channelName = channelName;
        return this;
    }

    /**
     * 群组ID
     * @return orgId
     **/
    public String getOrgId() {
        return orgId;
    }

    /**
     * orgId is the only source-group field used in equals and hashCode and must stay non-null.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public CollectMsgListDef orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    /**
     * 群组名称
     * @return orgName
     **/
    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public CollectMsgListDef orgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    /**
     * 群组头像
     * @return orgAvatar
     **/
    public String getOrgAvatar() {
        return orgAvatar;
    }

    public void setOrgAvatar(String orgAvatar) {
        this.orgAvatar = orgAvatar;
    }

    public CollectMsgListDef orgAvatar(String orgAvatar) {
        this.orgAvatar = orgAvatar;
        return this;
    }

    /**
     * 行业ID
     * @return industryId
     **/
    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public CollectMsgListDef industryId(String industryId) {
        this.industryId = industryId;
        return this;
    }

    /**
     * 部门名称
     * @return dsName
     **/
    public String getDsName() {
        return dsName;
    }

    public void setDsName(String dsName) {
        this.dsName = dsName;
    }

    public CollectMsgListDef dsName(String dsName) {
        this.dsName = dsName;
        return this;
    }

    /**
     * 部门头像
     * @return dsAvatarUrl
     **/
    public String getDsAvatarUrl() {
        return dsAvatarUrl;
    }

    public void setDsAvatarUrl(String dsAvatarUrl) {
        this.dsAvatarUrl = dsAvatarUrl;
    }

    public CollectMsgListDef dsAvatarUrl(String dsAvatarUrl) {
        this.dsAvatarUrl = dsAvatarUrl;
        return this;
    }

    /**
     * 收藏时间
     * @return collectTime
     **/
    public Long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(Long collectTime) {
        this.collectTime = collectTime;
    }

    public CollectMsgListDef collectTime(Long collectTime) {
        this.collectTime = collectTime;
        return this;
    }

    /**
     * 收藏是否已删除
     * @return del
     **/
    public Integer getDel() {
        return del;
    }

    /**
     * Boxed Integer defaulting to 0; equals ignores it, so a deleted copy and a live copy of the
     * same collection compare equal.
     */
    public void setDel(Integer del) {
        this.del = del;
    }

    public CollectMsgListDef del(Integer del) {
        this.del = del;
        return this;
    }

    /**
     * 收藏删除时间。
     * @return delTime
     **/
    public Long getDelTime() {
        return delTime;
    }

    /**
     * delTime stays 0L unless the JSON sets it and, like del, is ignored by equality.
     */
    public void setDelTime(Long delTime) {
        this.delTime = delTime;
    }

    public CollectMsgListDef delTime(Long delTime) {
        this.delTime = delTime;
        return this;
    }

    /**
     * 位置信息
     * @return pos
     **/
    public Pos getPos() {
        // Null when the JSON carried no pos key.
        return pos;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }

    public CollectMsgListDef pos(Pos pos) {
        this.pos = pos;
        return this;
    }

    /**
     * May return null, because this field defaults to null rather than an empty string; check it
     * before use.
     */
    public String getCardMsgJson() {
        return cardMsgJson;
    }

    public void setCardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
    }

    public CollectMsgListDef cardMsgJson(String cardMsgJson) {
        this.cardMsgJson = cardMsgJson;
        return this;
    }

    /**
     * Also null unless the JSON carries share_media_msg.
     */
    public ShareMediaMsgDef getShareMediaMsg() {
        return shareMediaMsg;
    }

    public void setShareMediaMsg(ShareMediaMsgDef shareMediaMsg) {
        this.shareMediaMsg = shareMediaMsg;
    }

    public CollectMsgListDef shareMediaMsg(ShareMediaMsgDef shareMediaMsg) {
        this.shareMediaMsg = shareMediaMsg;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        // The identity shortcut returns before any field is read.
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, and lets a subclass instance compare equal to this class.
        if (!(o instanceof CollectMsgListDef)) {
            return false;
        }
        CollectMsgListDef collectMsgListDef = (CollectMsgListDef) o;
        // Equality is decided by collectId, collectUid, msgId, senderUid, recipientId, msgType and
        // orgId only; content, times, del and location are ignored.
        return this.getCollectId().equals(collectMsgListDef.getCollectId()) &&
                this.getCollectUid().equals(collectMsgListDef.getCollectUid()) &&
                this.getMsgId().equals(collectMsgListDef.getMsgId()) &&
                this.getSenderUid().equals(collectMsgListDef.getSenderUid()) &&
                this.getRecipientId().equals(collectMsgListDef.getRecipientId()) &&
                this.getMsgType().equals(collectMsgListDef.getMsgType()) &&
                this.getOrgId().equals(collectMsgListDef.getOrgId());
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal objects get equal hashes.
        // With all strings empty and msgType 1, the five empty strings leave result at 0, msgType
        // gives 31*0+1 = 1, and orgId gives 31*1+0 = 31.
        int result = getCollectId().hashCode();
        result = 31 * result + getCollectUid().hashCode();
        result = 31 * result + getMsgId().hashCode();
        result = 31 * result + getSenderUid().hashCode();
        result = 31 * result + getRecipientId().hashCode();
        result = 31 * result + getMsgType().hashCode();
        result = 31 * result + getOrgId().hashCode();
        return result;
    }
}
