/*
 * Carries the share options that can be created, as a list of CanCreateShareMedia, together with a
 * note string, both read from snake_case JSON keys. Like its sibling models it offers chaining
 * setters, void setters, a lazy list appender, and equals, hashCode and toString over both fields.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 获取创建分享列表
 */
public class ResDataGetCreateShareActionList implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The annotation maps the snake_case key "create_share_action_list" to this camelCase field.
     * Without it Gson would look for "createShareActionList" instead.
     */
    @SerializedName("create_share_action_list")
    private List<CanCreateShareMedia> createShareActionList = null;

    /**
     * Starts as a non-null string, so an absent key in the response still leaves a value that
     * getShareActionNote can return without a null check.
     */
    @SerializedName("share_action_note")
    private String shareActionNote = "";

    /**
     * 可用分享列表
     *
     * @param createShareActionList
     * @return ResDataGetCreateShareActionList
     **/
    public ResDataGetCreateShareActionList createShareActionList(List<CanCreateShareMedia> createShareActionList) {
        // Keeps the passed reference, so the caller and this object share one list.
        this.createShareActionList = createShareActionList;
        return this;
    }

    public ResDataGetCreateShareActionList addCreateShareActionListItem(CanCreateShareMedia createShareActionListItem) {
        // Creates an ArrayList on the first add. After setCreateShareActionList, items go into the
        // caller's list instead, because the reference is stored as is.
        if (this.createShareActionList == null) {
            this.createShareActionList = new ArrayList<>();
        }
        this.createShareActionList.add(createShareActionListItem);
        return this;
    }

    /**
     * 获取 可用分享列表
     *
     * @return createShareActionList
     **/
    public List<CanCreateShareMedia> getCreateShareActionList() {
        return createShareActionList;
    }

    public void setCreateShareActionList(List<CanCreateShareMedia> createShareActionList) {
        this.createShareActionList = createShareActionList;
    }

    /**
     * 提示语
     *
     * @param shareActionNote
     * @return ResDataGetCreateShareActionList
     **/
    public ResDataGetCreateShareActionList shareActionNote(String shareActionNote) {
        this.shareActionNote = shareActionNote;
        return this;
    }

    /**
     * 获取 提示语
     *
     * @return shareActionNote
     **/
    public String getShareActionNote() {
        return shareActionNote;
    }

    public void setShareActionNote(String shareActionNote) {
        this.shareActionNote = shareActionNote;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ResDataGetCreateShareActionList.class != o.getClass()) {
            return false;
        }
        ResDataGetCreateShareActionList resDataGetCreateShareActionList = (ResDataGetCreateShareActionList) o;
        // Lists compare element by element in order, so the same options in a different order are
        // unequal.
        return Objects.equals(this.createShareActionList, resDataGetCreateShareActionList.createShareActionList) &&
                Objects.equals(this.shareActionNote, resDataGetCreateShareActionList.shareActionNote);
    }

    @Override
    public int hashCode() {
        // A fresh instance hashes from a null list and the initial note, folded in that order with
        // factor 31.
        return Objects.hash(createShareActionList, shareActionNote);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetCreateShareActionList {\n");

        sb.append("    createShareActionList: ").append(toIndentedString(createShareActionList)).append("\n");
        // The note prints as is, and any newline inside it is followed by four extra spaces.
        sb.append("    shareActionNote: ").append(toIndentedString(shareActionNote)).append("\n");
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
        return o.toString().replace("\n", "\n    ");
    }

}
