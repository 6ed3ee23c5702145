/*
 * Pairs a calling uid with a called uid in a plain bean and defines the ints used to select which
 * users to count. The fields start as empty strings and the id starts at 0. Nothing here checks
 * that the two uids differ or are non-empty.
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

public class MapAttentionUserListDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;
    /**
     * Both uids are independent strings. The class keeps no rule tying one to the other.
     */
    private String calledUid = "";
    private String callingUid = "";

    public MapAttentionUserListDef() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCalledUid() {
        return calledUid;
    }

    public void setCalledUid(String calledUid) {
        this.calledUid = calledUid;
    }

    public String getCallingUid() {
        return callingUid;
    }

    public void setCallingUid(String callingUid) {
        this.callingUid = callingUid;
    }

    /**
     * The ints are fixed per constant: ALL is 0 and ATTENTIONING is 1, and getValue returns them
     * for callers to pass on.
     */
    public enum MapAttentionUserCountType {
        ALL(0),
        ATTENTIONING(1);

        private int value;

        MapAttentionUserCountType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
