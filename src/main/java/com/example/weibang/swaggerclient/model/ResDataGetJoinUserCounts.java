/*
 * Holds counts of activity applicants by review state: waiting, passed and refused. Each count has
 * a chaining setter, a getter and a void setter that all write the same field. No total is stored,
 * so a caller that needs one must add the three and handle null for any count the response lacked.
 * equals, hashCode and toString cover all three fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 活动申请人数
 * 活动申请人员各审核状态人数的实体
 */
public class ResDataGetJoinUserCounts implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * All three counts start null instead of 0, so a missing key stays distinguishable from a zero
     * count.
     */
    @SerializedName("waitCount")
    private Integer waitCount = null;

    @SerializedName("passedCount")
    private Integer passedCount = null;

    @SerializedName("refuseCount")
    private Integer refuseCount = null;

    /**
     * 待审核人数
     *
     * @param waitCount
     * @return ResDataGetJoinUserCounts
     **/
    public ResDataGetJoinUserCounts waitCount(Integer waitCount) {
        this.waitCount = waitCount;
        // Returning this allows chaining. For example, new
        // ResDataGetJoinUserCounts().waitCount(2).passedCount(5) leaves refuseCount null.
        return this;
    }

    /**
     * 获取 待审核人数
     *
     * @return waitCount
     **/
    public Integer getWaitCount() {
        // Unboxing a null result here to int throws NullPointerException.
        return waitCount;
    }

    public void setWaitCount(Integer waitCount) {
        this.waitCount = waitCount;
    }

    /**
     * 已通过人数
     *
     * @param passedCount
     * @return ResDataGetJoinUserCounts
     **/
    public ResDataGetJoinUserCounts passedCount(Integer passedCount) {
        this.passedCount = passedCount;
        return this;
    }

    /**
     * 获取 已通过人数
     *
     * @return passedCount
     **/
    public Integer getPassedCount() {
        return passedCount;
    }

    public void setPassedCount(Integer passedCount) {
        this.passedCount = passedCount;
    }

    /**
     * 已拒绝人数
     *
     * @param refuseCount
     * @return ResDataGetJoinUserCounts
     **/
    public ResDataGetJoinUserCounts refuseCount(Integer refuseCount) {
        this.refuseCount = refuseCount;
        return this;
    }

    /**
     * 获取 已拒绝人数
     *
     * @return refuseCount
     **/
    public Integer getRefuseCount() {
        return refuseCount;
    }

    public void setRefuseCount(Integer refuseCount) {
        this.refuseCount = refuseCount;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The exact class check means a subclass instance never compares equal to this class.
        if (o == null || ResDataGetJoinUserCounts.class != o.getClass()) {
            return false;
        }
        ResDataGetJoinUserCounts resDataGetJoinUserCounts = (ResDataGetJoinUserCounts) o;
        return Objects.equals(this.waitCount, resDataGetJoinUserCounts.waitCount) &&
                Objects.equals(this.passedCount, resDataGetJoinUserCounts.passedCount) &&
                Objects.equals(this.refuseCount, resDataGetJoinUserCounts.refuseCount);
    }

    @Override
    public int hashCode() {
        // All null gives 29791. With waitCount 2, passedCount 5 and refuseCount 0, the steps are
        // 33, then 1028, then 31868.
        return Objects.hash(waitCount, passedCount, refuseCount);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetJoinUserCounts {\n");

        // Each count prints on its own indented line, or as the word null when unset.
        sb.append("    waitCount: ").append(toIndentedString(waitCount)).append("\n");
        sb.append("    passedCount: ").append(toIndentedString(passedCount)).append("\n");
        sb.append("    refuseCount: ").append(toIndentedString(refuseCount)).append("\n");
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
        // Integer text has no newline, so the replace leaves these values unchanged.
        return o.toString().replace("\n", "\n    ");
    }

}
