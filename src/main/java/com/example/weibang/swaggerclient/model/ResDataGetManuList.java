/*
 * Gson-mapped response that groups results into four nested parts, notAudit, passed, refuse and
 * deleted, each of its own type, plus a totalUserCount. Every field has a getter, a setter and a
 * fluent setter returning this. The equals, hashCode and toString methods reach into the nested
 * parts, so those parts' own equals, hashCode and toString decide the outcome here.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class ResDataGetManuList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, unlike the nested parts which start null; JSON without this key leaves 0, while
     * an explicit JSON null sets null.
     */
    @SerializedName("totalUserCount")
    private Integer totalUserCount = 0;

    /**
     * Nested parts stay null unless the JSON carries the key or a setter is called, so callers
     * check before reading their lists.
     */
    @SerializedName("notAudit")
    private ResDataGetManuListNotAudit notAudit = null;

    @SerializedName("passed")
    private ResDataGetManuListPassed passed = null;

    @SerializedName("refuse")
    private ResDataGetManuListRefuse refuse = null;

    @SerializedName("deleted")
    private ResDataGetManuListDeleted deleted = null;

    /**
    * 总记录数
    * @return totalUserCount
    **/
    public Integer getTotalUserCount() {
        return totalUserCount;
    }
    public void setTotalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
    }
    public ResDataGetManuList totalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
        return this;
    }

    /**
     * Returns the held object itself; changes made to it change this response and its equals and
     * hashCode.
     */
    public ResDataGetManuListNotAudit getNotAudit() {
        return notAudit;
    }
    public void setNotAudit(ResDataGetManuListNotAudit notAudit) {
        this.notAudit = notAudit;
    }
    /**
     * Returns this so parts chain, e.g. new ResDataGetManuList().totalUserCount(2).passed(p) sets
     * both on one object.
     */
    public ResDataGetManuList notAudit(ResDataGetManuListNotAudit notAudit) {
        this.notAudit = notAudit;
        return this;
    }

    /**
    * 通过
    * @return passed
    **/
    public ResDataGetManuListPassed getPassed() {
        return passed;
    }
    public void setPassed(ResDataGetManuListPassed passed) {
        this.passed = passed;
    }
    public ResDataGetManuList passed(ResDataGetManuListPassed passed) {
        this.passed = passed;
        return this;
    }

    /**
    * 已拒绝
    * @return refuse
    **/
    public ResDataGetManuListRefuse getRefuse() {
        return refuse;
    }
    public void setRefuse(ResDataGetManuListRefuse refuse) {
        this.refuse = refuse;
    }
    public ResDataGetManuList refuse(ResDataGetManuListRefuse refuse) {
        this.refuse = refuse;
        return this;
    }

    /**
    * 已删除
    * @return deleted
    **/
    public ResDataGetManuListDeleted getDeleted() {
        return deleted;
    }
    public void setDeleted(ResDataGetManuListDeleted deleted) {
        this.deleted = deleted;
    }
    public ResDataGetManuList deleted(ResDataGetManuListDeleted deleted) {
        this.deleted = deleted;
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so a subclass instance never equals this type.
        if (o == null || ResDataGetManuList.class != o.getClass()) {
            return false;
        }
        ResDataGetManuList resDataGetManuList = (ResDataGetManuList) o;
        // Nested parts compare through their own equals, which check the count and the manuscript
        // list in order.
        return Objects.equals(this.totalUserCount, resDataGetManuList.totalUserCount) &&
        Objects.equals(this.notAudit, resDataGetManuList.notAudit) &&
        Objects.equals(this.passed, resDataGetManuList.passed) &&
        Objects.equals(this.refuse, resDataGetManuList.refuse) &&
        Objects.equals(this.deleted, resDataGetManuList.deleted);
    }

    @Override
    public int hashCode() {
        // Hashes the same five fields as equals; the result depends on each nested part's
        // hashCode.
        return Objects.hash(totalUserCount, notAudit, passed, refuse, deleted);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetManuList {\n");
        
        sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
        // Each nested part prints its own multi-line dump, and toIndentedString shifts those lines
        // so they sit four spaces deeper than this class's fields.
        sb.append("    notAudit: ").append(toIndentedString(notAudit)).append("\n");
        sb.append("    passed: ").append(toIndentedString(passed)).append("\n");
        sb.append("    refuse: ").append(toIndentedString(refuse)).append("\n");
        sb.append("    deleted: ").append(toIndentedString(deleted)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A part that is still null prints as the text null.
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
