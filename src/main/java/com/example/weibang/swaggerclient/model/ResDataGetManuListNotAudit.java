/*
 * Gson-mapped group pairing a totalUserCount with a manuList of Manuscripts, kept by
 * ResDataGetManuList as its notAudit part. Values go in through setters, fluent setters returning
 * this, or an add method that creates the list on first use. equals, hashCode and toString all
 * read the same two fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetManuListNotAudit implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 even when no list arrives, so a count of 0 does not show whether manuList is
     * null or empty.
     */
    @SerializedName("totalUserCount")
    private Integer totalUserCount = 0;

    @SerializedName("manuList")
    private List<Manuscripts> manuList = null;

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
    public ResDataGetManuListNotAudit totalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
        return this;
    }

    /**
    * 内容列表
    * @return manuList
    **/
    public List<Manuscripts> getManuList() {
        // Returns the held list itself, so edits through it change this object's equals and
        // hashCode results.
        return manuList;
    }
    public void setManuList(List<Manuscripts> manuList) {
        this.manuList = manuList;
    }
    public ResDataGetManuListNotAudit manuList(List<Manuscripts> manuList) {
        this.manuList = manuList;
        return this;
    }
    /**
     * Only the first call on a null list creates the ArrayList; later calls append, e.g. three
     * calls leave three items in call order. A list set as unmodifiable makes add throw
     * UnsupportedOperationException.
     */
    public ResDataGetManuListNotAudit addManuListItem(Manuscripts manuListItem) {
        if (this.manuList == null) {
            this.manuList = new ArrayList<Manuscripts>();
        }
        this.manuList.add(manuListItem);
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Exact class match, so a subclass instance is never equal even with the same fields.
        if (o == null || ResDataGetManuListNotAudit.class != o.getClass()) {
            return false;
        }
        ResDataGetManuListNotAudit resDataGetManuListNotAudit = (ResDataGetManuListNotAudit) o;
        // A null list and an empty list differ here, as do the same manuscripts in another order.
        return Objects.equals(this.totalUserCount, resDataGetManuListNotAudit.totalUserCount) &&
        Objects.equals(this.manuList, resDataGetManuListNotAudit.manuList);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals; the hash changes whenever the held list is modified.
        return Objects.hash(totalUserCount, manuList);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetManuListNotAudit {\n");
        
        sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
        sb.append("    manuList: ").append(toIndentedString(manuList)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

}
