/*
 * Holds six nullable check-in counts for an activity, split into three user groups that each have
 * a total and a checked-in figure, and Gson fills them from JSON keys that match the field names.
 * Each count has a chaining setter that returns this, a getter and a void setter, and all three
 * touch the same field without checks. A count can therefore be null, negative, or a check-in
 * figure larger than its total. equals, hashCode and toString all read the same six fields, so a
 * new field must be added to all three to keep equal objects hashing alike.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 活动签到人数
 * 活动签到人数信息实体
 */
public class ResDataGetCheckInUserCounts implements Serializable {
    /**
     * Serialization stream id: a different value makes streams written with this one fail to
     * deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The annotation, not the field name, decides the JSON key, so renaming a field keeps the
     * mapping. Gson builds the object through the implicit no-arg constructor, so an absent key
     * leaves the null initializer in place.
     */
    @SerializedName("wbUserTotal")
    private Integer wbUserTotal = null;

    @SerializedName("wbUserCheckIn")
    private Integer wbUserCheckIn = null;

    @SerializedName("notWbUserTotal")
    private Integer notWbUserTotal = null;

    @SerializedName("notWbUserCheckIn")
    private Integer notWbUserCheckIn = null;

    @SerializedName("tempUserTotal")
    private Integer tempUserTotal = null;

    @SerializedName("tempUserCheckIn")
    private Integer tempUserCheckIn = null;

    /**
     * 微帮总人数
     *
     * @param wbUserTotal
     * @return ResDataGetCheckInUserCounts
     **/
    public ResDataGetCheckInUserCounts wbUserTotal(Integer wbUserTotal) {
        this.wbUserTotal = wbUserTotal;
        // Returning this lets calls chain. For example, new
        // ResDataGetCheckInUserCounts().wbUserTotal(10).wbUserCheckIn(7) sets two counts and
        // leaves the other four null.
        return this;
    }

    /**
     * 获取 微帮总人数
     *
     * @return wbUserTotal
     **/
    public Integer getWbUserTotal() {
        // Returns the boxed value as stored, so a caller that unboxes it to int gets a
        // NullPointerException when the JSON lacked this key.
        return wbUserTotal;
    }

    public void setWbUserTotal(Integer wbUserTotal) {
        this.wbUserTotal = wbUserTotal;
    }

    /**
     * 微帮用户签到数
     *
     * @param wbUserCheckIn
     * @return ResDataGetCheckInUserCounts
     **/
    public ResDataGetCheckInUserCounts wbUserCheckIn(Integer wbUserCheckIn) {
        this.wbUserCheckIn = wbUserCheckIn;
        return this;
    }

    /**
     * 获取 微帮用户签到数
     *
     * @return wbUserCheckIn
     **/
    public Integer getWbUserCheckIn() {
        return wbUserCheckIn;
    }

    public void setWbUserCheckIn(Integer wbUserCheckIn) {
        this.wbUserCheckIn = wbUserCheckIn;
    }

    /**
     * 非微帮用户总人数
     *
     * @param notWbUserTotal
     * @return ResDataGetCheckInUserCounts
     **/
    public ResDataGetCheckInUserCounts notWbUserTotal(Integer notWbUserTotal) {
        this.notWbUserTotal = notWbUserTotal;
        return this;
    }

    /**
     * 获取 非微帮用户总人数
     *
     * @return notWbUserTotal
     **/
    public Integer getNotWbUserTotal() {
        return notWbUserTotal;
    }

    public void setNotWbUserTotal(Integer notWbUserTotal) {
        this.notWbUserTotal = notWbUserTotal;
    }

    /**
     * 非微帮用户签到数
     *
     * @param notWbUserCheckIn
     * @return ResDataGetCheckInUserCounts
     **/
    public ResDataGetCheckInUserCounts notWbUserCheckIn(Integer notWbUserCheckIn) {
        this.notWbUserCheckIn = notWbUserCheckIn;
        return this;
    }

    /**
     * 获取 非微帮用户签到数
     *
     * @return notWbUserCheckIn
     **/
    public Integer getNotWbUserCheckIn() {
        return notWbUserCheckIn;
    }

    public void setNotWbUserCheckIn(Integer notWbUserCheckIn) {
        this.notWbUserCheckIn = notWbUserCheckIn;
    }

    /**
     * 临时用户总人数
     *
     * @param tempUserTotal
     * @return ResDataGetCheckInUserCounts
     **/
    public ResDataGetCheckInUserCounts tempUserTotal(Integer tempUserTotal) {
        this.tempUserTotal = tempUserTotal;
        return this;
    }

    /**
     * 获取 临时用户总人数
     *
     * @return tempUserTotal
     **/
    public Integer getTempUserTotal() {
        return tempUserTotal;
    }

    public void setTempUserTotal(Integer tempUserTotal) {
        this.tempUserTotal = tempUserTotal;
    }

    /**
     * 临时用户签到数
     *
     * @param tempUserCheckIn
     * @return ResDataGetCheckInUserCounts
     **/
    public ResDataGetCheckInUserCounts tempUserCheckIn(Integer tempUserCheckIn) {
        this.tempUserCheckIn = tempUserCheckIn;
        return this;
    }

    /**
     * 获取 临时用户签到数
     *
     * @return tempUserCheckIn
     **/
    public Integer getTempUserCheckIn() {
        return tempUserCheckIn;
    }

    public void setTempUserCheckIn(Integer tempUserCheckIn) {
        this.tempUserCheckIn = tempUserCheckIn;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // Comparing exact classes instead of using instanceof means a subclass instance never
        // equals an instance of this class, which keeps equals symmetric.
        if (o == null || ResDataGetCheckInUserCounts.class != o.getClass()) {
            return false;
        }
        ResDataGetCheckInUserCounts resDataGetCheckInUserCounts = (ResDataGetCheckInUserCounts) o;
        // Objects.equals treats two nulls as equal and compares Integer by value, so two
        // separately boxed 200s match.
        return Objects.equals(this.wbUserTotal, resDataGetCheckInUserCounts.wbUserTotal) &&
                Objects.equals(this.wbUserCheckIn, resDataGetCheckInUserCounts.wbUserCheckIn) &&
                Objects.equals(this.notWbUserTotal, resDataGetCheckInUserCounts.notWbUserTotal) &&
                Objects.equals(this.notWbUserCheckIn, resDataGetCheckInUserCounts.notWbUserCheckIn) &&
                Objects.equals(this.tempUserTotal, resDataGetCheckInUserCounts.tempUserTotal) &&
                Objects.equals(this.tempUserCheckIn, resDataGetCheckInUserCounts.tempUserCheckIn);
    }

    @Override
    public int hashCode() {
        // Objects.hash folds the fields in this order with factor 31 and counts null as 0. A fresh
        // instance with all six counts null hashes to 31^6 = 887503681.
        return Objects.hash(wbUserTotal, wbUserCheckIn, notWbUserTotal, notWbUserCheckIn, tempUserTotal, tempUserCheckIn);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetCheckInUserCounts {\n");

        // Each line is a four-space-indented label followed by its value, for example "
        // wbUserTotal: 12", or the word null when unset.
        sb.append("    wbUserTotal: ").append(toIndentedString(wbUserTotal)).append("\n");
        sb.append("    wbUserCheckIn: ").append(toIndentedString(wbUserCheckIn)).append("\n");
        sb.append("    notWbUserTotal: ").append(toIndentedString(notWbUserTotal)).append("\n");
        sb.append("    notWbUserCheckIn: ").append(toIndentedString(notWbUserCheckIn)).append("\n");
        sb.append("    tempUserTotal: ").append(toIndentedString(tempUserTotal)).append("\n");
        sb.append("    tempUserCheckIn: ").append(toIndentedString(tempUserCheckIn)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Guards against calling toString on null and prints unset fields as a readable word.
        if (o == null) {
            return "null";
        }
        // Indents every line after the first so a nested multi-line value stays inside its parent
        // block. Integer values contain no newline and pass through unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}
