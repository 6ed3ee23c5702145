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

@Table(name = "user_conversation_top_list")
public class UserConversationTopDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;

    public UserConversationTopDef() {
    }

    public static void clear() {
        DbHelper.clearTable(UserConversationTopDef.class);
    }

    public static UserConversationTopDef newDef(String arg0, String arg1, Integer arg2, Long arg3) {
        UserConversationTopDef def = new UserConversationTopDef();
        return def;
    }

    public static void save(UserConversationTopDef def) {
        if (null == def) {
            return;
        }
        DbHelper.saveObject(def);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
