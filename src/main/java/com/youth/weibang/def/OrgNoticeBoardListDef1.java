/*
 * Holds one notice as a row of the org_notice_board_list_1 table and builds such rows from server
 * JSON. parseObject copies snake_case keys into the matching fields and turns int flags into
 * booleans. save and saveDef write an entry through saveSafelyByWhere; the two differ only in
 * keying on orgId with noticeBoardGuid or with noticeBoardId. Reads go through findAllByWhere,
 * which listNotice and getDbNoticeDef feed with where clauses built from DefSql.quote'd values,
 * and deleteDefs removes rows by the same orgId and noticeBoardId pair. The nested enums pair
 * constant names with ints, and only NoticeBoardLevel can map an int back to a constant.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import net.tsz.afinal.annotation.sqlite.Table;
import net.tsz.afinal.annotation.sqlite.Transient;
import net.tsz.afinal.db.sqlite.DbModel;
import org.json.JSONArray;
import org.json.JSONObject;
import timber.log.Timber;

/**
 * The where clauses below name columns by these field names, such as orgId, noticeBoardGuid and
 * noticeBoardTime, so renaming a field also breaks those strings.
 */
@Table(name = "org_notice_board_list_1")
public class OrgNoticeBoardListDef1 implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * parseObject never sets this, so entries built from JSON keep 0.
     */
    private int id = 0;
    private boolean allowComment = false;
    private boolean allowFlower = false;
    /**
     * Raw int from anonymous_status. AnonymousType names the values 0 to 3.
     */
    private int anonymousStatus = 0;
    private String childId = "";
    private boolean commentClose = false;
    private boolean commentNotDisplay = false;
    private int commentUserCount = 0;
    /**
     * Raw text from connect_share_media_infos. Nothing in this class parses it further.
     */
    private String connectShareMediaInfos = "";
    private boolean containMyOrgId = false;
    private String createOrgId = "";
    private String createOrgName = "";
    private String createOrgThumbnailUrl = "";
    private String createUid = "";
    private String createUserName = "";
    private String createUserThumbnailUrl = "";
    private boolean draft = false;
    private int eulogizeCount = 0;
    private String extraDescColor = "";
    private String extraTextDesc = "";
    private String fileName = "";
    private String httpFileUrl = "";
    /**
     * setIsMyEulogized and setMyEulogized both write this field, and isMyEulogized reads it.
     * parseObject fills it from is_my_eulogized.
     */
    private boolean isMyEulogized = false;
    /**
     * setIsOverdue and setOverdue both write this field. parseObject uses setOverdue with
     * is_overdue.
     */
    private boolean isOverdue = false;
    private int lifecycle = 0;
    private String localFileUrl = "";
    private boolean myEulogized = false;
    private boolean needVerify = false;
    private boolean newMsgMark = false;
    private String noticeBoardContent = "";
    private long noticeBoardCreateTime = 0;
    /**
     * Together with orgId, this is the key save uses to choose which row to replace.
     */
    private String noticeBoardGuid = "";
    /**
     * Together with orgId, this is the key for saveDef, deleteDefs and getDbNoticeDef.
     */
    private String noticeBoardId = "";
    /**
     * Raw int from notice_board_level. NoticeBoardLevel.getType turns it into a constant, giving
     * NONE for unknown values.
     */
    private int noticeBoardLevel = 0;
    /**
     * Raw int from notice_board_property. NoticeBoardProperty has no lookup, so callers compare
     * getValue() themselves.
     */
    private int noticeBoardProperty = 0;
    private boolean noticeBoardReaded = false;
    private long noticeBoardRelayTime = 0;
    private boolean noticeBoardSendSucceed = false;
    /**
     * Both listNotice overloads sort on this column, newest first.
     */
    private long noticeBoardTime = 0;
    private String noticeBoardTitle = "";
    /**
     * Stored as an int. noticeWhere compares it with the quoted filterType string passed to
     * listNotice.
     */
    private int noticeBoardType = 0;
    private String noticeExplain = "";
    /**
     * Kept as raw JSON text; this class never parses it.
     */
    private String noticeParamJson = "";
    private boolean noticeRead = false;
    private String orderId = "";
    private String orgId = "";
    private String oriFixNoticeId = "";
    private String originalNoticeId = "";
    private String pOriginalUrl = "";
    private String pThumbnailUrl = "";
    private String relayOrgId = "";
    private String relayOrgName = "";
    private String relayOrgThumbnailUrl = "";
    private boolean relayOtherOrg = false;
    private String relayUid = "";
    private String relayUserName = "";
    private String relayUserThumbnailUrl = "";
    private String sessionDesc = "";
    /**
     * Object form of the share media. parseObject does not fill it, so it stays null until
     * setShareMediaDef is called, while shareMediaInfo holds the raw string from JSON.
     */
    private ShareMediaInfo shareMediaDef;
    private String shareMediaInfo = "";
    private String shareUrl = "";
    private String shorthandPanelId = "";
    /**
     * Raw text from sub_org_ids, not split into separate ids here.
     */
    private String subOrgIds = "";
    private String titleColor = "";
    private boolean toAllOrgUserLevels = false;
    /**
     * String from to_org_user_levels, set apart from the toAllOrgUserLevels flag. Nothing here
     * links the two.
     */
    private String toOrgUserLevels = "";
    private int totalCommentCount = 0;
    private String typeDesc = "";
    private String videoTopImgUrl = "";
    private String videoUrl = "";
    private int voiceLength = 0;
    private String voiceLocalUrl = "";
    private boolean voiceReaded = false;
    private String voiceUrl = "";

    public OrgNoticeBoardListDef1() {
    }

    /**
     * The clause is passed through unchanged. Exceptions are printed and swallowed, so the caller
     * cannot tell whether any rows were removed.
     */
    public static void deleteByWhere(String sqlEscapeString) {
        try {
            DbHelper.deleteByWhere(OrgNoticeBoardListDef1.class, sqlEscapeString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every list query in this class, including listNotice and getDbNoticeDef, ends here. A null
     * result or an exception becomes an empty list, never null.
     */
    public static List<OrgNoticeBoardListDef1> findAllByWhere(String sqlWhere) {
        List<OrgNoticeBoardListDef1> list = null;
        try {
            list = DbHelper.findByWhere(OrgNoticeBoardListDef1.class, sqlWhere);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<OrgNoticeBoardListDef1>();
    }

    /**
     * Unlike findAllByWhere, this returns null when DbHelper throws.
     */
    public static DbModel findDbModelBySQL(String sqlStr) {
        try {
            return DbHelper.findModelBySql(sqlStr, OrgNoticeBoardListDef1.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null for null input. Otherwise it returns a new entry in which int flags such as
     * allow_comment, draft and need_verify become true for any nonzero value. Counts and codes
     * stay ints, the three time keys are read as longs, and every other key is read as a string.
     * id and shareMediaDef are left at their defaults.
     */
    public static OrgNoticeBoardListDef1 parseObject(JSONObject noticeObj) {
        if (null == noticeObj) {
            return null;
        }
        OrgNoticeBoardListDef1 def = new OrgNoticeBoardListDef1();
        // Flag keys are read as ints and compared with 0, so 1 or 5 both give true.
        def.setAllowComment(JsonUtils.optIntZero(noticeObj, "allow_comment") != 0);
        def.setAllowFlower(JsonUtils.optIntZero(noticeObj, "allow_flower") != 0);
        def.setAnonymousStatus(JsonUtils.optIntZero(noticeObj, "anonymous_status"));
        def.setChildId(JsonUtils.optStringEmpty(noticeObj, "child_id"));
        def.setCommentClose(JsonUtils.optIntZero(noticeObj, "comment_close") != 0);
        def.setCommentNotDisplay(JsonUtils.optIntZero(noticeObj, "comment_not_display") != 0);
        def.setCommentUserCount(JsonUtils.optIntZero(noticeObj, "comment_user_count"));
        def.setConnectShareMediaInfos(JsonUtils.optStringEmpty(noticeObj, "connect_share_media_infos"));
        def.setContainMyOrgId(JsonUtils.optIntZero(noticeObj, "contain_my_org_id") != 0);
        def.setCreateOrgId(JsonUtils.optStringEmpty(noticeObj, "create_org_id"));
        def.setCreateOrgName(JsonUtils.optStringEmpty(noticeObj, "create_org_name"));
        def.setCreateOrgThumbnailUrl(JsonUtils.optStringEmpty(noticeObj, "create_org_thumbnail_url"));
        def.setCreateUid(JsonUtils.optStringEmpty(noticeObj, "create_uid"));
        def.setCreateUserName(JsonUtils.optStringEmpty(noticeObj, "create_user_name"));
        def.setCreateUserThumbnailUrl(JsonUtils.optStringEmpty(noticeObj, "create_user_thumbnail_url"));
        def.setDraft(JsonUtils.optIntZero(noticeObj, "draft") != 0);
        def.setEulogizeCount(JsonUtils.optIntZero(noticeObj, "eulogize_count"));
        def.setExtraDescColor(JsonUtils.optStringEmpty(noticeObj, "extra_desc_color"));
        def.setExtraTextDesc(JsonUtils.optStringEmpty(noticeObj, "extra_text_desc"));
        def.setFileName(JsonUtils.optStringEmpty(noticeObj, "file_name"));
        def.setHttpFileUrl(JsonUtils.optStringEmpty(noticeObj, "http_file_url"));
        // is_my_eulogized goes through setMyEulogized, which writes the isMyEulogized field.
        def.setMyEulogized(JsonUtils.optIntZero(noticeObj, "is_my_eulogized") != 0);
        def.setOverdue(JsonUtils.optIntZero(noticeObj, "is_overdue") != 0);
        def.setLifecycle(JsonUtils.optIntZero(noticeObj, "lifecycle"));
        def.setLocalFileUrl(JsonUtils.optStringEmpty(noticeObj, "local_file_url"));
        def.setNeedVerify(JsonUtils.optIntZero(noticeObj, "need_verify") != 0);
        def.setNewMsgMark(JsonUtils.optIntZero(noticeObj, "new_msg_mark") != 0);
        def.setNoticeBoardContent(JsonUtils.optStringEmpty(noticeObj, "notice_board_content"));
        // The three time keys are read as longs, and a JSON value too large for an int still fits
        // here.
        def.setNoticeBoardCreateTime(JsonUtils.optLongZero(noticeObj, "notice_board_create_time"));
        def.setNoticeBoardGuid(JsonUtils.optStringEmpty(noticeObj, "notice_board_guid"));
        def.setNoticeBoardId(JsonUtils.optStringEmpty(noticeObj, "notice_board_id"));
        def.setNoticeBoardLevel(JsonUtils.optIntZero(noticeObj, "notice_board_level"));
        def.setNoticeBoardProperty(JsonUtils.optIntZero(noticeObj, "notice_board_property"));
        def.setNoticeBoardReaded(JsonUtils.optIntZero(noticeObj, "notice_board_readed") != 0);
        def.setNoticeBoardRelayTime(JsonUtils.optLongZero(noticeObj, "notice_board_relay_time"));
        def.setNoticeBoardSendSucceed(JsonUtils.optIntZero(noticeObj, "notice_board_send_succeed") != 0);
        def.setNoticeBoardTime(JsonUtils.optLongZero(noticeObj, "notice_board_time"));
        def.setNoticeBoardTitle(JsonUtils.optStringEmpty(noticeObj, "notice_board_title"));
        def.setNoticeBoardType(JsonUtils.optIntZero(noticeObj, "notice_board_type"));
        def.setNoticeExplain(JsonUtils.optStringEmpty(noticeObj, "notice_explain"));
        def.setNoticeParamJson(JsonUtils.optStringEmpty(noticeObj, "notice_param_json"));
        def.setNoticeRead(JsonUtils.optIntZero(noticeObj, "notice_read") != 0);
        def.setOrderId(JsonUtils.optStringEmpty(noticeObj, "order_id"));
        def.setOrgId(JsonUtils.optStringEmpty(noticeObj, "org_id"));
        def.setOriFixNoticeId(JsonUtils.optStringEmpty(noticeObj, "ori_fix_notice_id"));
        def.setOriginalNoticeId(JsonUtils.optStringEmpty(noticeObj, "original_notice_id"));
        def.setPOriginalUrl(JsonUtils.optStringEmpty(noticeObj, "p_original_url"));
        def.setPThumbnailUrl(JsonUtils.optStringEmpty(noticeObj, "p_thumbnail_url"));
        def.setRelayOrgId(JsonUtils.optStringEmpty(noticeObj, "relay_org_id"));
        def.setRelayOrgName(JsonUtils.optStringEmpty(noticeObj, "relay_org_name"));
        def.setRelayOrgThumbnailUrl(JsonUtils.optStringEmpty(noticeObj, "relay_org_thumbnail_url"));
        def.setRelayOtherOrg(JsonUtils.optIntZero(noticeObj, "relay_other_org") != 0);
        def.setRelayUid(JsonUtils.optStringEmpty(noticeObj, "relay_uid"));
        def.setRelayUserName(JsonUtils.optStringEmpty(noticeObj, "relay_user_name"));
        def.setRelayUserThumbnailUrl(JsonUtils.optStringEmpty(noticeObj, "relay_user_thumbnail_url"));
        def.setSessionDesc(JsonUtils.optStringEmpty(noticeObj, "session_desc"));
        // Only the string form is copied. shareMediaDef is left for callers to build from it.
        def.setShareMediaInfo(JsonUtils.optStringEmpty(noticeObj, "share_media_info"));
        def.setShareUrl(JsonUtils.optStringEmpty(noticeObj, "share_url"));
        def.setShorthandPanelId(JsonUtils.optStringEmpty(noticeObj, "shorthand_panel_id"));
        def.setSubOrgIds(JsonUtils.optStringEmpty(noticeObj, "sub_org_ids"));
        def.setTitleColor(JsonUtils.optStringEmpty(noticeObj, "title_color"));
        def.setToAllOrgUserLevels(JsonUtils.optIntZero(noticeObj, "to_all_org_user_levels") != 0);
        def.setToOrgUserLevels(JsonUtils.optStringEmpty(noticeObj, "to_org_user_levels"));
        def.setTotalCommentCount(JsonUtils.optIntZero(noticeObj, "total_comment_count"));
        def.setTypeDesc(JsonUtils.optStringEmpty(noticeObj, "type_desc"));
        def.setVideoTopImgUrl(JsonUtils.optStringEmpty(noticeObj, "video_top_img_url"));
        def.setVideoUrl(JsonUtils.optStringEmpty(noticeObj, "video_url"));
        def.setVoiceLength(JsonUtils.optIntZero(noticeObj, "voice_length"));
        def.setVoiceLocalUrl(JsonUtils.optStringEmpty(noticeObj, "voice_local_url"));
        def.setVoiceReaded(JsonUtils.optIntZero(noticeObj, "voice_readed") != 0);
        def.setVoiceUrl(JsonUtils.optStringEmpty(noticeObj, "voice_url"));
        return def;
    }

    /**
     * A null entry is ignored. The where clause matches stored rows on both orgId and
     * noticeBoardGuid, and each value goes through DefSql.quote before it is joined in.
     */
    public static void save(OrgNoticeBoardListDef1 def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "orgId = " + DefSql.quote(def.getOrgId()) + " AND noticeBoardGuid = " + DefSql.quote(def.getNoticeBoardGuid()));
    }

    /**
     * Works like save, but the clause uses noticeBoardId instead of noticeBoardGuid. This is the
     * same pair that deleteDefs and getDbNoticeDef use.
     */
    public static void saveDef(OrgNoticeBoardListDef1 def) {
        if (null == def) {
            return;
        }
        saveSafelyByWhere(def, "orgId = " + DefSql.quote(def.getOrgId()) + " AND noticeBoardId = " + DefSql.quote(def.getNoticeBoardId()));
    }

    public static void update(String sql_) {
        // There is no try/catch, so exceptions from DbHelper reach the caller, unlike the other
        // statics here.
        DbHelper.updateByKeyAuto(sql_, OrgNoticeBoardListDef1.class);
    }

    public static void saveSafelyByWhere(OrgNoticeBoardListDef1 def, String arg1) {
        try {
            // Exceptions are printed and dropped, so save and saveDef give no sign that a write
            // failed.
            DbHelper.replaceByWhere(def, arg1, OrgNoticeBoardListDef1.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Notices of one board (the org id the board belongs to), newest first. filterType "" or
     * null lists all; otherwise only notices whose noticeBoardType equals it.
     */
    public static List<OrgNoticeBoardListDef1> listNotice(String boardId, String filterType, int start, int count) {
        // With start 20 and count 10, this appends ORDER BY noticeBoardTime DESC LIMIT 10 OFFSET
        // 20, which returns the 21st to 30th newest rows. Rows with equal noticeBoardTime come
        // back in no set order, so paging across a tie can repeat or skip a row.
        return findAllByWhere(noticeWhere(boardId, filterType) + " ORDER BY noticeBoardTime DESC LIMIT " + count + " OFFSET " + start);
    }

    /** The newest limit notices of the board. */
    public static List<OrgNoticeBoardListDef1> listNotice(String boardId, String filterType, int limit) {
        // Same clause without OFFSET, which makes it the first page: limit 5 returns at most the
        // five newest rows.
        return findAllByWhere(noticeWhere(boardId, filterType) + " ORDER BY noticeBoardTime DESC LIMIT " + limit);
    }

    /**
     * Shared by both listNotice overloads. TextUtils.isEmpty treats null and "" alike, so both
     * skip the type condition. With boardId o1 and filterType 2, the result is orgId = quote(o1)
     * AND noticeBoardType = quote(2).
     */
    private static String noticeWhere(String boardId, String filterType) {
        String where = "orgId = " + DefSql.quote(boardId);
        if (!TextUtils.isEmpty(filterType)) {
            where += " AND noticeBoardType = " + DefSql.quote(filterType);
        }
        return where;
    }

    /**
     * Goes through deleteByWhere, so a failure is only printed and the call returns normally.
     */
    public static void deleteDefs(String orgId, String noticeBoardId) {
        deleteByWhere("orgId = " + DefSql.quote(orgId) + " AND noticeBoardId = " + DefSql.quote(noticeBoardId));
    }

    /** The stored notice, or null. noticeBoardType is not part of the key and is not checked. */
    public static OrgNoticeBoardListDef1 getDbNoticeDef(String orgId, String noticeBoardId, int noticeBoardType) {
        // LIMIT 1 is appended to the where text. findAllByWhere turns a null result or an error
        // into an empty list, so both no match and a failure give null here.
        List<OrgNoticeBoardListDef1> list = findAllByWhere("orgId = " + DefSql.quote(orgId) + " AND noticeBoardId = " + DefSql.quote(noticeBoardId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAllowComment() {
        return allowComment;
    }

    public void setAllowComment(boolean allowComment) {
        this.allowComment = allowComment;
    }

    public boolean isAllowFlower() {
        return allowFlower;
    }

    public void setAllowFlower(boolean allowFlower) {
        this.allowFlower = allowFlower;
    }

    public int getAnonymousStatus() {
        return anonymousStatus;
    }

    public void setAnonymousStatus(int anonymousStatus) {
        this.anonymousStatus = anonymousStatus;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public boolean isCommentClose() {
        return commentClose;
    }

    public void setCommentClose(boolean commentClose) {
        this.commentClose = commentClose;
    }

    public boolean isCommentNotDisplay() {
        return commentNotDisplay;
    }

    public void setCommentNotDisplay(boolean commentNotDisplay) {
        this.commentNotDisplay = commentNotDisplay;
    }

    public int getCommentUserCount() {
        return commentUserCount;
    }

    public void setCommentUserCount(int commentUserCount) {
        this.commentUserCount = commentUserCount;
    }

    public String getConnectShareMediaInfos() {
        return connectShareMediaInfos;
    }

    public void setConnectShareMediaInfos(String connectShareMediaInfos) {
        this.connectShareMediaInfos = connectShareMediaInfos;
    }

    public boolean isContainMyOrgId() {
        return containMyOrgId;
    }

    public void setContainMyOrgId(boolean containMyOrgId) {
        this.containMyOrgId = containMyOrgId;
    }

    public String getCreateOrgId() {
        return createOrgId;
    }

    public void setCreateOrgId(String createOrgId) {
        this.createOrgId = createOrgId;
    }

    public String getCreateOrgName() {
        return createOrgName;
    }

    public void setCreateOrgName(String createOrgName) {
        this.createOrgName = createOrgName;
    }

    public String getCreateOrgThumbnailUrl() {
        return createOrgThumbnailUrl;
    }

    public void setCreateOrgThumbnailUrl(String createOrgThumbnailUrl) {
        this.createOrgThumbnailUrl = createOrgThumbnailUrl;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserThumbnailUrl() {
        return createUserThumbnailUrl;
    }

    public void setCreateUserThumbnailUrl(String createUserThumbnailUrl) {
        this.createUserThumbnailUrl = createUserThumbnailUrl;
    }

    public boolean isDraft() {
        return draft;
    }

    public void setDraft(boolean draft) {
        this.draft = draft;
    }

    public int getEulogizeCount() {
        return eulogizeCount;
    }

    public void setEulogizeCount(int eulogizeCount) {
        this.eulogizeCount = eulogizeCount;
    }

    public String getExtraDescColor() {
        return extraDescColor;
    }

    public void setExtraDescColor(String extraDescColor) {
        this.extraDescColor = extraDescColor;
    }

    public String getExtraTextDesc() {
        return extraTextDesc;
    }

    public void setExtraTextDesc(String extraTextDesc) {
        this.extraTextDesc = extraTextDesc;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getHttpFileUrl() {
        return httpFileUrl;
    }

    public void setHttpFileUrl(String httpFileUrl) {
        this.httpFileUrl = httpFileUrl;
    }

    /**
     * Writes the same field as setMyEulogized.
     */
    public void setIsMyEulogized(boolean isMyEulogized) {
        this.isMyEulogized = isMyEulogized;
    }

    public boolean isMyEulogized() {
        return isMyEulogized;
    }

    public void setMyEulogized(boolean isMyEulogized) {
        this.isMyEulogized = isMyEulogized;
    }

    /**
     * Writes the same field as setOverdue.
     */
    public void setIsOverdue(boolean isOverdue) {
        this.isOverdue = isOverdue;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public void setOverdue(boolean isOverdue) {
        this.isOverdue = isOverdue;
    }

    public int getLifecycle() {
        return lifecycle;
    }

    public void setLifecycle(int lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getLocalFileUrl() {
        return localFileUrl;
    }

    public void setLocalFileUrl(String localFileUrl) {
        this.localFileUrl = localFileUrl;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    public void setNeedVerify(boolean needVerify) {
        this.needVerify = needVerify;
    }

    public boolean isNewMsgMark() {
        return newMsgMark;
    }

    public void setNewMsgMark(boolean newMsgMark) {
        this.newMsgMark = newMsgMark;
    }

    public String getNoticeBoardContent() {
        return noticeBoardContent;
    }

    public void setNoticeBoardContent(String noticeBoardContent) {
        this.noticeBoardContent = noticeBoardContent;
    }

    public long getNoticeBoardCreateTime() {
        return noticeBoardCreateTime;
    }

    public void setNoticeBoardCreateTime(long noticeBoardCreateTime) {
        this.noticeBoardCreateTime = noticeBoardCreateTime;
    }

    public String getNoticeBoardGuid() {
        return noticeBoardGuid;
    }

    public void setNoticeBoardGuid(String noticeBoardGuid) {
        this.noticeBoardGuid = noticeBoardGuid;
    }

    public String getNoticeBoardId() {
        return noticeBoardId;
    }

    public void setNoticeBoardId(String noticeBoardId) {
        this.noticeBoardId = noticeBoardId;
    }

    public int getNoticeBoardLevel() {
        return noticeBoardLevel;
    }

    public void setNoticeBoardLevel(int noticeBoardLevel) {
        this.noticeBoardLevel = noticeBoardLevel;
    }

    public int getNoticeBoardProperty() {
        return noticeBoardProperty;
    }

    public void setNoticeBoardProperty(int noticeBoardProperty) {
        this.noticeBoardProperty = noticeBoardProperty;
    }

    public boolean isNoticeBoardReaded() {
        return noticeBoardReaded;
    }

    public void setNoticeBoardReaded(boolean noticeBoardReaded) {
        this.noticeBoardReaded = noticeBoardReaded;
    }

    public long getNoticeBoardRelayTime() {
        return noticeBoardRelayTime;
    }

    public void setNoticeBoardRelayTime(long noticeBoardRelayTime) {
        this.noticeBoardRelayTime = noticeBoardRelayTime;
    }

    public boolean isNoticeBoardSendSucceed() {
        return noticeBoardSendSucceed;
    }

    public void setNoticeBoardSendSucceed(boolean noticeBoardSendSucceed) {
        this.noticeBoardSendSucceed = noticeBoardSendSucceed;
    }

    public long getNoticeBoardTime() {
        return noticeBoardTime;
    }

    public void setNoticeBoardTime(long noticeBoardTime) {
        this.noticeBoardTime = noticeBoardTime;
    }

    public String getNoticeBoardTitle() {
        return noticeBoardTitle;
    }

    public void setNoticeBoardTitle(String noticeBoardTitle) {
        this.noticeBoardTitle = noticeBoardTitle;
    }

    public int getNoticeBoardType() {
        return noticeBoardType;
    }

    public void setNoticeBoardType(int noticeBoardType) {
        this.noticeBoardType = noticeBoardType;
    }

    public String getNoticeExplain() {
        return noticeExplain;
    }

    public void setNoticeExplain(String noticeExplain) {
        this.noticeExplain = noticeExplain;
    }

    public String getNoticeParamJson() {
        return noticeParamJson;
    }

    public void setNoticeParamJson(String noticeParamJson) {
        this.noticeParamJson = noticeParamJson;
    }

    public boolean isNoticeRead() {
        return noticeRead;
    }

    public void setNoticeRead(boolean noticeRead) {
        this.noticeRead = noticeRead;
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

    public String getOriFixNoticeId() {
        return oriFixNoticeId;
    }

    public void setOriFixNoticeId(String oriFixNoticeId) {
        this.oriFixNoticeId = oriFixNoticeId;
    }

    public String getOriginalNoticeId() {
        return originalNoticeId;
    }

    public void setOriginalNoticeId(String originalNoticeId) {
        this.originalNoticeId = originalNoticeId;
    }

    public String getPOriginalUrl() {
        return pOriginalUrl;
    }

    public void setPOriginalUrl(String pOriginalUrl) {
        this.pOriginalUrl = pOriginalUrl;
    }

    public String getPThumbnailUrl() {
        return pThumbnailUrl;
    }

    public void setPThumbnailUrl(String pThumbnailUrl) {
        this.pThumbnailUrl = pThumbnailUrl;
    }

    public String getRelayOrgId() {
        return relayOrgId;
    }

    public void setRelayOrgId(String relayOrgId) {
        this.relayOrgId = relayOrgId;
    }

    public String getRelayOrgName() {
        return relayOrgName;
    }

    public void setRelayOrgName(String relayOrgName) {
        this.relayOrgName = relayOrgName;
    }

    public String getRelayOrgThumbnailUrl() {
        return relayOrgThumbnailUrl;
    }

    public void setRelayOrgThumbnailUrl(String relayOrgThumbnailUrl) {
        this.relayOrgThumbnailUrl = relayOrgThumbnailUrl;
    }

    public boolean isRelayOtherOrg() {
        return relayOtherOrg;
    }

    public void setRelayOtherOrg(boolean relayOtherOrg) {
        this.relayOtherOrg = relayOtherOrg;
    }

    public String getRelayUid() {
        return relayUid;
    }

    public void setRelayUid(String relayUid) {
        this.relayUid = relayUid;
    }

    public String getRelayUserName() {
        return relayUserName;
    }

    public void setRelayUserName(String relayUserName) {
        this.relayUserName = relayUserName;
    }

    public String getRelayUserThumbnailUrl() {
        return relayUserThumbnailUrl;
    }

    public void setRelayUserThumbnailUrl(String relayUserThumbnailUrl) {
        this.relayUserThumbnailUrl = relayUserThumbnailUrl;
    }

    public String getSessionDesc() {
        return sessionDesc;
    }

    public void setSessionDesc(String sessionDesc) {
        this.sessionDesc = sessionDesc;
    }

    public ShareMediaInfo getShareMediaDef() {
        return shareMediaDef;
    }

    public void setShareMediaDef(ShareMediaInfo shareMediaDef) {
        this.shareMediaDef = shareMediaDef;
    }

    public String getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(String shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShorthandPanelId() {
        return shorthandPanelId;
    }

    public void setShorthandPanelId(String shorthandPanelId) {
        this.shorthandPanelId = shorthandPanelId;
    }

    public String getSubOrgIds() {
        return subOrgIds;
    }

    public void setSubOrgIds(String subOrgIds) {
        this.subOrgIds = subOrgIds;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public boolean isToAllOrgUserLevels() {
        return toAllOrgUserLevels;
    }

    public void setToAllOrgUserLevels(boolean toAllOrgUserLevels) {
        this.toAllOrgUserLevels = toAllOrgUserLevels;
    }

    public String getToOrgUserLevels() {
        return toOrgUserLevels;
    }

    public void setToOrgUserLevels(String toOrgUserLevels) {
        this.toOrgUserLevels = toOrgUserLevels;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(int totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getVideoTopImgUrl() {
        return videoTopImgUrl;
    }

    public void setVideoTopImgUrl(String videoTopImgUrl) {
        this.videoTopImgUrl = videoTopImgUrl;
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

    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    public boolean isVoiceReaded() {
        return voiceReaded;
    }

    public void setVoiceReaded(boolean voiceReaded) {
        this.voiceReaded = voiceReaded;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    /** By ordinal, as the notice editor sets anonymous_status: 1 all anonymous, 2 forbidden, 3 allowed. */
    public enum AnonymousType {
        /**
         * Each value equals its constant's ordinal, so ordinal() and getValue() give the same int;
         * NO_AMS is 2 both ways.
         */
        NONE(0),
        ALL_AMS(1),
        NO_AMS(2),
        CAN_AMS(3);

        private int value;

        AnonymousType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Pairs constant names with the ints 0 to 2. getType maps a stored int back to a constant.
     */
    public enum NoticeBoardLevel {
        NONE(0),
        DIRECTLY_LOWER_ORG_USER(1),
        ALL_LOWER_ORG_USER(2);

        private int value;

        NoticeBoardLevel(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value; NONE when none has it. */
        public static NoticeBoardLevel getType(int value) {
            // Scans values() in order. getType(2) gives ALL_LOWER_ORG_USER, while getType(5) and
            // getType(0) both give NONE, so the result cannot tell an unknown value from 0.
            for (NoticeBoardLevel t : values()) {
                if (t.value == value) {
                    return t;
                }
            }
            return NONE;
        }

    }

    /**
     * Has no lookup like NoticeBoardLevel.getType. To turn an int back into a constant, compare
     * getValue() with each entry of values(). parseObject keeps notice_board_property as a plain
     * int.
     */
    public enum NoticeBoardProperty {
        NONE(0),
        MY_ORG_NOTICE_BOARD(1),
        ISSUED_NO_CONTAIN_MY_ORG_NOTICE_BOARD(2),
        ISSUED_ORG_NOTICE_BOARD(3);

        private int value;

        NoticeBoardProperty(int value) {
            this.value = value;
        }

        /**
         * Returns the int given at declaration, from 0 for NONE up to 3 for
         * ISSUED_ORG_NOTICE_BOARD.
         */
        public int getValue() {
            return value;
        }

    }

}
