/*
 * Describes one map service entry as Gson reads it from JSON: identifiers and a type, three
 * integer settings, and optional nested service point, activity, share and position objects. Each
 * field has a getter, a setter and a fluent setter that returns this for chaining. equals and
 * hashCode look only at id, spid and type.
 */
package com.youth.weibang.swagger.model;

import com.example.weibang.swaggerclient.model.Pos;
import com.example.weibang.swaggerclient.model.ServicePointActivity;
import com.example.weibang.swaggerclient.model.ShareMediaInfo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable, so ServicePointDef, ServicePointActivity, ShareMediaInfo and Pos must be
 * serializable too for an instance to be written.
 */
public class MapServiceDef implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("id")
    private String id = "";
    @SerializedName("spid")
    private String spid = "";
    @SerializedName("type")
    private String type = "";
    @SerializedName("overwrite")
    private Integer overwrite = 0;
    @SerializedName("keepoutview")
    private Integer keepoutview = 0;
    @SerializedName("distance")
    private Integer distance = 0;
    /**
     * The JSON key isPersonTagMatch maps onto a field named without the is prefix, so code reading
     * the raw JSON must use the key, not the field name.
     */
    @SerializedName("isPersonTagMatch")
    private Integer personTagMatch = 0;
    /**
     * The four nested objects default to null and stay null when their keys are absent, so their
     * getters may return null.
     */
    @SerializedName("service_point")
    private ServicePointDef servicePoint = null;
    @SerializedName("service_activity")
    private ServicePointActivity serviceActivity = null;
    @SerializedName("share_media_info")
    private ShareMediaInfo shareMediaInfo = null;
    @SerializedName("pos")
    private Pos pos = null;

    /**
     * Gson calls this no-arg constructor, so absent keys keep these defaults; an explicit JSON
     * null still overwrites them.
     */
    public MapServiceDef() {
    }

    /**
     * 服务点唯一ID
     * @return id
     **/
    public String getId() {
        return id;
    }

    /**
     * id, spid and type must stay non-null, because equals and hashCode call methods on all three.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Fluent setter; e.g. new MapServiceDef().id(a).spid(b).type(c) sets all three equality fields
     * in one expression.
     */
    public MapServiceDef id(String id) {
        this.id = id;
        return this;
    }

    /**
     * 服务点ID
     * @return spid
     **/
    public String getSpid() {
        return spid;
    }

    public void setSpid(String spid) {
        this.spid = spid;
    }

    public MapServiceDef spid(String spid) {
        this.spid = spid;
        return this;
    }

    /**
     * 类型
     * @return type
     **/
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MapServiceDef type(String type) {
        this.type = type;
        return this;
    }

    /**
     * @return overwrite
     **/
    public Integer getOverwrite() {
        return overwrite;
    }

    /**
     * overwrite, keepoutview and distance are boxed Integers; unboxing one into an int throws
     * NullPointerException if the JSON held null.
     */
    public void setOverwrite(Integer overwrite) {
        this.overwrite = overwrite;
    }

    public MapServiceDef overwrite(Integer overwrite) {
        this.overwrite = overwrite;
        return this;
    }

    /**
     * @return keepoutview
     **/
    public Integer getKeepoutview() {
        return keepoutview;
    }

    public void setKeepoutview(Integer keepoutview) {
        this.keepoutview = keepoutview;
    }

    public MapServiceDef keepoutview(Integer keepoutview) {
        this.keepoutview = keepoutview;
        return this;
    }

    /**
     * 提醒距离
     * @return distance
     **/
    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public MapServiceDef distance(Integer distance) {
        this.distance = distance;
        return this;
    }

    /**
     * 是否人员的标签规则覆盖
     * @return personTagMatch
     **/
    public Integer getPersonTagMatch() {
        return personTagMatch;
    }

    public void setPersonTagMatch(Integer personTagMatch) {
        this.personTagMatch = personTagMatch;
    }

    public MapServiceDef personTagMatch(Integer personTagMatch) {
        this.personTagMatch = personTagMatch;
        return this;
    }

    /**
     * 服务点信息
     * @return servicePoint
     **/
    public ServicePointDef getServicePoint() {
        return servicePoint;
    }

    public void setServicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
    }

    public MapServiceDef servicePoint(ServicePointDef servicePoint) {
        this.servicePoint = servicePoint;
        return this;
    }

    /**
     * 服务活动
     * @return serviceActivity
     **/
    public ServicePointActivity getServiceActivity() {
        return serviceActivity;
    }

    public void setServiceActivity(ServicePointActivity serviceActivity) {
        this.serviceActivity = serviceActivity;
    }

    public MapServiceDef serviceActivity(ServicePointActivity serviceActivity) {
        this.serviceActivity = serviceActivity;
        return this;
    }

    /**
     * 分享信息
     * @return shareMediaInfo
     **/
    public ShareMediaInfo getShareMediaInfo() {
        return shareMediaInfo;
    }

    public void setShareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
    }

    public MapServiceDef shareMediaInfo(ShareMediaInfo shareMediaInfo) {
        this.shareMediaInfo = shareMediaInfo;
        return this;
    }

    /**
     * 位置信息
     * @return pos
     **/
    public Pos getPos() {
        return pos;
    }

    public void setPos(Pos pos) {
        this.pos = pos;
    }

    public MapServiceDef pos(Pos pos) {
        this.pos = pos;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null before the cast.
        if (!(o instanceof MapServiceDef)) {
            return false;
        }
        MapServiceDef mapServiceDef = (MapServiceDef) o;
        // Two entries match when id, spid and type match; settings, nested objects and position
        // are ignored.
        return this.getId().equals(mapServiceDef.getId()) &&
                this.getSpid().equals(mapServiceDef.getSpid()) &&
                this.getType().equals(mapServiceDef.getType());
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. With id "a" and empty spid and type,
        // "a".hashCode() is 97, then 31*97+0 = 3007, then 31*3007+0 = 93217; an all-default
        // instance hashes to 0.
        int result = getId().hashCode();
        result = 31 * result + getSpid().hashCode();
        result = 31 * result + getType().hashCode();
        return result;
    }
}
