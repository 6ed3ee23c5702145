/*
 * Holds the settings of a notice (text, media URLs, comment, share, SMS and video options, and
 * target org levels) and converts them between JSON and the afinal table notice_param_list.
 * parseObject reads the snake_case form, taking flags as integers where any non-zero value means
 * true; parseParamObj and listNoticeFileDef run it on the JSON text stored with a notice. Outgoing
 * bodies are built three ways. getJSONObject writes most fields one by one with flags as JSON
 * booleans. getModifyObject and getRelayObject start from DefSql.toJson and turn top-level flags
 * into 1/0. getSmsDedudtObject picks only the fields an SMS push quote needs.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.api.PomeloApiRequests;
import com.youth.weibang.api3.JsonCodec;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import com.youth.weibang.zqplayer.model.VideoAdDef;
import com.youth.weibang.zqplayer.model.VideoNodeDef;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

@Table(name = "notice_param_list")
public class NoticeParamDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * id is not part of any JSON body built or read in this class.
     */
    private int id = 0;
    /**
     * The list and object fields start as null, meaning unset, unlike the string fields, which
     * start as "". getJSONObject adds their keys only when they are set, and parseObject leaves
     * them null when the key is missing.
     */
    private List<NoticeMarqueeDef> advertisements;
    /**
     * The int settings keep their numbers in both directions. Each boolean setting is read from an
     * integer (non-zero is true), and is written as true/false by getJSONObject but as 1/0 by
     * getModifyObject.
     */
    private int anonymousStatus = 0;
    private boolean applyPublishVideoToChannel = false;
    private boolean applyPublishVideoToHot = false;
    private boolean commentClose = false;
    private int commentCountForSingle = 0;
    private boolean commentNotDisplay = false;
    private int commentReplySetting = 0;
    private int commentStatus = 0;
    private boolean containThisOrg = false;
    private String content = "";
    private String createUid = "";
    private String desc = "";
    private String descColor = "";
    private String explain = "";
    private String fileName = "";
    /**
     * fileSize and overdueTime are the only long settings, and parseObject reads them with
     * optLongZero.
     */
    private long fileSize = 0;
    private String fileUrl = "";
    private int flowerStatus = 0;
    private String highDefinitionUrl = "";
    /**
     * msgType is set by newModifyDef and read from msg_type; this class does not interpret its
     * values.
     */
    private int msgType = 0;
    private boolean needVerify = false;
    /**
     * newNoticeId goes out as new_notice_id in the full bodies but as notice_id in
     * getSmsDedudtObject. newModifyDef fills it with the notice being edited.
     */
    private String newNoticeId = "";
    private boolean notPublishNoticeTemporary = false;
    private List<NoticeFileDef> noticeFiles;
    private int noticeLevel = 0;
    private String onlyVoiceUrl = "";
    private boolean openFastReg = false;
    private boolean openLearnMode = false;
    private boolean openSmsPush = false;
    private String orderId = "";
    private String orgId = "";
    private long overdueTime = 0;
    private List<NoticeExternalLinkDef> relevants;
    private boolean replay = false;
    private String replayHighDefinitionUrl = "";
    private String replayOnlyVoiceUrl = "";
    private String replayUrl = "";
    /**
     * getJSONObject writes scoreDef, signupDef and voteDef as score_detail, signup_detail and a
     * one-item vote_list. parseObject does not set them, so a parsed def has all three null.
     */
    private ScoreListDef scoreDef;
    private String shareId = "";
    /**
     * The element type is left open. parseObject fills this list from share_media_infos, and
     * getJSONObject does not write it.
     */
    private List<?> shareMediaInfos;
    private String shareNoticeObj = "";
    private boolean shareOpen = false;
    private String shareUrl = "";
    private boolean showNicknameOfTheOrgRemark = false;
    private SignupListDef signupDef;
    /**
     * smsDef is the SMS text, which getSmsDedudtObject sends as sms_content.
     */
    private String smsDef = "";
    /**
     * subids goes out as subids in the full bodies and as sub_ids in the SMS quote body.
     */
    private String subids = "";
    private String title = "";
    private String titleColor = "";
    /**
     * toOrgUserLevels goes out as a JSON array of integers. When parsing, a non-number entry
     * becomes 0 through JSONArray.optInt.
     */
    private List<Integer> toOrgUserLevels;
    private String topPicUrl = "";
    private List<VideoAdDef> videoADDefs;
    private List<VideoPushDef> videoChannelDefs;
    private List<VideoNodeDef> videoNodes;
    private VideoSettingDef videoSettingDef;
    private List<String> videoTags;
    private String videoUrl = "";
    private int voiceLength = 0;
    private String voiceUrl = "";
    private VoteListDef voteDef;
    private int whetherOnlyManagerDownloadCommentsFile = 0;
    private int whetherTheRing = 0;
    /**
     * myUid is the sender. getRelayObject takes the sender from here, getModifyObject instead puts
     * the uid it is given under my_uid, and getJSONObject leaves it out.
     */
    private String myUid = "";

    public NoticeParamDef() {
    }

    /**
     * Builds the full settings object. A null def gives an empty object rather than null.
     */
    public static JSONObject getJSONObject(NoticeParamDef def) {
        JSONObject obj = new JSONObject();
        if (null == def) {
            return obj;
        }
        // If any put throws, the exception is printed and the object is returned with the keys
        // written so far.
        try {
            // Each scalar field goes out under the snake_case key that parseObject reads it back
            // from. Flags go as JSON true/false here, unlike the 1/0 of getModifyObject.
            obj.put("anonymous_status", def.getAnonymousStatus());
            obj.put("apply_publish_video_to_channel", def.isApplyPublishVideoToChannel());
            obj.put("apply_publish_video_to_hot", def.isApplyPublishVideoToHot());
            obj.put("comment_close", def.isCommentClose());
            obj.put("comment_count_for_single", def.getCommentCountForSingle());
            obj.put("comment_not_display", def.isCommentNotDisplay());
            obj.put("comment_reply_setting", def.getCommentReplySetting());
            obj.put("comment_status", def.getCommentStatus());
            obj.put("contain_this_org", def.isContainThisOrg());
            obj.put("content", def.getContent());
            obj.put("create_uid", def.getCreateUid());
            obj.put("desc", def.getDesc());
            obj.put("desc_color", def.getDescColor());
            obj.put("explain", def.getExplain());
            obj.put("file_name", def.getFileName());
            obj.put("file_size", def.getFileSize());
            obj.put("file_url", def.getFileUrl());
            obj.put("flower_status", def.getFlowerStatus());
            obj.put("high_definition_url", def.getHighDefinitionUrl());
            obj.put("msg_type", def.getMsgType());
            obj.put("need_verify", def.isNeedVerify());
            obj.put("new_notice_id", def.getNewNoticeId());
            obj.put("not_publish_notice_temporary", def.isNotPublishNoticeTemporary());
            obj.put("notice_level", def.getNoticeLevel());
            obj.put("only_voice_url", def.getOnlyVoiceUrl());
            obj.put("open_fast_reg", def.isOpenFastReg());
            obj.put("open_learn_mode", def.isOpenLearnMode());
            obj.put("open_sms_push", def.isOpenSmsPush());
            obj.put("order_id", def.getOrderId());
            obj.put("org_id", def.getOrgId());
            obj.put("overdue_time", def.getOverdueTime());
            obj.put("replay", def.isReplay());
            obj.put("replay_high_definition_url", def.getReplayHighDefinitionUrl());
            obj.put("replay_only_voice_url", def.getReplayOnlyVoiceUrl());
            obj.put("replay_url", def.getReplayUrl());
            obj.put("share_id", def.getShareId());
            obj.put("share_notice_obj", def.getShareNoticeObj());
            obj.put("share_open", def.isShareOpen());
            obj.put("share_url", def.getShareUrl());
            obj.put("show_nickname_of_the_org_remark", def.isShowNicknameOfTheOrgRemark());
            obj.put("sms_def", def.getSmsDef());
            obj.put("subids", def.getSubids());
            obj.put("title", def.getTitle());
            obj.put("title_color", def.getTitleColor());
            obj.put("top_pic_url", def.getTopPicUrl());
            obj.put("video_url", def.getVideoUrl());
            obj.put("voice_length", def.getVoiceLength());
            obj.put("voice_url", def.getVoiceUrl());
            obj.put("whether_only_manager_download_comments_file", def.getWhetherOnlyManagerDownloadCommentsFile());
            obj.put("whether_the_ring", def.getWhetherTheRing());
            // Optional lists and objects get a key only when they are set, so a receiver sees no
            // key rather than a null.
            if (def.getToOrgUserLevels() != null) {
                obj.put("to_org_user_levels", new JSONArray(def.getToOrgUserLevels()));
            }
            if (def.getVideoTags() != null) {
                obj.put("video_tags", new JSONArray(def.getVideoTags()));
            }
            if (def.getVoteDef() != null) {
                // The single vote is wrapped in a one-element list because voteListToJsonArray
                // takes a list, and the key stays plural as vote_list.
                obj.put("vote_list", PomeloApiRequests.voteListToJsonArray(Collections.singletonList(def.getVoteDef())));
            }
            if (def.getSignupDef() != null) {
                obj.put("signup_detail", SignupListDef.getJSONObject(def.getSignupDef()));
            }
            if (def.getScoreDef() != null) {
                obj.put("score_detail", ScoreListDef.getJSONObject(def.getScoreDef()));
            }
            if (def.getNoticeFiles() != null) {
                JSONArray files = new JSONArray();
                for (NoticeFileDef file : def.getNoticeFiles()) {
                    // Only name, url and uuid are sent; uri stays local.
                    files.put(new JSONObject().put("name", file.getName()).put("url", file.getUrl()).put("uuid", file.getUuid()));
                }
                obj.put("notice_files", files);
            }
            // the video parts the editor sets go as getModifyObject sends them
            JSONObject parts = DefSql.toJson(def);
            // putOpt does nothing for a null value. A key that DefSql.toJson's output lacks, for
            // which opt returns null, is therefore not added at all instead of being written as
            // null.
            for (String key : new String[]{"video_nodes", "advertisements", "video_addefs", "relevants", "video_setting_def", "video_channel_defs"}) {
                obj.putOpt(key, parts.opt(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Starts a def for a new notice with only the sender and org set. newNoticeId stays "" and
     * msgType stays 0; newModifyDef fills both for an existing notice.
     */
    public static NoticeParamDef newBaseDef(String myUid, String orgId) {
        NoticeParamDef def = new NoticeParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        return def;
    }

    public static NoticeParamDef newModifyDef(String myUid, String orgId, String noticeId, int msgType) {
        NoticeParamDef def = new NoticeParamDef();
        def.setMyUid(myUid);
        def.setOrgId(orgId);
        def.setNewNoticeId(noticeId);
        def.setMsgType(msgType);
        return def;
    }

    public static void deleteByWhere(String where) {
        // A failure is printed and swallowed, so the caller is not told.
        try {
            DbHelper.deleteByWhere(NoticeParamDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<NoticeParamDef> findAllByWhere(String where) {
        List<NoticeParamDef> list = null;
        try {
            list = DbHelper.findByWhere(NoticeParamDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result is never null: a failed query or a null result gives an empty list.
        return list != null ? list : new ArrayList<NoticeParamDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, NoticeParamDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // null stands for any failure of the query.
            return null;
        }
    }

    public static NoticeParamDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        NoticeParamDef def = new NoticeParamDef();
        // Scalar settings are read first, each from the key that getJSONObject writes it under.
        def.setAnonymousStatus(JsonUtils.optIntZero(obj, "anonymous_status"));
        // The flags arrive as integers, and optIntZero's value is compared with 0. For example, 1,
        // 2 and -1 all mean true, and only 0 means false.
        def.setApplyPublishVideoToChannel(JsonUtils.optIntZero(obj, "apply_publish_video_to_channel") != 0);
        def.setApplyPublishVideoToHot(JsonUtils.optIntZero(obj, "apply_publish_video_to_hot") != 0);
        def.setCommentClose(JsonUtils.optIntZero(obj, "comment_close") != 0);
        def.setCommentCountForSingle(JsonUtils.optIntZero(obj, "comment_count_for_single"));
        def.setCommentNotDisplay(JsonUtils.optIntZero(obj, "comment_not_display") != 0);
        def.setCommentReplySetting(JsonUtils.optIntZero(obj, "comment_reply_setting"));
        def.setCommentStatus(JsonUtils.optIntZero(obj, "comment_status"));
        def.setContainThisOrg(JsonUtils.optIntZero(obj, "contain_this_org") != 0);
        def.setContent(JsonUtils.optStringEmpty(obj, "content"));
        def.setCreateUid(JsonUtils.optStringEmpty(obj, "create_uid"));
        def.setDesc(JsonUtils.optStringEmpty(obj, "desc"));
        def.setDescColor(JsonUtils.optStringEmpty(obj, "desc_color"));
        def.setExplain(JsonUtils.optStringEmpty(obj, "explain"));
        def.setFileName(JsonUtils.optStringEmpty(obj, "file_name"));
        def.setFileSize(JsonUtils.optLongZero(obj, "file_size"));
        def.setFileUrl(JsonUtils.optStringEmpty(obj, "file_url"));
        def.setFlowerStatus(JsonUtils.optIntZero(obj, "flower_status"));
        def.setHighDefinitionUrl(JsonUtils.optStringEmpty(obj, "high_definition_url"));
        def.setMsgType(JsonUtils.optIntZero(obj, "msg_type"));
        def.setNeedVerify(JsonUtils.optIntZero(obj, "need_verify") != 0);
        def.setNewNoticeId(JsonUtils.optStringEmpty(obj, "new_notice_id"));
        def.setNotPublishNoticeTemporary(JsonUtils.optIntZero(obj, "not_publish_notice_temporary") != 0);
        def.setNoticeLevel(JsonUtils.optIntZero(obj, "notice_level"));
        def.setOnlyVoiceUrl(JsonUtils.optStringEmpty(obj, "only_voice_url"));
        def.setOpenFastReg(JsonUtils.optIntZero(obj, "open_fast_reg") != 0);
        def.setOpenLearnMode(JsonUtils.optIntZero(obj, "open_learn_mode") != 0);
        def.setOpenSmsPush(JsonUtils.optIntZero(obj, "open_sms_push") != 0);
        def.setOrderId(JsonUtils.optStringEmpty(obj, "order_id"));
        def.setOrgId(JsonUtils.optStringEmpty(obj, "org_id"));
        def.setOverdueTime(JsonUtils.optLongZero(obj, "overdue_time"));
        def.setReplay(JsonUtils.optIntZero(obj, "replay") != 0);
        def.setReplayHighDefinitionUrl(JsonUtils.optStringEmpty(obj, "replay_high_definition_url"));
        def.setReplayOnlyVoiceUrl(JsonUtils.optStringEmpty(obj, "replay_only_voice_url"));
        def.setReplayUrl(JsonUtils.optStringEmpty(obj, "replay_url"));
        def.setShareId(JsonUtils.optStringEmpty(obj, "share_id"));
        def.setShareNoticeObj(JsonUtils.optStringEmpty(obj, "share_notice_obj"));
        def.setShareOpen(JsonUtils.optIntZero(obj, "share_open") != 0);
        def.setShareUrl(JsonUtils.optStringEmpty(obj, "share_url"));
        def.setShowNicknameOfTheOrgRemark(JsonUtils.optIntZero(obj, "show_nickname_of_the_org_remark") != 0);
        def.setSmsDef(JsonUtils.optStringEmpty(obj, "sms_def"));
        def.setSubids(JsonUtils.optStringEmpty(obj, "subids"));
        def.setTitle(JsonUtils.optStringEmpty(obj, "title"));
        def.setTitleColor(JsonUtils.optStringEmpty(obj, "title_color"));
        def.setTopPicUrl(JsonUtils.optStringEmpty(obj, "top_pic_url"));
        def.setVideoUrl(JsonUtils.optStringEmpty(obj, "video_url"));
        def.setVoiceLength(JsonUtils.optIntZero(obj, "voice_length"));
        def.setVoiceUrl(JsonUtils.optStringEmpty(obj, "voice_url"));
        def.setWhetherOnlyManagerDownloadCommentsFile(JsonUtils.optIntZero(obj, "whether_only_manager_download_comments_file"));
        def.setWhetherTheRing(JsonUtils.optIntZero(obj, "whether_the_ring"));
        // my_uid is read here even though getJSONObject never writes it; getModifyObject's bodies
        // carry it.
        def.setMyUid(JsonUtils.optStringEmpty(obj, "my_uid"));
        // Each entry becomes an Integer through optInt, so [1,"x",3] gives [1,0,3]. A missing key
        // leaves the field null.
        JSONArray levels = JsonUtils.optJsonArrayNull(obj, "to_org_user_levels");
        if (null != levels) {
            List<Integer> list = new ArrayList<>();
            for (int i = 0; i < levels.length(); i++) {
                list.add(levels.optInt(i));
            }
            def.setToOrgUserLevels(list);
        }
        JSONArray tags = JsonUtils.optJsonArrayNull(obj, "video_tags");
        // Tags become strings through optString, so a number 5 becomes "5". A missing key sets
        // null rather than an empty list.
        def.setVideoTags(null != tags ? java.util.stream.IntStream.range(0, tags.length()).mapToObj(tags::optString)
                .collect(java.util.stream.Collectors.toList()) : null);
        // Each list is null when its key is missing. Otherwise it holds only the entries its
        // parser accepts (see parseList).
        def.setNoticeFiles(parseList(obj, "notice_files", NoticeFileDef::parseObject));
        def.setVideoNodes(parseList(obj, "video_nodes", VideoNodeDef::parseObject));
        def.setAdvertisements(parseList(obj, "advertisements", NoticeMarqueeDef::parseObject));
        def.setVideoADDefs(parseList(obj, "video_addefs", VideoAdDef::parseObject));
        def.setRelevants(parseList(obj, "relevants", NoticeExternalLinkDef::parseObject));
        def.setVideoChannelDefs(parseList(obj, "video_channel_defs", VideoPushDef::parseObject));
        // VideoSettingDef.parseObject is passed null when video_setting_def is missing or is not
        // an object.
        def.setVideoSettingDef(VideoSettingDef.parseObject(JsonUtils.optJsonObjectNull(obj, "video_setting_def")));
        JSONArray media = JsonUtils.optJsonArrayNull(obj, "share_media_infos");
        if (null != media) {
            // The array is handed over as text to JsonCodec.parseShareMediaInfoList. Without the
            // key the field stays null.
            def.setShareMediaInfos(JsonCodec.parseShareMediaInfoList(media.toString()));
        }
        return def;
    }

    /** The objects of the array under key (in the form getModifyObject sends them), each parsed; null without the key. */
    private static <T> List<T> parseList(JSONObject obj, String key, Function<JSONObject, T> parse) {
        JSONArray array = JsonUtils.optJsonArrayNull(obj, key);
        if (null == array) {
            return null;
        }
        List<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and parse receives that
            // null. Any null result is dropped, so [{..}, 5, {..}] with NoticeFileDef::parseObject
            // yields two items. An empty array yields an empty list, not null.
            T item = parse.apply(array.optJSONObject(i));
            if (null != item) {
                list.add(item);
            }
        }
        return list;
    }

    public static void saveSafelyByWhere(NoticeParamDef def, String where) {
        // A failure is printed and swallowed, so the caller is not told.
        try {
            DbHelper.replaceByWhere(def, where, NoticeParamDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // This method has no try/catch, so exceptions from DbHelper reach the caller.
        DbHelper.updateByKeyAuto(sql, NoticeParamDef.class);
    }

    /** The body of a notice edit: my_uid and every notice setting. */
    public static JSONObject getModifyObject(String myUid, NoticeParamDef def) {
        // The keys and nesting come from whatever DefSql.toJson produces for the fields; only
        // top-level values are changed below.
        JSONObject obj = DefSql.toJson(def);
        try {
            // the settings go as 1/0, the form parseObject reads them in (optIntZero)
            for (java.util.Iterator<String> keys = obj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                // Only top-level Boolean values are replaced. For example, "comment_close": true
                // becomes 1 and false becomes 0, while flags inside nested objects keep their
                // form.
                if (obj.opt(key) instanceof Boolean) {
                    obj.put(key, obj.optBoolean(key) ? 1 : 0);
                }
            }
            // my_uid is put last, so it replaces any my_uid that toJson produced from the def's
            // own field.
            obj.put("my_uid", myUid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /** The body of a notice relay: the settings, with the sender in my_uid. */
    public static JSONObject getRelayObject(NoticeParamDef def) {
        // A null def gives an empty sender string.
        return getModifyObject(null != def ? def.getMyUid() : "", def);
    }

    /** The body that asks what an SMS push of the notice costs: sender, org, levels and order. */
    public static JSONObject getSmsDedudtObject(NoticeParamDef def) {
        // A null def gives an empty object.
        JSONObject obj = new JSONObject();
        if (null == def) {
            return obj;
        }
        try {
            obj.put("my_uid", def.getMyUid());
            obj.put("org_id", def.getOrgId());
            obj.put("notice_id", def.getNewNoticeId());
            obj.put("sub_ids", def.getSubids());
            // contain_this_org goes as 1/0 here, matching getModifyObject rather than
            // getJSONObject.
            obj.put("contain_this_org", def.isContainThisOrg() ? 1 : 0);
            // The levels are taken from DefSql.toJson's output. JSONObject.put with a null value
            // removes the key, so when toJson has no to_org_user_levels the body has no such key.
            obj.put("to_org_user_levels", DefSql.toJson(def).opt("to_org_user_levels"));
            obj.put("order_id", def.getOrderId());
            obj.put("sms_content", def.getSmsDef());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return obj;
    }

    /** The files of a notice from its stored parameter JSON ("notice_files"). */
    public static List<NoticeFileDef> listNoticeFileDef(String noticeParamJson) {
        NoticeParamDef def = parseParamObj(noticeParamJson);
        // Both text that is not JSON and JSON without notice_files give an empty list, so callers
        // can iterate without a null check.
        return null != def && null != def.getNoticeFiles() ? def.getNoticeFiles() : new ArrayList<NoticeFileDef>();
    }

    /** The settings stored with a notice (its noticeParamJson); null when the text is not JSON. */
    public static NoticeParamDef parseParamObj(String noticeParamJson) {
        JSONObject obj = JsonUtils.parseJsonObject(noticeParamJson);
        if (null == obj) {
            return null;
        }
        // Only unparseable text gives null; an object with none of the expected keys still yields
        // a def.
        return parseObject(obj);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<NoticeMarqueeDef> getAdvertisements() {
        return advertisements;
    }

    public void setAdvertisements(List<NoticeMarqueeDef> advertisements) {
        this.advertisements = advertisements;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public boolean isApplyPublishVideoToChannel() {
        return applyPublishVideoToChannel;
    }

    public void setApplyPublishVideoToChannel(boolean applyPublishVideoToChannel) {
        this.applyPublishVideoToChannel = applyPublishVideoToChannel;
    }

    public boolean isApplyPublishVideoToHot() {
        return applyPublishVideoToHot;
    }

    public void setApplyPublishVideoToHot(boolean applyPublishVideoToHot) {
        this.applyPublishVideoToHot = applyPublishVideoToHot;
    }

    public boolean isCommentClose() {
        return commentClose;
    }

    public void setCommentClose(boolean commentClose) {
        this.commentClose = commentClose;
    }

    public int getCommentCountForSingle() {
        return commentCountForSingle;
    }

    public void setCommentCountForSingle(int commentCountForSingle) {
        this.commentCountForSingle = commentCountForSingle;
    }

    public boolean isCommentNotDisplay() {
        return commentNotDisplay;
    }

    public void setCommentNotDisplay(boolean commentNotDisplay) {
        this.commentNotDisplay = commentNotDisplay;
    }

    public int getCommentReplySetting() {
        return commentReplySetting;
    }

    public void setCommentReplySetting(int commentReplySetting) {
        this.commentReplySetting = commentReplySetting;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public boolean isContainThisOrg() {
        return containThisOrg;
    }

    public void setContainThisOrg(boolean containThisOrg) {
        this.containThisOrg = containThisOrg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getFlowerStatus() {
        return flowerStatus;
    }

    public void setFlowerStatus(int flowerStatus) {
        this.flowerStatus = flowerStatus;
    }

    public String getHighDefinitionUrl() {
        return highDefinitionUrl;
    }

    public void setHighDefinitionUrl(String highDefinitionUrl) {
        this.highDefinitionUrl = highDefinitionUrl;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public String getNewNoticeId() {
        return newNoticeId;
    }

    public void setNewNoticeId(String newNoticeId) {
        this.newNoticeId = newNoticeId;
    }

    public boolean isNotPublishNoticeTemporary() {
        return notPublishNoticeTemporary;
    }

    public void setNotPublishNoticeTemporary(boolean notPublishNoticeTemporary) {
        this.notPublishNoticeTemporary = notPublishNoticeTemporary;
    }

    /**
     * Returns the stored list itself, and listNoticeFileDef hands this same list to its callers.
     */
    public List<NoticeFileDef> getNoticeFiles() {
        return noticeFiles;
    }

    public void setNoticeFiles(List<NoticeFileDef> noticeFiles) {
        this.noticeFiles = noticeFiles;
    }

    public int getNoticeLevel() {
        return noticeLevel;
    }

    public void setNoticeLevel(int noticeLevel) {
        this.noticeLevel = noticeLevel;
    }

    public String getOnlyVoiceUrl() {
        return onlyVoiceUrl;
    }

    public void setOnlyVoiceUrl(String onlyVoiceUrl) {
        this.onlyVoiceUrl = onlyVoiceUrl;
    }

    public boolean isOpenFastReg() {
        return openFastReg;
    }

    public void setOpenFastReg(boolean openFastReg) {
        this.openFastReg = openFastReg;
    }

    public boolean isOpenLearnMode() {
        return openLearnMode;
    }

    public void setOpenLearnMode(boolean openLearnMode) {
        this.openLearnMode = openLearnMode;
    }

    public boolean isOpenSmsPush() {
        return openSmsPush;
    }

    public void setOpenSmsPush(boolean openSmsPush) {
        this.openSmsPush = openSmsPush;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public long getOverdueTime() {
        return overdueTime;
    }

    public void setOverdueTime(long overdueTime) {
        this.overdueTime = overdueTime;
    }

    public List<NoticeExternalLinkDef> getRelevants() {
        return relevants;
    }

    public void setRelevants(List<NoticeExternalLinkDef> relevants) {
        this.relevants = relevants;
    }

    public boolean isReplay() {
        return replay;
    }

    public void setReplay(boolean replay) {
        this.replay = replay;
    }

    public String getReplayHighDefinitionUrl() {
        return replayHighDefinitionUrl;
    }

    public void setReplayHighDefinitionUrl(String replayHighDefinitionUrl) {
        this.replayHighDefinitionUrl = replayHighDefinitionUrl;
    }

    public String getReplayOnlyVoiceUrl() {
        return replayOnlyVoiceUrl;
    }

    public void setReplayOnlyVoiceUrl(String replayOnlyVoiceUrl) {
        this.replayOnlyVoiceUrl = replayOnlyVoiceUrl;
    }

    public String getReplayUrl() {
        return replayUrl;
    }

    public void setReplayUrl(String replayUrl) {
        this.replayUrl = replayUrl;
    }

    public ScoreListDef getScoreDef() {
        return scoreDef;
    }

    public void setScoreDef(ScoreListDef scoreDef) {
        this.scoreDef = scoreDef;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    /**
     * This list is filled only by parseObject from share_media_infos.
     */
    public List<?> getShareMediaInfos() {
        return shareMediaInfos;
    }

    public void setShareMediaInfos(List<?> shareMediaInfos) {
        this.shareMediaInfos = shareMediaInfos;
    }

    public String getShareNoticeObj() {
        return shareNoticeObj;
    }

    public void setShareNoticeObj(String shareNoticeObj) {
        this.shareNoticeObj = shareNoticeObj;
    }

    public boolean isShareOpen() {
        return shareOpen;
    }

    public void setShareOpen(boolean shareOpen) {
        this.shareOpen = shareOpen;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isShowNicknameOfTheOrgRemark() {
        return showNicknameOfTheOrgRemark;
    }

    public void setShowNicknameOfTheOrgRemark(boolean showNicknameOfTheOrgRemark) {
        this.showNicknameOfTheOrgRemark = showNicknameOfTheOrgRemark;
    }

    public SignupListDef getSignupDef() {
        return signupDef;
    }

    public void setSignupDef(SignupListDef signupDef) {
        this.signupDef = signupDef;
    }

    public String getSmsDef() {
        return smsDef;
    }

    public void setSmsDef(String smsDef) {
        this.smsDef = smsDef;
    }

    public String getSubids() {
        return subids;
    }

    public void setSubids(String subids) {
        this.subids = subids;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * Returns the list itself, not a copy, so changes made through it show in later JSON bodies.
     */
    public List<Integer> getToOrgUserLevels() {
        return toOrgUserLevels;
    }

    public void setToOrgUserLevels(List<Integer> toOrgUserLevels) {
        this.toOrgUserLevels = toOrgUserLevels;
    }

    public String getTopPicUrl() {
        return topPicUrl;
    }

    public void setTopPicUrl(String topPicUrl) {
        this.topPicUrl = topPicUrl;
    }

    public List<VideoAdDef> getVideoADDefs() {
        return videoADDefs;
    }

    public void setVideoADDefs(List<VideoAdDef> videoADDefs) {
        this.videoADDefs = videoADDefs;
    }

    public List<VideoPushDef> getVideoChannelDefs() {
        return videoChannelDefs;
    }

    public void setVideoChannelDefs(List<VideoPushDef> videoChannelDefs) {
        this.videoChannelDefs = videoChannelDefs;
    }

    public List<VideoNodeDef> getVideoNodes() {
        return videoNodes;
    }

    public void setVideoNodes(List<VideoNodeDef> videoNodes) {
        this.videoNodes = videoNodes;
    }

    public VideoSettingDef getVideoSettingDef() {
        return videoSettingDef;
    }

    public void setVideoSettingDef(VideoSettingDef videoSettingDef) {
        this.videoSettingDef = videoSettingDef;
    }

    public List<String> getVideoTags() {
        return videoTags;
    }

    public void setVideoTags(List<String> videoTags) {
        this.videoTags = videoTags;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public VoteListDef getVoteDef() {
        return voteDef;
    }

    public void setVoteDef(VoteListDef voteDef) {
        this.voteDef = voteDef;
    }

    public int getWhetherOnlyManagerDownloadCommentsFile() {
        return whetherOnlyManagerDownloadCommentsFile;
    }

    public void setWhetherOnlyManagerDownloadCommentsFile(int whetherOnlyManagerDownloadCommentsFile) {
        this.whetherOnlyManagerDownloadCommentsFile = whetherOnlyManagerDownloadCommentsFile;
    }

    public int getWhetherTheRing() {
        return whetherTheRing;
    }

    public void setWhetherTheRing(int whetherTheRing) {
        this.whetherTheRing = whetherTheRing;
    }

    public String getMyUid() {
        return myUid;
    }

    /**
     * The value set here is the sender that getRelayObject puts in my_uid.
     */
    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

}
