/*
 * Holds one picture URL and one link URL as a value object that Gson maps to and from the JSON
 * keys picUrl and linkUrl. Both fields start as empty strings, so a key missing from the JSON
 * leaves "" in place when Gson builds the object through its implicit no-argument constructor.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 图片或链接集合
 */
public class ShareNewsTopPicAndLinks implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 图片的URL
     */
    @SerializedName("picUrl")
    private String picUrl = "";

    /**
     * 链接的URL
     */
    @SerializedName("linkUrl")
    private String linkUrl = "";

    /**
     * Indents every line after the first by four spaces so a multi-line value stays nested under
     * its label, e.g. "a\nb" becomes "a\n    b"; null prints as the word null.
     */
    private String toIndentedString(Object o) {
        if (o == null) {
            return "null";
        }
        return o.toString().replace("\n", "\n    ");
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ShareNewsTopPicAndLinks.class != o.getClass()) {
            return false;
        }
        ShareNewsTopPicAndLinks shareNewsTopPicAndLinks = (ShareNewsTopPicAndLinks) o;
        return Objects.equals(this.picUrl, shareNewsTopPicAndLinks.picUrl) &&
                Objects.equals(this.linkUrl, shareNewsTopPicAndLinks.linkUrl);
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    @Override
    public int hashCode() {
        // Uses exactly the fields that equals compares, so equal objects hash alike; a fresh
        // object hashes two empty strings to 31*(31*1+0)+0 = 961.
        return Objects.hash(picUrl, linkUrl);
    }

    public ShareNewsTopPicAndLinks linkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
        return this;
    }

    public ShareNewsTopPicAndLinks picUrl(String picUrl) {
        this.picUrl = picUrl;
        return this;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    @Override
    public String toString() {
        String sb = "class ShareNewsTopPicAndLinks {\n" + "    picUrl: " +
                toIndentedString(picUrl) + "\n" + "    linkUrl: " +
                toIndentedString(linkUrl) + "\n" + "}";
        return sb;
    }
}
