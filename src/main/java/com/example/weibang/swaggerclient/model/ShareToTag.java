/*
 * Describes one tag attached to a share target: string ids, an Integer type, flags and a point
 * count, and two Long timestamps, which Gson reads from and writes to snake_case JSON keys such as
 * share_media_id and is_map_show. Every field starts non-null, with strings as "", Integers as 0
 * and Longs as 0L, and a key missing from the JSON leaves that default in place. Each field has a
 * getter, a void setter and a chaining method that returns this; equals, hashCode and toString
 * read all twelve fields in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 标签列表
 */
public class ShareToTag implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 通知对象唯一标识
     */
    @SerializedName("share_media_id")
    private String shareMediaId = "";

    /**
     * 通知对象类型
     */
    @SerializedName("type")
    private Integer type = 0;

    /**
     * 标签
     */
    @SerializedName("tag")
    private String tag = "";

    /**
     * 自定义标识
     */
    @SerializedName("relation_id")
    private String relationId = "";

    /**
     * 所属组织id
     */
    @SerializedName("org_id")
    private String orgId = "";

    /**
     * 是否已共享
     */
    @SerializedName("has_shared")
    private Integer hasShared = 0;

    /**
     * 共享的积分数
     */
    @SerializedName("share_to_point")
    private Integer shareToPoint = 0;

    /**
     * 是否显示在地图上（0不显示，1显示）
     */
    @SerializedName("is_map_show")
    private Integer isMapShow = 0;

    /**
     * 是否原创（0不是原创，1是原创）
     */
    @SerializedName("is_original")
    private Integer isOriginal = 0;

    /**
     * 删除标记
     */
    @SerializedName("del")
    private Integer del = 0;

    /**
     * 数据创建时间
     */
    @SerializedName("ct")
    private Long ct = 0L;

    /**
     * 数据最后活动时间
     */
    @SerializedName("mt")
    private Long mt = 0L;

    /**
     * Sets the six Integer fields to the same zeros as their initializers; Gson calls this
     * no-argument constructor, so these defaults hold for any key absent from the JSON.
     */
    public ShareToTag() {
        type = 0;
        isMapShow = 0;
        isOriginal = 0;
        hasShared = 0;
        shareToPoint = 0;
        del = 0;
    }

    /**
     * Numbers and timestamps contain no line breaks and print unchanged; a field set to null
     * through a setter prints as null.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * ct and mt are plain Long values; no unit or ordering between them is enforced here.
     */
    public ShareToTag ct(Long ct) {
        this.ct = ct;
        return this;
    }

    public ShareToTag del(Integer del) {
        this.del = del;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact-class check means a subclass instance is never equal to a ShareToTag, keeping
        // equals symmetric.
        if (o == null || ShareToTag.class != o.getClass()) {
            return false;
        }
        ShareToTag shareToTag = (ShareToTag) o;
        // All twelve fields must match; boxed Integer and Long values are compared by value
        // through equals, so two separately boxed zeros still count as equal.
        return Objects.equals(this.shareMediaId, shareToTag.shareMediaId) &&
                Objects.equals(this.type, shareToTag.type) &&
                Objects.equals(this.tag, shareToTag.tag) &&
                Objects.equals(this.relationId, shareToTag.relationId) &&
                Objects.equals(this.orgId, shareToTag.orgId) &&
                Objects.equals(this.hasShared, shareToTag.hasShared) &&
                Objects.equals(this.shareToPoint, shareToTag.shareToPoint) &&
                Objects.equals(this.isMapShow, shareToTag.isMapShow) &&
                Objects.equals(this.isOriginal, shareToTag.isOriginal) &&
                Objects.equals(this.del, shareToTag.del) &&
                Objects.equals(this.ct, shareToTag.ct) &&
                Objects.equals(this.mt, shareToTag.mt);
    }

    public Long getCt() {
        return ct;
    }

    public Integer getDel() {
        return del;
    }

    public Integer getHasShared() {
        return hasShared;
    }

    /**
     * Returns the Integer as stored; assigning it to an int throws NullPointerException if null
     * was set earlier, e.g. after setIsMapShow(null).
     */
    public Integer getIsMapShow() {
        return isMapShow;
    }

    public Integer getIsOriginal() {
        return isOriginal;
    }

    public Long getMt() {
        return mt;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getShareMediaId() {
        return shareMediaId;
    }

    public Integer getShareToPoint() {
        return shareToPoint;
    }

    public String getTag() {
        return tag;
    }

    public Integer getType() {
        return type;
    }

    public ShareToTag hasShared(Integer hasShared) {
        this.hasShared = hasShared;
        return this;
    }

    @Override
    public int hashCode() {
        // Every default value hashes to 0, so a fresh object's hash is 31 raised to the twelfth
        // power in int arithmetic, wrapping on overflow; two untouched instances hash alike.
        return Objects.hash(shareMediaId, type, tag, relationId, orgId, hasShared, shareToPoint, isMapShow, isOriginal, del, ct, mt);
    }

    public ShareToTag isMapShow(Integer isMapShow) {
        this.isMapShow = isMapShow;
        return this;
    }

    public ShareToTag isOriginal(Integer isOriginal) {
        this.isOriginal = isOriginal;
        return this;
    }

    public ShareToTag mt(Long mt) {
        this.mt = mt;
        return this;
    }

    public ShareToTag orgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public ShareToTag relationId(String relationId) {
        this.relationId = relationId;
        return this;
    }

    public void setCt(Long ct) {
        this.ct = ct;
    }

    public void setDel(Integer del) {
        this.del = del;
    }

    public void setHasShared(Integer hasShared) {
        this.hasShared = hasShared;
    }

    public void setIsMapShow(Integer isMapShow) {
        this.isMapShow = isMapShow;
    }

    public void setIsOriginal(Integer isOriginal) {
        this.isOriginal = isOriginal;
    }

    public void setMt(Long mt) {
        this.mt = mt;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setShareMediaId(String shareMediaId) {
        this.shareMediaId = shareMediaId;
    }

    /**
     * Accepts any Integer, including negative values and null; no range is checked here.
     */
    public void setShareToPoint(Integer shareToPoint) {
        this.shareToPoint = shareToPoint;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public ShareToTag shareMediaId(String shareMediaId) {
        this.shareMediaId = shareMediaId;
        return this;
    }

    public ShareToTag shareToPoint(Integer shareToPoint) {
        this.shareToPoint = shareToPoint;
        return this;
    }

    public ShareToTag tag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, one per line with a four-space indent; ct and mt
        // print as raw numbers.
        String sb = "class ShareToTag {\n" + "    shareMediaId: " +
                toIndentedString(shareMediaId) + "\n" + "    type: " +
                toIndentedString(type) + "\n" + "    tag: " +
                toIndentedString(tag) + "\n" + "    relationId: " +
                toIndentedString(relationId) + "\n" + "    orgId: " +
                toIndentedString(orgId) + "\n" + "    hasShared: " +
                toIndentedString(hasShared) + "\n" + "    shareToPoint: " +
                toIndentedString(shareToPoint) + "\n" + "    isMapShow: " +
                toIndentedString(isMapShow) + "\n" + "    isOriginal: " +
                toIndentedString(isOriginal) + "\n" + "    del: " +
                toIndentedString(del) + "\n" + "    ct: " +
                toIndentedString(ct) + "\n" + "    mt: " +
                toIndentedString(mt) + "\n" + "}";
        return sb;
    }

    /**
     * Chaining method: new ShareToTag().type(1).tag("x") sets two fields on the same object and
     * returns it.
     */
    public ShareToTag type(Integer type) {
        this.type = type;
        return this;
    }
}
