/*
 * Describes one collected item: an id, a type string, a collect time, and three content slots (a
 * collected message, a service point and shared media), all null until set. The strings start as
 * "" and the time starts at 0, though the setters store whatever they are given, null included.
 */
package com.youth.weibang.swagger.model;

import android.text.TextUtils;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.youth.weibang.def.DefSql;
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

public class MyCollectDef implements Serializable {

    @Transient
    private static final long serialVersionUID = 1L;

    /**
     * The three content slots have no default and stay null until set.
     */
    private CollectMsgListDef collectMsg;
    /**
     * The value is 0 until a time is set.
     */
    private long collectTime = 0;
    /**
     * Starts as "" so that reading it before it is set gives an empty string rather than null.
     */
    private String id = "";
    private ServicePointDef servicePoint;
    private ShareMediaInfo shareMediaInfo;
    private String type = "";

    public MyCollectDef() {
    }

    public CollectMsgListDef getCollectMsg() {
        return collectMsg;
    }

    public void setCollectMsg(CollectMsgListDef collectMsg) {
        this.collectMsg = collectMsg;
    }

    public long getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(long collectTime) {
        this.collectTime = collectTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ServicePointDef getServicePoint() {
        return servicePoint;
    }

    public void setServicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
    }

    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
