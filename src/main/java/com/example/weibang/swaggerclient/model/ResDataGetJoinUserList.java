/*
 * Holds one JSON response mapped by Gson: four nullable counts and three lists of
 * ExaminationJoinUser, each bound to a JSON key by @SerializedName. Every property has a getter, a
 * plain setter and a fluent setter that returns this, so calls can be chained, and each list also
 * has an add method that creates an ArrayList on first use. The equals, hashCode and toString
 * methods all read the same seven fields in the same order, so a field added later must be added
 * to all three to keep them consistent.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetJoinUserList implements Serializable {
    /**
     * Java serialization checks this value when reading; a stream written with a different value
     * is rejected with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Counts start as null, not 0, so a key absent from the JSON leaves null here and callers must
     * check before unboxing to int.
     */
    @SerializedName("allUserCount")
    private Integer allUserCount = null;

    @SerializedName("orgUserCount")
    private Integer orgUserCount = null;

    @SerializedName("notOrgUserCount")
    private Integer notOrgUserCount = null;

    @SerializedName("notWBUserCount")
    private Integer notWBUserCount = null;

    /**
     * Lists start as null; a null list and an empty list are different values for equals and
     * hashCode.
     */
    @SerializedName("allUserList")
    private List<ExaminationJoinUser> allUserList = null;

    @SerializedName("orgUserList")
    private List<ExaminationJoinUser> orgUserList = null;

    @SerializedName("notUserList")
    private List<ExaminationJoinUser> notUserList = null;

    /**
    * 全部报名用户总数
    * @return allUserCount
    **/
    public Integer getAllUserCount() {
        return allUserCount;
    }
    public void setAllUserCount(Integer allUserCount) {
        this.allUserCount = allUserCount;
    }
    /**
     * Stores the value and returns this instance, so setters chain, e.g. new
     * ResDataGetJoinUserList().allUserCount(5).orgUserCount(3) leaves both counts set on one
     * object.
     */
    public ResDataGetJoinUserList allUserCount(Integer allUserCount) {
        this.allUserCount = allUserCount;
        return this;
    }

    /**
    * 所属组织内报名人数
    * @return orgUserCount
    **/
    public Integer getOrgUserCount() {
        return orgUserCount;
    }
    public void setOrgUserCount(Integer orgUserCount) {
        this.orgUserCount = orgUserCount;
    }
    public ResDataGetJoinUserList orgUserCount(Integer orgUserCount) {
        this.orgUserCount = orgUserCount;
        return this;
    }

    /**
    * 非所属组织内报名人数
    * @return notOrgUserCount
    **/
    public Integer getNotOrgUserCount() {
        return notOrgUserCount;
    }
    public void setNotOrgUserCount(Integer notOrgUserCount) {
        this.notOrgUserCount = notOrgUserCount;
    }
    public ResDataGetJoinUserList notOrgUserCount(Integer notOrgUserCount) {
        this.notOrgUserCount = notOrgUserCount;
        return this;
    }

    public Integer getNotWBUserCount() {
        return notWBUserCount;
    }
    public void setNotWBUserCount(Integer notWBUserCount) {
        this.notWBUserCount = notWBUserCount;
    }
    public ResDataGetJoinUserList notWBUserCount(Integer notWBUserCount) {
        this.notWBUserCount = notWBUserCount;
        return this;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object and its equals
     * and hashCode results.
     */
    public List<ExaminationJoinUser> getAllUserList() {
        return allUserList;
    }
    /**
     * Keeps the caller's list reference, so later changes by the caller show up here too.
     */
    public void setAllUserList(List<ExaminationJoinUser> allUserList) {
        this.allUserList = allUserList;
    }
    public ResDataGetJoinUserList allUserList(List<ExaminationJoinUser> allUserList) {
        this.allUserList = allUserList;
        return this;
    }
    /**
     * Creates an ArrayList only while the list is still null, then appends; after one call on a
     * fresh object the list holds exactly that item. If setAllUserList was given an unmodifiable
     * list, add throws UnsupportedOperationException.
     */
    public ResDataGetJoinUserList addAllUserListItem(ExaminationJoinUser allUserListItem) {
        if (this.allUserList == null) {
            this.allUserList = new ArrayList<ExaminationJoinUser>();
        }
        this.allUserList.add(allUserListItem);
        return this;
    }
    /**
    * 所属组织内用户列表
    * @return orgUserList
    **/
    public List<ExaminationJoinUser> getOrgUserList() {
        return orgUserList;
    }
    public void setOrgUserList(List<ExaminationJoinUser> orgUserList) {
        this.orgUserList = orgUserList;
    }
    public ResDataGetJoinUserList orgUserList(List<ExaminationJoinUser> orgUserList) {
        this.orgUserList = orgUserList;
        return this;
    }
    /**
     * Same lazy creation as addAllUserListItem, applied to orgUserList.
     */
    public ResDataGetJoinUserList addOrgUserListItem(ExaminationJoinUser orgUserListItem) {
        if (this.orgUserList == null) {
            this.orgUserList = new ArrayList<ExaminationJoinUser>();
        }
        this.orgUserList.add(orgUserListItem);
        return this;
    }
    /**
    * 非所属组织内用户列表
    * @return notUserList
    **/
    public List<ExaminationJoinUser> getNotUserList() {
        return notUserList;
    }
    public void setNotUserList(List<ExaminationJoinUser> notUserList) {
        this.notUserList = notUserList;
    }
    public ResDataGetJoinUserList notUserList(List<ExaminationJoinUser> notUserList) {
        this.notUserList = notUserList;
        return this;
    }
    public ResDataGetJoinUserList addNotUserListItem(ExaminationJoinUser notUserListItem) {
        if (this.notUserList == null) {
            this.notUserList = new ArrayList<ExaminationJoinUser>();
        }
        this.notUserList.add(notUserListItem);
        return this;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact runtime classes, so a subclass instance never equals a plain
        // ResDataGetJoinUserList even when all fields match.
        if (o == null || ResDataGetJoinUserList.class != o.getClass()) {
            return false;
        }
        ResDataGetJoinUserList resDataGetJoinUserList = (ResDataGetJoinUserList) o;
        // Lists compare with List.equals, element by element in order, so the same users in
        // another order make two objects unequal.
        return Objects.equals(this.allUserCount, resDataGetJoinUserList.allUserCount) &&
        Objects.equals(this.orgUserCount, resDataGetJoinUserList.orgUserCount) &&
        Objects.equals(this.notOrgUserCount, resDataGetJoinUserList.notOrgUserCount) &&
        Objects.equals(this.notWBUserCount, resDataGetJoinUserList.notWBUserCount) &&
        Objects.equals(this.allUserList, resDataGetJoinUserList.allUserList) &&
        Objects.equals(this.orgUserList, resDataGetJoinUserList.orgUserList) &&
        Objects.equals(this.notUserList, resDataGetJoinUserList.notUserList);
    }

    @Override
    public int hashCode() {
        // Hashes the same seven fields as equals, so equal objects share a hash; the value changes
        // whenever a held list is modified.
        return Objects.hash(allUserCount, orgUserCount, notOrgUserCount, notWBUserCount, allUserList, orgUserList, notUserList);
    }


    @Override
    public String toString()  {
        // Builds a multi-line dump with one line per field, each indented four spaces inside the
        // braces.
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetJoinUserList {\n");
        
        sb.append("    allUserCount: ").append(toIndentedString(allUserCount)).append("\n");
        sb.append("    orgUserCount: ").append(toIndentedString(orgUserCount)).append("\n");
        sb.append("    notOrgUserCount: ").append(toIndentedString(notOrgUserCount)).append("\n");
        sb.append("    notWBUserCount: ").append(toIndentedString(notWBUserCount)).append("\n");
        sb.append("    allUserList: ").append(toIndentedString(allUserList)).append("\n");
        sb.append("    orgUserList: ").append(toIndentedString(orgUserList)).append("\n");
        sb.append("    notUserList: ").append(toIndentedString(notUserList)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(Object o) {
        // A null field prints as the text null instead of throwing.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after every newline so a nested value's own lines sit under its field,
        // e.g. a dump whose lines are "class X {", "    a: 1" and "}" comes back with the second
        // line at eight spaces and the closing brace at four.
        return o.toString().replace("\n", "\n    ");
    }

}
