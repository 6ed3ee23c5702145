/*
 * Carries questionnaire content in three string forms, an id plus HTML and Markdown text, that
 * Gson binds to the JSON keys markdownId, HTMLContent and MarkDownContent. Each property has a
 * void setter and a same-named method that sets it and returns this, so values can be chained,
 * e.g. new
 * ShareQuestionnairesaveQuestionnaireQuestionnaireContent().markdownId("m").htMLContent("h").
 * equals, hashCode and toString all read the same three fields, which start as empty strings
 * rather than null.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * 问卷内容
 */
public class ShareQuestionnairesaveQuestionnaireQuestionnaireContent implements Serializable {
    /**
     * Fixes the serialization id instead of letting Java compute one; a serialized stream that
     * lacks a field leaves it null, not "", because Java deserialization does not run this class's
     * field initializers.
     */
    private static final long serialVersionUID = 1L;

    /**
     * markdownid
     */
    @SerializedName("markdownId")
    private String markdownId = "";

    /**
     * 富文本内容
     */
    @SerializedName("HTMLContent")
    private String htMLContent = "";

    /**
     * markdown内容
     */
    @SerializedName("MarkDownContent")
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
        // Compares exact classes rather than using instanceof, so an instance of a subclass never
        // equals an instance of this class.
        if (o == null || ShareQuestionnairesaveQuestionnaireQuestionnaireContent.class != o.getClass()) {
            return false;
        }
        ShareQuestionnairesaveQuestionnaireQuestionnaireContent shareQuestionnairesaveQuestionnaireQuestionnaireContent = (ShareQuestionnairesaveQuestionnaireQuestionnaireContent) o;
        // Objects.equals treats two null fields as equal and never throws, so values set to null
        // through a setter are still compared safely.
        return Objects.equals(this.markdownId, shareQuestionnairesaveQuestionnaireQuestionnaireContent.markdownId) &&
                Objects.equals(this.htMLContent, shareQuestionnairesaveQuestionnaireQuestionnaireContent.htMLContent) &&
                Objects.equals(this.markDownContent, shareQuestionnairesaveQuestionnaireQuestionnaireContent.markDownContent);
    }

    public String getHtMLContent() {
        return htMLContent;
    }

    public String getMarkDownContent() {
        return markDownContent;
    }

    public String getMarkdownId() {
        return markdownId;
    }

    @Override
    public int hashCode() {
        // Each empty string contributes 0, so a fresh object hashes to 31*31*31 = 29791.
        return Objects.hash(markdownId, htMLContent, markDownContent);
    }

    public ShareQuestionnairesaveQuestionnaireQuestionnaireContent htMLContent(String htMLContent) {
        this.htMLContent = htMLContent;
        return this;
    }

    public ShareQuestionnairesaveQuestionnaireQuestionnaireContent markDownContent(String markDownContent) {
        this.markDownContent = markDownContent;
        return this;
    }

    public ShareQuestionnairesaveQuestionnaireQuestionnaireContent markdownId(String markdownId) {
        this.markdownId = markdownId;
        return this;
    }

    public void setHtMLContent(String htMLContent) {
        this.htMLContent = htMLContent;
    }

    public void setMarkDownContent(String markDownContent) {
        this.markDownContent = markDownContent;
    }

    public void setMarkdownId(String markdownId) {
        this.markdownId = markdownId;
    }

    @Override
    public String toString() {
        // Each value passes through toIndentedString, so HTML or Markdown text with line breaks
        // stays indented under its label.
        String sb = "class ShareQuestionnairesaveQuestionnaireQuestionnaireContent {\n" + "    markdownId: " +
                toIndentedString(markdownId) + "\n" + "    htMLContent: " +
                toIndentedString(htMLContent) + "\n" + "    markDownContent: " +
                toIndentedString(markDownContent) + "\n" + "}";
        return sb;
    }
}
