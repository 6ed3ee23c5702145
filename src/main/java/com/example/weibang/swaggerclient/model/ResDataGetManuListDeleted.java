/*
 * Gson-mapped group holding a count and a list of Manuscripts under the keys totalUserCount and
 * manuList; ResDataGetManuList keeps one as its deleted part. Each field has a getter, a setter
 * and a fluent setter, the list also has an add method that creates it on first use, and equals,
 * hashCode and toString read both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetManuListDeleted implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0 while the list starts null, so an object with no data reports count 0 and a null
     * list; nothing here ties the count to the list size.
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
    public ResDataGetManuListDeleted totalUserCount(Integer totalUserCount) {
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
     * Keeps the caller's list reference, so later changes through either side show in both.
     */
    public void setManuList(List<Manuscripts> manuList) {
        this.manuList = manuList;
    }
    public ResDataGetManuListDeleted manuList(List<Manuscripts> manuList) {
        this.manuList = manuList;
        return this;
    }
    /**
     * Creates the ArrayList lazily; two calls on a fresh object give a two-item list in call
     * order, while totalUserCount stays as set.
     */
    public ResDataGetManuListDeleted addManuListItem(Manuscripts manuListItem) {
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
        if (o == null || ResDataGetManuListDeleted.class != o.getClass()) {
            return false;
        }
        ResDataGetManuListDeleted resDataGetManuListDeleted = (ResDataGetManuListDeleted) o;
        // Both the count and the list must match; lists compare element by element in order.
        return Objects.equals(this.totalUserCount, resDataGetManuListDeleted.totalUserCount) &&
        Objects.equals(this.manuList, resDataGetManuListDeleted.manuList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(totalUserCount, manuList);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetManuListDeleted {\n");
        
        sb.append("    totalUserCount: ").append(toIndentedString(totalUserCount)).append("\n");
        // The list prints through its own toString, with each of its lines shifted four spaces.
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
