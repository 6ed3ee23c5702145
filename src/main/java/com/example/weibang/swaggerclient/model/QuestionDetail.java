/*
 * Holds one question's detail as a mutable value object for Gson, mapping eight JSON keys to
 * fields and carrying a nested list of QuestionSelect items. Each field has a getter, a chaining
 * setter that returns this, and a void setter. Scalars start at "" or 0, while selects stays null
 * until it is set or until addSelectsItem creates it. equals, hashCode and toString use the same
 * eight fields, so a new field must be added to all three.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 问题详情
 */

public class QuestionDetail implements Serializable {
    /**
     * Fixed version tag for Java serialization; changing it breaks reading previously serialized
     * instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Gson fills fields directly by these keys. Because the class has an implicit no-argument
     * constructor, keys absent from the JSON leave the defaults below in place.
     */
    @SerializedName("qId")
    private String qId = "";
    @SerializedName("title")
    private String title = "";
    @SerializedName("type")
    private Integer type = 0;
    @SerializedName("minSelect")
    private Integer minSelect = 0;
    @SerializedName("maxSelect")
    private Integer maxSelect = 0;
    @SerializedName("maxFontLength")
    private Integer maxFontLength = 0;
    @SerializedName("isMustChoose")
    private Integer isMustChoose = 0;
    /**
     * Starts null rather than empty, so getSelects returns null until a list is supplied or an
     * item is added.
     */
    @SerializedName("selects")
    private List<QuestionSelect> selects = null;

    /**
     * Creates the list only when it is missing, then appends. After selects or setSelects, the
     * item goes into the caller's list object, because setters store references without copying.
     */
    public QuestionDetail addSelectsItem(QuestionSelect selectsItem) {
        if (this.selects == null) {
            this.selects = new ArrayList<QuestionSelect>();
        }
        this.selects.add(selectsItem);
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

    public QuestionDetail isMustChoose(Integer isMustChoose) {
        this.isMustChoose = isMustChoose;
        return this;
    }

    /**
     * 最大输入长度
     *
     * @return maxFontLength
     */


    public Integer getMaxFontLength() {
        return maxFontLength;
    }

    public QuestionDetail maxFontLength(Integer maxFontLength) {
        this.maxFontLength = maxFontLength;
        return this;
    }

    /**
     * 最大选择数
     *
     * @return maxSelect
     */


    public Integer getMaxSelect() {
        return maxSelect;
    }

    public QuestionDetail maxSelect(Integer maxSelect) {
        this.maxSelect = maxSelect;
        return this;
    }

    /**
     * 最少选择数
     *
     * @return minSelect
     */


    public Integer getMinSelect() {
        return minSelect;
    }

    public QuestionDetail minSelect(Integer minSelect) {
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

    public QuestionDetail qId(String qId) {
        this.qId = qId;
        return this;
    }

    /**
     * Get selects
     *
     * @return selects
     */


    public List<QuestionSelect> getSelects() {
        // Returns the stored list itself, so edits through it also change equals and hashCode
        // results.
        return selects;
    }

    public QuestionDetail selects(List<QuestionSelect> selects) {
        this.selects = selects;
        return this;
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

    /**
     * Stores the given list reference; passing null lets addSelectsItem start a fresh list later.
     */
    public void setSelects(List<QuestionSelect> selects) {
        this.selects = selects;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 问题标题
     *
     * @return title
     */


    public String getTitle() {
        return title;
    }

    public QuestionDetail title(String title) {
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

    public QuestionDetail type(Integer type) {
        this.type = type;
        return this;
    }

    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals a plain QuestionDetail,
        // even with matching values.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        QuestionDetail questionDetail = (QuestionDetail) o;
        // Objects.equals matches two null fields. selects compares element by element in order
        // through QuestionSelect's equals, so lists [A, B] and [B, A] are unequal.
        return Objects.equals(this.qId, questionDetail.qId) &&
                Objects.equals(this.title, questionDetail.title) &&
                Objects.equals(this.type, questionDetail.type) &&
                Objects.equals(this.minSelect, questionDetail.minSelect) &&
                Objects.equals(this.maxSelect, questionDetail.maxSelect) &&
                Objects.equals(this.maxFontLength, questionDetail.maxFontLength) &&
                Objects.equals(this.isMustChoose, questionDetail.isMustChoose) &&
                Objects.equals(this.selects, questionDetail.selects);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares. Mutating one, or adding to selects,
        // after storing the object in a HashSet changes its hash and makes later lookups miss it.
        return Objects.hash(qId, title, type, minSelect, maxSelect, maxFontLength, isMustChoose, selects);
    }

    @Override
    public String toString() {
        // Emits one indented line per field between "class QuestionDetail {" and "}", passing each
        // value through toIndentedString.
        StringBuilder sb = new StringBuilder();
        sb.append("class QuestionDetail {\n");

        sb.append("    qId: ").append(toIndentedString(qId)).append("\n");
        sb.append("    title: ").append(toIndentedString(title)).append("\n");
        sb.append("    type: ").append(toIndentedString(type)).append("\n");
        sb.append("    minSelect: ").append(toIndentedString(minSelect)).append("\n");
        sb.append("    maxSelect: ").append(toIndentedString(maxSelect)).append("\n");
        sb.append("    maxFontLength: ").append(toIndentedString(maxFontLength)).append("\n");
        sb.append("    isMustChoose: ").append(toIndentedString(isMustChoose)).append("\n");
        sb.append("    selects: ").append(toIndentedString(selects)).append("\n");
        sb.append("}");
        return sb.toString();
    }

    /**
     * Convert the given object to string with each line indented by 4 spaces
     * (except the first line).
     */
    private String toIndentedString(java.lang.Object o) {
        // Prints a null field as "null" instead of calling toString on it.
        if (o == null) {
            return "null";
        }
        // Adds four spaces after each newline, so a nested QuestionSelect printout such as "x {\n
        // y\n}" becomes "x {\n        y\n    }" and sits one level deeper.
        return o.toString().replace("\n", "\n    ");
    }

}
