/*
 * Holds one question record as a mutable value object that Gson maps to and from JSON through the
 * @SerializedName keys, including a nested list of Select items. Each field has a getter, a fluent
 * setter that returns this for chaining, and a void setter that makes the same assignment. Scalars
 * start at "", 0 or 0L; selects starts null, and addSelectsItem creates it on first use. equals,
 * hashCode and toString cover the same eleven fields, so for selects they rest on each Select
 * element's own equals, hashCode and toString.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 问题
 */

public class Question implements Serializable {
    /**
     * Fixed version tag for Java serialization; altering it breaks reading instances serialized
     * under the previous value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson matches these keys directly against the JSON, and the class has an implicit no-argument
     * constructor, so absent keys keep the defaults assigned here.
     */
    @SerializedName("qId")
    private String qId = "";
    /**
     * The JSON key starts with a capital S while the Java field does not. Gson matches keys
     * case-sensitively, so only "ShareQuestionnaireId" fills this field, and the value is written
     * back under that same key.
     */
    @SerializedName("ShareQuestionnaireId")
    private String shareQuestionnaireId = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("type")
    private Integer type = 0;
    /**
     * minSelect, maxSelect and maxFontLength are stored as received; the class applies no rule
     * linking minSelect to maxSelect or to the size of selects.
     */
    @SerializedName("minSelect")
    private Integer minSelect = 0;
    @SerializedName("maxSelect")
    private Integer maxSelect = 0;
    @SerializedName("maxFontLength")
    private Integer maxFontLength = 0;
    @SerializedName("isMustChoose")
    private Integer isMustChoose = 0;
    @SerializedName("createTime")
    private Long createTime = 0L;
    @SerializedName("selectTotalCount")
    private Long selectTotalCount = 0L;
    /**
     * Starts null rather than empty, so getSelects returns null until a list is set or
     * addSelectsItem runs.
     */
    @SerializedName("selects")
    private List<Select> selects = null;

    /**
     * Creates an ArrayList only on the first call, then appends. If a list was supplied through
     * selects or setSelects, the item lands in that caller's list, which is shared rather than
     * copied.
     */
    public Question addSelectsItem(Select selectsItem) {
        if (this.selects == null) {
            this.selects = new ArrayList<Select>();
        }
        this.selects.add(selectsItem);
        return this;
    }

    /**
     * 创建时间
     *
     * @return createTime
     */


    public Long getCreateTime() {
        return createTime;
    }

    public Question createTime(Long createTime) {
        this.createTime = createTime;
        return this;
    }

    /**
     * 是否必选
     *
     * @return isMustChoose
     */


    public Integer getIsMustChoose() {
        return isMustChoose;
    }

    public Question isMustChoose(Integer isMustChoose) {
        this.isMustChoose = isMustChoose;
        return this;
    }

    /**
     * Get maxFontLength
     *
     * @return maxFontLength
     */


    public Integer getMaxFontLength() {
        return maxFontLength;
    }

    public Question maxFontLength(Integer maxFontLength) {
        this.maxFontLength = maxFontLength;
        return this;
    }

    /**
     * 最大可选个数
     *
     * @return maxSelect
     */


    public Integer getMaxSelect() {
        return maxSelect;
    }

    public Question maxSelect(Integer maxSelect) {
        this.maxSelect = maxSelect;
        return this;
    }

    /**
     * 最少可选个数
     *
     * @return minSelect
     */


    public Integer getMinSelect() {
        return minSelect;
    }

    public Question minSelect(Integer minSelect) {
        this.minSelect = minSelect;
        return this;
    }

    /**
     * Get qId
     *
     * @return qId
     */


    public String getQId() {
        return qId;
    }

    public Question qId(String qId) {
        this.qId = qId;
        return this;
    }

    /**
     * Get selectTotalCount
     *
     * @return selectTotalCount
     */


    public Long getSelectTotalCount() {
        return selectTotalCount;
    }

    public Question selectTotalCount(Long selectTotalCount) {
        this.selectTotalCount = selectTotalCount;
        return this;
    }

    /**
     * Get selects
     *
     * @return selects
     */


    public List<Select> getSelects() {
        // Returns the live list, so edits through it change this Question's equals and hashCode
        // results.
        return selects;
    }

    public Question selects(List<Select> selects) {
        this.selects = selects;
        return this;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setIsMustChoose(Integer isMustChoose) {
        this.isMustChoose = isMustChoose;
    }

    public void setMaxFontLength(Integer maxFontLength) {
        this.maxFontLength = maxFontLength;
    }

    public void setMaxSelect(Integer maxSelect) {
        this.maxSelect = maxSelect;
    }

    public void setMinSelect(Integer minSelect) {
        this.minSelect = minSelect;
    }

    public void setQId(String qId) {
        this.qId = qId;
    }

    public void setSelectTotalCount(Long selectTotalCount) {
        this.selectTotalCount = selectTotalCount;
    }

    /**
     * Stores the reference as given; passing null makes the next addSelectsItem call start a new
     * empty list.
     */
    public void setSelects(List<Select> selects) {
        this.selects = selects;
    }

    public void setShareQuestionnaireId(String shareQuestionnaireId) {
        this.shareQuestionnaireId = shareQuestionnaireId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 分享问卷ID
     *
     * @return shareQuestionnaireId
     */


    public String getShareQuestionnaireId() {
        return shareQuestionnaireId;
    }

    public Question shareQuestionnaireId(String shareQuestionnaireId) {
        this.shareQuestionnaireId = shareQuestionnaireId;
        return this;
    }

    /**
     * Get title
     *
     * @return title
     */


    public String getTitle() {
        return title;
    }

    public Question title(String title) {
        this.title = title;
        return this;
    }

    /**
     * 问题类型
     *
     * @return type
     */


    public Integer getType() {
        return type;
    }

    public Question type(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * Equality requires the same runtime class, so a subclass instance never equals a plain
     * Question.
     */
    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Question question = (Question) o;
        // Each field pair is compared with Objects.equals, which matches two nulls. selects
        // compares element by element in order, using each Select's equals, so the same items in a
        // different order are unequal.
        return Objects.equals(this.qId, question.qId) &&
                Objects.equals(this.shareQuestionnaireId, question.shareQuestionnaireId) &&
                Objects.equals(this.title, question.title) &&
                Objects.equals(this.type, question.type) &&
                Objects.equals(this.minSelect, question.minSelect) &&
                Objects.equals(this.maxSelect, question.maxSelect) &&
                Objects.equals(this.maxFontLength, question.maxFontLength) &&
                Objects.equals(this.isMustChoose, question.isMustChoose) &&
                Objects.equals(this.createTime, question.createTime) &&
                Objects.equals(this.selectTotalCount, question.selectTotalCount) &&
                Objects.equals(this.selects, question.selects);
    }

    @Override
    public int hashCode() {
        // Hashes the same eleven fields as equals. Mutating any field, including adding to
        // selects, changes the hash of an object already stored in a hash-based collection.
        return Objects.hash(qId, shareQuestionnaireId, title, type, minSelect, maxSelect, maxFontLength, isMustChoose, createTime, selectTotalCount, selects);
    }

    @Override
    public String toString() {
        // Writes one indented "name: value" line per field. selects prints through List.toString,
        // and toIndentedString moves each nested Select's extra lines four spaces deeper.
        StringBuilder sb = new StringBuilder();
        sb.append("class Question {\n");

        sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
        sb.append("    shareQuestionnaireId: ").append(toIndentedString(shareQuestionnaireId)).append("\n");
        sb.append("    title: ").append(toIndentedString(title)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    minSelect: ").append(toIndentedString(minSelect)).append("\n");
        sb.append("    maxSelect: ").append(toIndentedString(maxSelect)).append("\n");
        sb.append("    maxFontLength: ").append(toIndentedString(maxFontLength)).append("\n");
        sb.append("    isMustChoose: ").append(toIndentedString(isMustChoose)).append("\n");
        sb.append("    createTime: ").append(toIndentedString(createTime)).append("\n");
        sb.append("    selectTotalCount: ").append(toIndentedString(selectTotalCount)).append("\n");
        sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints null fields, such as selects before any item is added, as the text "null".
        if (o == null) {
            return "null";
        }
        // Indents every line after the first; for example, "a\nb" becomes "a\n    b".
        return o.toString().replace("\n", "\n    ");
    }

}
