/*
 * Gson-mapped group holding a totalUserCount and a manuList of Manuscripts, kept by
 * ResDataGetManuList as its refuse part. Each field has a getter, a setter and a fluent setter,
 * the list also has an add method that creates it on first use, and equals, hashCode and toString
 * all read both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetManuListRefuse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 while the list defaults to null; the count is set on its own and never derived
     * from the list.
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
    public ResDataGetManuListRefuse totalUserCount(Integer totalUserCount) {
        this.totalUserCount = totalUserCount;
        return this;
    }

    /**
    * 内容列表
    * @return manuList
    **/
    public List<Manuscripts> getManuList() {
        // Returns the stored list directly, so appending through it also changes this object's
        // equals and hashCode.
        return manuList;
    }
    public void setManuList(List<Manuscripts> manuList) {
        this.manuList = manuList;
    }
    public ResDataGetManuListRefuse manuList(List<Manuscripts> manuList) {
        this.manuList = manuList;
        return this;
    }
    /**
     * Creates the ArrayList only on the first call while the list is null; a chain of two calls on
     * a fresh object gives two items in call order.
     */
    public ResDataGetManuListRefuse addManuListItem(Manuscripts manuListItem) {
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
        // Exact runtime class check, so a subclass instance compares unequal.
        if (o == null || ResDataGetManuListRefuse.class != o.getClass()) {
            return false;
        }
        ResDataGetManuListRefuse resDataGetManuListRefuse = (ResDataGetManuListRefuse) o;
        // Equal only when both the count and the ordered list match; a null list differs from an
        // empty one.
        return Objects.equals(this.totalUserCount, resDataGetManuListRefuse.totalUserCount) &&
        Objects.equals(this.manuList, resDataGetManuListRefuse.manuList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalUserCount, manuList);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        // Prints the class name, then one indented line for each of the two fields, then a closing
        // brace.
        sb.append("class ResDataGetManuListRefuse {\n");
        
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
