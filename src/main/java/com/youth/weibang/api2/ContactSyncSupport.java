package com.youth.weibang.api2;

import com.youth.weibang.def.DefSql;
import com.youth.weibang.def.NoticeExternalLinkDef;
import com.youth.weibang.def.NoticeMarqueeDef;
import com.youth.weibang.event.DbHelper;
import com.youth.weibang.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Stores the parts of an org notice detail that ContactSync receives with it: the related links
 * and the marquee (scrolling) advertisements.
 */
public class ContactSyncSupport {

    /** Each link: its picture, its target and the page it opens outside the app; they replace the notice's kept links. */
    public static void saveNoticeExternalLinks(JSONArray links, String noticeBoardId) {
        if (links == null) {
            return;
        }
        Timber.i("saveNoticeExternalLinks >>> noticeBoardId = %s, count = %s", noticeBoardId, links.length());
        NoticeExternalLinkDef.deleteByWhere("noticeBoardId = " + DefSql.quote(noticeBoardId));
        for (int i = 0; i < links.length(); i++) {
            JSONObject item = links.optJSONObject(i);
            NoticeExternalLinkDef def = NoticeExternalLinkDef.parseObject(item);
            if (def != null) {
                def.setNoticeBoardId(noticeBoardId);
                DbHelper.saveObject(def);
            }
        }
    }

    /** Each marquee item: its title and the address it opens. */
    public static void saveNoticeMarquees(JSONArray marquees, String noticeBoardId) {
        if (marquees == null) {
            return;
        }
        Timber.i("saveNoticeMarquees >>> noticeBoardId = %s, count = %s", noticeBoardId, marquees.length());
        for (int i = 0; i < marquees.length(); i++) {
            JSONObject item = marquees.optJSONObject(i);
            NoticeMarqueeDef def = NoticeMarqueeDef.newInsDef(JsonUtils.optStringEmpty(item, "title"),
                    JsonUtils.optStringEmpty(item, "url"));
            if (def != null) {
                DbHelper.saveObject(def);
            }
        }
    }
}
