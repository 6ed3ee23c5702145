/*
 * Holds five optional Integer weights, one per audience group of a vote, which Gson binds to the
 * camelCase keys wbOrgUser through lowerOrgUser. Unlike the other models here, every field starts
 * as null, so an unset weight stays distinct from a weight of 0; with Gson's default settings a
 * null weight is left out of the written JSON. Callers must check a getter's result for null
 * before unboxing it, while equals, hashCode and toString handle nulls through Objects and
 * toIndentedString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 投票各范围人员权重集合
 */
public class ShareVoteVoteWeights implements Serializable {
    /**
     * With the id fixed, older serialized streams missing a weight leave that field null, the same
     * as its declared default.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 平台组织内用户
     */
    @SerializedName("wbOrgUser")
    private Integer wbOrgUser = null;

    /**
     * 平台非组织内用户
     */
    @SerializedName("wbNotOrgUser")
    private Integer wbNotOrgUser = null;

    /**
     * 非平台用户
     */
    @SerializedName("notWBUser")
    private Integer notWBUser = null;

    /**
     * 当前组织的用户
     */
    @SerializedName("currentOrgUser")
    private Integer currentOrgUser = null;

    /**
     * 下级一定范围以内的组织用户
     */
    @SerializedName("lowerOrgUser")
    private Integer lowerOrgUser = null;

    /**
     * Integer text never holds a line break, so for these fields the result is either the number
     * as written or the word null.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    /**
     * Chaining setters let a caller fill only some groups, e.g. new
     * ShareVoteVoteWeights().currentOrgUser(2) leaves the other four weights null.
     */
    public ShareVoteVoteWeights currentOrgUser(Integer currentOrgUser) {
        this.currentOrgUser = currentOrgUser;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ShareVoteVoteWeights.class != o.getClass()) {
            return false;
        }
        ShareVoteVoteWeights shareVoteVoteWeights = (ShareVoteVoteWeights) o;
        // A null weight equals only another null weight; null and 0 are not equal here.
        return Objects.equals(this.wbOrgUser, shareVoteVoteWeights.wbOrgUser) &&
                Objects.equals(this.wbNotOrgUser, shareVoteVoteWeights.wbNotOrgUser) &&
                Objects.equals(this.notWBUser, shareVoteVoteWeights.notWBUser) &&
                Objects.equals(this.currentOrgUser, shareVoteVoteWeights.currentOrgUser) &&
                Objects.equals(this.lowerOrgUser, shareVoteVoteWeights.lowerOrgUser);
    }

    /**
     * Returns null when unset; int w = getCurrentOrgUser() throws NullPointerException in that
     * case.
     */
    public Integer getCurrentOrgUser() {
        return currentOrgUser;
    }

    public Integer getLowerOrgUser() {
        return lowerOrgUser;
    }

    public Integer getNotWBUser() {
        return notWBUser;
    }

    public Integer getWbNotOrgUser() {
        return wbNotOrgUser;
    }

    public Integer getWbOrgUser() {
        return wbOrgUser;
    }

    @Override
    public int hashCode() {
        // With all five weights null, each contributes 0, giving 31^5 = 28629151 for a fresh
        // object.
        return Objects.hash(wbOrgUser, wbNotOrgUser, notWBUser, currentOrgUser, lowerOrgUser);
    }

    public ShareVoteVoteWeights lowerOrgUser(Integer lowerOrgUser) {
        this.lowerOrgUser = lowerOrgUser;
        return this;
    }

    public ShareVoteVoteWeights notWBUser(Integer notWBUser) {
        this.notWBUser = notWBUser;
        return this;
    }

    public void setCurrentOrgUser(Integer currentOrgUser) {
        this.currentOrgUser = currentOrgUser;
    }

    public void setLowerOrgUser(Integer lowerOrgUser) {
        this.lowerOrgUser = lowerOrgUser;
    }

    public void setNotWBUser(Integer notWBUser) {
        this.notWBUser = notWBUser;
    }

    public void setWbNotOrgUser(Integer wbNotOrgUser) {
        this.wbNotOrgUser = wbNotOrgUser;
    }

    public void setWbOrgUser(Integer wbOrgUser) {
        this.wbOrgUser = wbOrgUser;
    }

    @Override
    public String toString() {
        // An untouched object prints each of the five labels followed by null.
        String sb = "class ShareVoteVoteWeights {\n" + "    wbOrgUser: " +
                toIndentedString(wbOrgUser) + "\n" + "    wbNotOrgUser: " +
                toIndentedString(wbNotOrgUser) + "\n" + "    notWBUser: " +
                toIndentedString(notWBUser) + "\n" + "    currentOrgUser: " +
                toIndentedString(currentOrgUser) + "\n" + "    lowerOrgUser: " +
                toIndentedString(lowerOrgUser) + "\n" + "}";
        return sb;
    }

    public ShareVoteVoteWeights wbNotOrgUser(Integer wbNotOrgUser) {
        this.wbNotOrgUser = wbNotOrgUser;
        return this;
    }

    public ShareVoteVoteWeights wbOrgUser(Integer wbOrgUser) {
        this.wbOrgUser = wbOrgUser;
        return this;
    }
}
