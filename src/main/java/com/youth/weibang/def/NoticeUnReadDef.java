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

@Table(name = "notice_un_read_list")
public class NoticeUnReadDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    private int id = 0;

    public NoticeUnReadDef() {
    }

    public static void deleteDef(String orgId, String noticeBoardId, int noticeBoardType) {

    }

    public static boolean isExist(String orgId, String noticeBoardId, int noticeBoardType) {
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

}
