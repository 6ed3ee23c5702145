package com.youth.weibang.def;

import android.text.TextUtils;
import com.youth.weibang.def.PersonChatHistoryListDef.EnterType;
import com.youth.weibang.def.SessionListDef1.SessionType;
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

@Table(name = "forward_history_list")
public class ForwardHistoryDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    private String avatarThumbnailImgUrl = "";
    private String displayName = "";
    private String forwardId = "";
    private String forwardPId = "";
    private int forwardType = 0;

    public ForwardHistoryDef() {
    }

    public static void appendForwardHistoryItem(String arg0, String arg1, SessionType arg2, String arg3, String arg4, long arg5, String arg6, String arg7, EnterType arg8) {

    }

    public static void deleteDef(String forwardPId, int forwardType) {

    }

    public static List<ForwardHistoryDef> listForwardDefs() {
        return findAllByWhere("");
    }

    public static ForwardHistoryDef newForwardDef(String arg0, String arg1, SessionType arg2, String arg3, String arg4, long arg5, String arg6, String arg7, EnterType arg8) {
        ForwardHistoryDef def = new ForwardHistoryDef();
        return def;
    }

    public static List<ForwardHistoryDef> findAllByWhere(String arg0) {
        List<ForwardHistoryDef> list = null;
        try {
            list = DbHelper.findByWhere(ForwardHistoryDef.class, arg0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ForwardHistoryDef>();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAvatarThumbnailImgUrl() {
        return avatarThumbnailImgUrl;
    }

    public void setAvatarThumbnailImgUrl(String avatarThumbnailImgUrl) {
        this.avatarThumbnailImgUrl = avatarThumbnailImgUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getForwardId() {
        return forwardId;
    }

    public void setForwardId(String forwardId) {
        this.forwardId = forwardId;
    }

    public String getForwardPId() {
        return forwardPId;
    }

    public void setForwardPId(String forwardPId) {
        this.forwardPId = forwardPId;
    }

    public int getForwardType() {
        return forwardType;
    }

    public void setForwardType(int forwardType) {
        this.forwardType = forwardType;
    }

}
