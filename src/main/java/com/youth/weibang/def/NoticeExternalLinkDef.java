/*
 * Holds one picture-and-link entry for a notice board, a service point or a related topic. It is
 * stored in the afinal table notice_external_link_list and is also carried inside notice parameter
 * JSON. Each factory fills a different subset of fields: newInsDef sets the picture id, name and
 * target, newPointDef sets the service point, picture and link, and parseObject sets all the URL
 * fields. The static finders and writers wrap DbHelper calls and print and swallow its errors,
 * except update, whose failures reach the caller.
 */
package com.youth.weibang.def;

import android.text.TextUtils;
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

@Table(name = "notice_external_link_list")
public class NoticeExternalLinkDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * Every string field starts as "" rather than null, so a def built by a factory has empty
     * strings in the fields that factory does not set.
     */
    private String outUrl = "";
    private String picId = "";
    private String picUrl = "";
    private String targetUrl = "";
    /**
     * noticeBoardId and servicePointId are the columns that getDbNoticeExternalLinkDefsByNoticeId
     * and getDbPointLinkDefs match on.
     */
    private String noticeBoardId = "";
    /**
     * newInsDef stores the picture's file name here, and parseObject reads it from
     * opt_string_empty.
     */
    private String optStringEmpty = "";
    private String servicePointId = "";
    private String linkUrl = "";

    public NoticeExternalLinkDef() {
    }

    /** The display pictures kept with the activity (its act_img_urls, joined by commas). */
    public static List<NoticeExternalLinkDef> getDbActLinkDefs(String actId) {
        List<NoticeExternalLinkDef> list = new ArrayList<>();
        OrgServicePointActDef act = OrgServicePointActDef.getDbOrgServicePointActDef(actId);
        // With no stored activity, urls is "", so the loop below runs zero times and
        // act.getPointId() is never reached on a null act.
        String urls = null != act ? act.getActImgUrls() : "";
        // Empty pieces are skipped. For example, "a.png,,b.png" gives two defs, each with the
        // activity's point id, the piece as picUrl and an empty linkUrl. The defs are only built
        // here; nothing is written to the table.
        for (String url : TextUtils.isEmpty(urls) ? new String[0] : urls.split(",")) {
            if (!TextUtils.isEmpty(url)) {
                list.add(newPointDef(act.getPointId(), url, ""));
            }
        }
        return list;
    }

    public static List<NoticeExternalLinkDef> getDbNoticeExternalLinkDefsByNoticeId(String noticeBoardId) {
        // The id is passed through DefSql.quote before it joins the where clause, and the result
        // is never null (see findAllByWhere).
        return findAllByWhere("noticeBoardId = " + DefSql.quote(noticeBoardId));
    }

    public static List<NoticeExternalLinkDef> getDbPointLinkDefs(String servicePointId) {
        return findAllByWhere("servicePointId = " + DefSql.quote(servicePointId));
    }

    /** A related topic as 相关专题 builds it: its uploaded picture's id and file name, and the address it opens. */
    public static NoticeExternalLinkDef newInsDef(String picId, String picName, String targetUrl) {
        NoticeExternalLinkDef def = new NoticeExternalLinkDef();
        def.setPicId(picId);
        def.setOptStringEmpty(picName);
        def.setTargetUrl(targetUrl);
        return def;
    }

    /** A link in the form getModifyObject sends it (DefSql.toJson's snake_case names). */
    public static NoticeExternalLinkDef parseObject(JSONObject obj) {
        if (null == obj) {
            return null;
        }
        NoticeExternalLinkDef def = newInsDef(JsonUtils.optStringEmpty(obj, "pic_id"),
                JsonUtils.optStringEmpty(obj, "opt_string_empty"), JsonUtils.optStringEmpty(obj, "target_url"));
        // newInsDef fills only pic_id, opt_string_empty and target_url, so the other three URL
        // fields are set here afterwards.
        def.setPicUrl(JsonUtils.optStringEmpty(obj, "pic_url"));
        def.setLinkUrl(JsonUtils.optStringEmpty(obj, "link_url"));
        def.setOutUrl(JsonUtils.optStringEmpty(obj, "out_url"));
        return def;
    }

    public static NoticeExternalLinkDef newPointDef(String servicePointId, String picUrl, String linkUrl) {
        NoticeExternalLinkDef def = new NoticeExternalLinkDef();
        def.setServicePointId(servicePointId);
        def.setPicUrl(picUrl);
        def.setLinkUrl(linkUrl);
        return def;
    }

    public static void deleteByWhere(String where) {
        // Errors are printed and swallowed, so a caller cannot tell whether any rows were removed.
        try {
            DbHelper.deleteByWhere(NoticeExternalLinkDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<NoticeExternalLinkDef> findAllByWhere(String where) {
        List<NoticeExternalLinkDef> list = null;
        try {
            list = DbHelper.findByWhere(NoticeExternalLinkDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed query and a null result both become an empty list, so callers never get null.
        return list != null ? list : new ArrayList<NoticeExternalLinkDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, NoticeExternalLinkDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Callers must check for null, which stands for any failure of the query.
            return null;
        }
    }

    public static void saveSafelyByWhere(NoticeExternalLinkDef def, String where) {
        // As in deleteByWhere, a failure is only printed and the caller is not told.
        try {
            DbHelper.replaceByWhere(def, where, NoticeExternalLinkDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // This method has no try/catch, unlike the other writers here, so an exception from
        // DbHelper reaches the caller.
        DbHelper.updateByKeyAuto(sql, NoticeExternalLinkDef.class);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getNoticeBoardId() {
        return noticeBoardId;
    }

    public void setNoticeBoardId(String noticeBoardId) {
        this.noticeBoardId = noticeBoardId;
    }

    public String getOptStringEmpty() {
        return optStringEmpty;
    }

    public void setOptStringEmpty(String optStringEmpty) {
        this.optStringEmpty = optStringEmpty;
    }

    public String getServicePointId() {
        return servicePointId;
    }

    public void setServicePointId(String servicePointId) {
        this.servicePointId = servicePointId;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

}
