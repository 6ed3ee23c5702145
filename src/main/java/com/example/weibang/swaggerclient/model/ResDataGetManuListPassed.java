/*
 * Gson-mapped group with a totalUserCount and a manuList of Manuscripts, kept by
 * ResDataGetManuList as its passed part. Each field has a getter, a setter and a fluent setter
 * returning this, the list also has an add method that creates it on first use, and equals,
 * hashCode and toString read both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetManuListPassed implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, while manuList starts null; an object built with no data therefore has count 0
     * and no list.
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
    public ResDataGetManuListPassed totalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
        return this;
    }

    /**
    * 内容列表
    * @return manuList
    **/
    public List<Manuscripts> getManuList() {
        return manuList;
    }
    /**
     * Stores the given reference itself, null included; a null list prints as null and equals only
     * another null list.
     */
    public void setManuList(List<Manuscripts> manuList) {
        this.manuList = manuList;
    }
    public ResDataGetManuListPassed manuList(List<Manuscripts> manuList) {
        this.manuList = manuList;
        return this;
    }
    /**
     * Creates an ArrayList when the list is null, then appends, so
     * addManuListItem(a).addManuListItem(b) on a fresh object yields [a, b]; totalUserCount is
     * left unchanged.
     */
    public ResDataGetManuListPassed addManuListItem(Manuscripts manuListItem) {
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
        if (o == null || ResDataGetManuListPassed.class != o.getClass()) {
            return false;
        }
        ResDataGetManuListPassed resDataGetManuListPassed = (ResDataGetManuListPassed) o;
        // The count compares by value and the list element by element in order.
        return Objects.equals(this.totalUserCount, resDataGetManuListPassed.totalUserCount) &&
        Objects.equals(this.manuList, resDataGetManuListPassed.manuList);
    }

    @Override
    public int hashCode() {
        // Matches the fields used by equals, so equal objects share a hash.
        return Objects.hash(totalUserCount, manuList);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetManuListPassed {\n");
        
        sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
        // A non-null list prints through its own toString, with each line shifted four spaces by
        // toIndentedString.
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
