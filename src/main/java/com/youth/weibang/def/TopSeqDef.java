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

@Table(name = "top_seq_list")
public class TopSeqDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;

    public TopSeqDef() {
    }

    public static void getTopSeq(String arg0, String arg1, int arg2) {

    }

    public static List<TopSeqDef> parseOrgArray(JSONArray orgTopArray) {
        List<TopSeqDef> list = new ArrayList<>();
        if (null == orgTopArray) {
            return list;
        }
        for (int i = 0; i < orgTopArray.length(); i++) {
            TopSeqDef def = parseObject(orgTopArray.optJSONObject(i));
            if (null != def) {
                list.add(def);
            }
        }
        return list;
    }

    public static TopSeqDef parseObject(JSONObject arg0) {
        if (null == arg0) {
            return null;
        }
        TopSeqDef def = new TopSeqDef();
        return def;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public enum TopType {
        ORG(0);

        private int value;

        TopType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

}
