/*
 * Groups the check-in user list into one total plus two blocks of the same
 * ResDataGetCheckInUserListWbUser type, read from the JSON keys "WBUser" and "notWBUser". The
 * object only stores what it is given: totalUserCount is not computed from the blocks, and nothing
 * keeps it equal to their sum. equals, hashCode and toString reach into the nested blocks through
 * those blocks' own methods.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 活动签到用户列表信息实体
 */
public class ResDataGetCheckInUserList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 instead of null, so a response without this key reads as zero. A setter call can
     * still store null.
     */
    @SerializedName("totalUserCount")
    private Integer totalUserCount = 0;

    /**
     * Gson matches keys case-sensitively, so this field is filled only from "WBUser" and not from
     * "wbUser".
     */
    @SerializedName("WBUser")
    private ResDataGetCheckInUserListWbUser wbUser = null;

    /**
     * Uses the same block type as wbUser, so both groups carry a count and a VoteSignIn list in
     * the same shape.
     */
    @SerializedName("notWBUser")
    private ResDataGetCheckInUserListWbUser notWBUser = null;

    /**
     * 用户总数
     *
     * @param totalUserCount
     * @return ResDataGetCheckInUserList
     **/
    public ResDataGetCheckInUserList totalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
        return this;
    }

    /**
     * 获取 用户总数
     *
     * @return totalUserCount
     **/
    public Integer getTotalUserCount() {
        return totalUserCount;
    }

    public void setTotalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
    }

    /**
     * 微帮用户列表
     *
     * @param wbUser
     * @return ResDataGetCheckInUserList
     **/
    public ResDataGetCheckInUserList wbUser(ResDataGetCheckInUserListWbUser wbUser) {
        this.wbUser = wbUser;
        return this;
    }

    /**
     * 获取 微帮用户列表
     *
     * @return wbUser
     **/
    public ResDataGetCheckInUserListWbUser getWbUser() {
        return wbUser;
    }

    public void setWbUser(ResDataGetCheckInUserListWbUser wbUser) {
        this.wbUser = wbUser;
    }

    /**
     * 非微帮用户列表
     *
     * @param notWBUser
     * @return ResDataGetCheckInUserList
     **/
    public ResDataGetCheckInUserList notWBUser(ResDataGetCheckInUserListWbUser notWBUser) {
        this.notWBUser = notWBUser;
        return this;
    }

    /**
     * 获取 非微帮用户列表
     *
     * @return notWBUser
     **/
    public ResDataGetCheckInUserListWbUser getNotWBUser() {
        return notWBUser;
    }

    public void setNotWBUser(ResDataGetCheckInUserListWbUser notWBUser) {
        this.notWBUser = notWBUser;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ResDataGetCheckInUserList.class != o.getClass()) {
            return false;
        }
        ResDataGetCheckInUserList resDataGetCheckInUserList = (ResDataGetCheckInUserList) o;
        return Objects.equals(this.totalUserCount, resDataGetCheckInUserList.totalUserCount) &&
                Objects.equals(this.wbUser, resDataGetCheckInUserList.wbUser) &&
                Objects.equals(this.notWBUser, resDataGetCheckInUserList.notWBUser);
    }

    @Override
    public int hashCode() {
        // With the default count 0 and both blocks null, the hash runs 31, then 961, then 29791.
        return Objects.hash(totalUserCount, wbUser, notWBUser);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetCheckInUserList {\n");

        sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
        // A non-null block prints its own multi-line text, and toIndentedString shifts it right so
        // its fields sit under this label.
        sb.append("    wbUser: ").append(toIndentedString(wbUser)).append("\n");
        sb.append("    notWBUser: ").append(toIndentedString(notWBUser)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        if (o == null) {
            return "null";
        }
        // For example, "class ResDataGetCheckInUserListWbUser {\n    totalUserCount: 3\n}" becomes
        // the same text with "\n        totalUserCount: 3\n    }", so both following lines gain
        // four spaces.
        return o.toString().replace("\n", "\n    ");
    }

}
