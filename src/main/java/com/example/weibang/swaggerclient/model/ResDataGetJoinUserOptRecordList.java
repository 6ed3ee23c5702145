/*
 * Gson-mapped response holding a single list of ActivityOptRecord under the key recordList, with a
 * getter, a setter, a fluent setter and an add method that creates the list on first use; equals,
 * hashCode and toString all read that one list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetJoinUserOptRecordList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts null; a key absent from the JSON leaves it null, which equals treats as different
     * from an empty list.
     */
    @SerializedName("recordList")
    private List<ActivityOptRecord> recordList = null;

    /**
    * 活动操作记录
    * @return recordList
    **/
    public List<ActivityOptRecord> getRecordList() {
        return recordList;
    }
    public void setRecordList(List<ActivityOptRecord> recordList) {
        this.recordList = recordList;
    }
    public ResDataGetJoinUserOptRecordList recordList(List<ActivityOptRecord> recordList) {
        this.recordList = recordList;
        return this;
    }
    /**
     * Creates the ArrayList on the first add, so addRecordListItem(a).addRecordListItem(b) on a
     * fresh object gives a list of two, in that order.
     */
    public ResDataGetJoinUserOptRecordList addRecordListItem(ActivityOptRecord recordListItem) {
        if (this.recordList == null) {
            this.recordList = new ArrayList<ActivityOptRecord>();
        }
        this.recordList.add(recordListItem);
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ResDataGetJoinUserOptRecordList.class != o.getClass()) {
            return false;
        }
        ResDataGetJoinUserOptRecordList resDataGetJoinUserOptRecordList = (ResDataGetJoinUserOptRecordList) o;
        // Order matters: the same records in another order are not equal.
        return Objects.equals(this.recordList, resDataGetJoinUserOptRecordList.recordList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(recordList);
    }


    @Override
    public String toString()  {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetJoinUserOptRecordList {\n");
        
        // Each record prints through its own toString, with its lines shifted four spaces by
        // toIndentedString.
        sb.append("    recordList: ").append(toIndentedString(recordList)).append("\n");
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
