/*
 * Keeps the unsent text of each chat in table chat_draft_list. Saves, lookups, existence checks
 * and deletes all use a condition on chatId. newInsDef puts the given text into drafText, and
 * getChatDraftDef returns the first matching row or null. Conditions are built either by doubling
 * single quotes inline or through DefSql.quote.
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

@Table(name = "chat_draft_list")
public class ChatDraftDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * The draft text itself; newInsDef stores its text argument here.
     */
    private String drafText = "";
    private String chatId = "";
    private String content = "";

    public ChatDraftDef() {
    }

    public static boolean isExist(String chatId) {
        // Doubles single quotes and turns a null id into "null". Returns true when at least one
        // row matches.
        return findAllByWhere("chatId = '" + String.valueOf(chatId).replace("'", "''") + "'" + " LIMIT 1").size() > 0;
    }

    public static ChatDraftDef newInsDef(String chatId, int arg1, String content) {
        ChatDraftDef def = new ChatDraftDef();
        def.setChatId(chatId);
        def.setDrafText(content);
        return def;
    }

    public static void saveDef(ChatDraftDef def) {
        if (null == def) {
            return;
        }
        // Saves against the row of this chatId; a null def is ignored.
        saveSafelyByWhere(def, "chatId = '" + String.valueOf(def.getChatId()).replace("'", "''") + "'");
    }

    public static void deleteByWhere(String where) {
        try {
            DbHelper.deleteByWhere(ChatDraftDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static List<ChatDraftDef> findAllByWhere(String where) {
        List<ChatDraftDef> list = null;
        try {
            list = DbHelper.findByWhere(ChatDraftDef.class, where);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null: a failed query and no match both give an empty list.
        return list != null ? list : new ArrayList<ChatDraftDef>();
    }

    public static DbModel findDbModelBySQL(String sql) {
        try {
            return DbHelper.findModelBySql(sql, ChatDraftDef.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void saveSafelyByWhere(ChatDraftDef def, String where) {
        try {
            DbHelper.replaceByWhere(def, where, ChatDraftDef.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void update(String sql) {
        // Not wrapped in a try, so exceptions from DbHelper reach the caller.
        DbHelper.updateByKeyAuto(sql, ChatDraftDef.class);
    }

    public static void deleteDef(String chatId) {
        deleteByWhere("chatId = " + DefSql.quote(chatId));
    }

    /** The unsent text kept for the chat, or null. */
    public static ChatDraftDef getChatDraftDef(String chatId) {
        // LIMIT 1 is added to the condition, so at most one row is read.
        List<ChatDraftDef> list = findAllByWhere("chatId = " + DefSql.quote(chatId) + " LIMIT 1");
        return list.size() > 0 ? list.get(0) : null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDrafText() {
        return drafText;
    }

    public void setDrafText(String drafText) {
        this.drafText = drafText;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
