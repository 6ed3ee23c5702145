/*
 * Holds one group of check-in users: a count and a list of VoteSignIn entries, used by
 * ResDataGetCheckInUserList for both of its user blocks. The list can be replaced whole through
 * the chaining or void setter, or grown one item at a time through addUserListItem, which creates
 * the list on first use. Nothing links totalUserCount to the list size, so the two can disagree.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 用户列表信息实体
 */
public class ResDataGetCheckInUserListWbUser implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("totalUserCount")
    private Integer totalUserCount = 0;

    @SerializedName("userList")
    private List<VoteSignIn> userList = null;

    /**
     * 用户总数
     *
     * @param totalUserCount
     * @return ResDataGetCheckInUserListWbUser
     **/
    public ResDataGetCheckInUserListWbUser totalUserCount(Integer totalUserCount) {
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
     * 用户列表
     *
     * @param userList
     * @return ResDataGetCheckInUserListWbUser
     **/
    public ResDataGetCheckInUserListWbUser userList(List<VoteSignIn> userList) {
        // Stores the caller's list reference without copying it, so a later change on either side
        // shows on both. A later addUserListItem appends into that same list.
        this.userList = userList;
        return this;
    }

    public ResDataGetCheckInUserListWbUser addUserListItem(VoteSignIn userListItem) {
        // The list is created lazily, so a fresh instance can take items without a setUserList
        // call first. Until then it stays null, and getUserList returns null rather than an empty
        // list.
        if (this.userList == null) {
            this.userList = new ArrayList<>();
        }
        // Duplicates and null items are appended exactly as given.
        this.userList.add(userListItem);
        return this;
    }

    /**
     * 获取 用户列表
     *
     * @return userList
     **/
    public List<VoteSignIn> getUserList() {
        return userList;
    }

    public void setUserList(List<VoteSignIn> userList) {
        this.userList = userList;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ResDataGetCheckInUserListWbUser.class != o.getClass()) {
            return false;
        }
        ResDataGetCheckInUserListWbUser resDataGetCheckInUserListWbUser = (ResDataGetCheckInUserListWbUser) o;
        return Objects.equals(this.totalUserCount, resDataGetCheckInUserListWbUser.totalUserCount) &&
                Objects.equals(this.userList, resDataGetCheckInUserListWbUser.userList);
    }

    @Override
    public int hashCode() {
        // With the default 0 count and a null list, the hash is 31*31 = 961.
        return Objects.hash(totalUserCount, userList);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetCheckInUserListWbUser {\n");

        sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
        // A list prints through its own toString as "[a, b]", and any newline inside an element's
        // text gets the extra indent.
        sb.append("    userList: ").append(toIndentedString(userList)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

}
