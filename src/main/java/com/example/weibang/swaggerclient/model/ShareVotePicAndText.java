/*
 * Represents one option inside a vote as a title plus HTML and Markdown forms of its text, which
 * Gson binds to the keys title, htmlContent and markDownContent. Values are set either through
 * void setters or through chaining methods that return this, and equals, hashCode and toString all
 * work over the same three fields. Each field starts as an empty string.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 投票内的投票选项
 */
public class ShareVotePicAndText implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * 内容文字部分
     */
    @SerializedName("title")
    private String title = "";

    /**
     * HTML内容字段
     */
    @SerializedName("htmlContent")
    private String htmlContent = "";

    /**
     * markDown文字
     */
    @SerializedName("markDownContent")
    private String markDownContent = "";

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
        // The exact-class check keeps equals symmetric: a subclass instance is never equal to this
        // class, nor this class to it.
        if (o == null || ShareVotePicAndText.class != o.getClass()) {
            return false;
        }
        ShareVotePicAndText shareVotePicAndText = (ShareVotePicAndText) o;
        return Objects.equals(this.title, shareVotePicAndText.title) &&
                Objects.equals(this.htmlContent, shareVotePicAndText.htmlContent) &&
                Objects.equals(this.markDownContent, shareVotePicAndText.markDownContent);
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getMarkDownContent() {
        return markDownContent;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int hashCode() {
        // Three empty strings give 29791 (31 cubed), so all untouched options share one hash.
        return Objects.hash(title, htmlContent, markDownContent);
    }

    public ShareVotePicAndText htmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
        return this;
    }

    public ShareVotePicAndText markDownContent(String markDownContent) {
        this.markDownContent = markDownContent;
        return this;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setMarkDownContent(String markDownContent) {
        this.markDownContent = markDownContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Returns this so a title can be chained with the content methods when building an option in
     * one expression.
     */
    public ShareVotePicAndText title(String title) {
        this.title = title;
        return this;
    }

    @Override
    public String toString() {
        // Markdown or HTML text with line breaks is indented four spaces under its label.
        String sb = "class ShareVotePicAndText {\n" + "    title: " +
                toIndentedString(title) + "\n" + "    htmlContent: " +
                toIndentedString(htmlContent) + "\n" + "    markDownContent: " +
                toIndentedString(markDownContent) + "\n" + "}";
        return sb;
    }
}
