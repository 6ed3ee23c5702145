/*
 * Describes an examination ranking response: the caller's own answer info, the number of
 * participants, how many top users are shown, and the list of those top entries. All four fields
 * start null and are filled by Gson or by the chaining and void setters. topUserList can also grow
 * one entry at a time. Nothing here checks that topUserList has topUserNumber entries or that
 * either stays within joinAllCount, and any field can be null.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 获取排行列表的响应数据信息
 */
public class ResDataGetExaminationRankList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A nested object whose own equals, hashCode and toString are used by the methods below.
     */
    @SerializedName("userAnswerInfo")
    private ResBodyUserAnswerInfo userAnswerInfo = null;

    @SerializedName("joinAllCount")
    private Integer joinAllCount = null;

    @SerializedName("topUserNumber")
    private Integer topUserNumber = null;

    /**
     * Entries keep the order in which they arrive, whether from JSON or from successive
     * addTopUserListItem calls, since this class does no sorting.
     */
    @SerializedName("topUserList")
    private List<ResDataGetExaminationRankListTopUserList> topUserList = null;

    /**
     * 用户信息
     *
     * @param userAnswerInfo
     * @return ResDataGetExaminationRankList
     **/
    public ResDataGetExaminationRankList userAnswerInfo(ResBodyUserAnswerInfo userAnswerInfo) {
        this.userAnswerInfo = userAnswerInfo;
        return this;
    }

    /**
     * 获取 用户信息
     *
     * @return userAnswerInfo
     **/
    public ResBodyUserAnswerInfo getUserAnswerInfo() {
        return userAnswerInfo;
    }

    public void setUserAnswerInfo(ResBodyUserAnswerInfo userAnswerInfo) {
        this.userAnswerInfo = userAnswerInfo;
    }

    /**
     * 参赛人数
     *
     * @param joinAllCount
     * @return ResDataGetExaminationRankList
     **/
    public ResDataGetExaminationRankList joinAllCount(Integer joinAllCount) {
        this.joinAllCount = joinAllCount;
        return this;
    }

    /**
     * 获取 参赛人数
     *
     * @return joinAllCount
     **/
    public Integer getJoinAllCount() {
        return joinAllCount;
    }

    public void setJoinAllCount(Integer joinAllCount) {
        this.joinAllCount = joinAllCount;
    }

    /**
     * Top人数
     *
     * @param topUserNumber
     * @return ResDataGetExaminationRankList
     **/
    public ResDataGetExaminationRankList topUserNumber(Integer topUserNumber) {
        this.topUserNumber = topUserNumber;
        return this;
    }

    /**
     * 获取 Top人数
     *
     * @return topUserNumber
     **/
    public Integer getTopUserNumber() {
        return topUserNumber;
    }

    public void setTopUserNumber(Integer topUserNumber) {
        this.topUserNumber = topUserNumber;
    }

    /**
     * Top列表
     *
     * @param topUserList
     * @return ResDataGetExaminationRankList
     **/
    public ResDataGetExaminationRankList topUserList(List<ResDataGetExaminationRankListTopUserList> topUserList) {
        // Stores the reference as given, so it is shared with the caller.
        this.topUserList = topUserList;
        return this;
    }

    public ResDataGetExaminationRankList addTopUserListItem(ResDataGetExaminationRankListTopUserList topUserListItem) {
        // Creates an ArrayList on the first add, so a fresh instance needs no setTopUserList call
        // before appending.
        if (this.topUserList == null) {
            this.topUserList = new ArrayList<>();
        }
        this.topUserList.add(topUserListItem);
        return this;
    }

    /**
     * 获取 Top列表
     *
     * @return topUserList
     **/
    public List<ResDataGetExaminationRankListTopUserList> getTopUserList() {
        return topUserList;
    }

    public void setTopUserList(List<ResDataGetExaminationRankListTopUserList> topUserList) {
        this.topUserList = topUserList;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ResDataGetExaminationRankList.class != o.getClass()) {
            return false;
        }
        ResDataGetExaminationRankList resDataGetExaminationRankList = (ResDataGetExaminationRankList) o;
        // Fields compare in declaration order and the check stops at the first mismatch.
        // userAnswerInfo and the list entries compare by their own equals.
        return Objects.equals(this.userAnswerInfo, resDataGetExaminationRankList.userAnswerInfo) &&
                Objects.equals(this.joinAllCount, resDataGetExaminationRankList.joinAllCount) &&
                Objects.equals(this.topUserNumber, resDataGetExaminationRankList.topUserNumber) &&
                Objects.equals(this.topUserList, resDataGetExaminationRankList.topUserList);
    }

    @Override
    public int hashCode() {
        // With all four fields null, the hash is 31^4 = 923521. Any change to a nested entry
        // changes the result.
        return Objects.hash(userAnswerInfo, joinAllCount, topUserNumber, topUserList);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetExaminationRankList {\n");

        // userAnswerInfo and each list entry print through their own toString, and
        // toIndentedString indents them one level.
        sb.append("    userAnswerInfo: ").append(toIndentedString(userAnswerInfo)).append("\n");
        sb.append("    joinAllCount: ").append(toIndentedString(joinAllCount)).append("\n");
        sb.append("    topUserNumber: ").append(toIndentedString(topUserNumber)).append("\n");
        sb.append("    topUserList: ").append(toIndentedString(topUserList)).append("\n");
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
        // For example, a nested "a {\n    b: 1\n}" becomes "a {\n        b: 1\n    }", which keeps
        // the nested block under its label.
        return o.toString().replace("\n", "\n    ");
    }

}
