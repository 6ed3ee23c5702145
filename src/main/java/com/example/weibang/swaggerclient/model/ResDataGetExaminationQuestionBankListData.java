/*
 * Wraps an examination response's question bank list: one list of ExaminationQuestionBank filled
 * from the "questionBankList" key. The list can be set whole or appended to item by item, and
 * equals, hashCode and toString depend on it alone.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * 获取题库列表的响应数据信息
 */
public class ResDataGetExaminationQuestionBankListData implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("questionBankList")
    private List<ExaminationQuestionBank> questionBankList = null;

    /**
     * 题库列表
     *
     * @param questionBankList
     * @return ResDataGetExaminationQuestionBankListData
     **/
    public ResDataGetExaminationQuestionBankListData questionBankList(List<ExaminationQuestionBank> questionBankList) {
        // Keeps the passed reference, so the caller and this object share one list, and later
        // appends change the caller's list too.
        this.questionBankList = questionBankList;
        return this;
    }

    public ResDataGetExaminationQuestionBankListData addQuestionBankListItem(ExaminationQuestionBank questionBankListItem) {
        // A fresh instance holds null until the first add creates an ArrayList, so
        // getQuestionBankList returns null, not an empty list, before any data arrives.
        if (this.questionBankList == null) {
            this.questionBankList = new ArrayList<>();
        }
        this.questionBankList.add(questionBankListItem);
        return this;
    }

    /**
     * 获取 题库列表
     *
     * @return questionBankList
     **/
    public List<ExaminationQuestionBank> getQuestionBankList() {
        return questionBankList;
    }

    public void setQuestionBankList(List<ExaminationQuestionBank> questionBankList) {
        this.questionBankList = questionBankList;
    }


    @Override
    public boolean equals(java.lang.Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || ResDataGetExaminationQuestionBankListData.class != o.getClass()) {
            return false;
        }
        ResDataGetExaminationQuestionBankListData resDataGetExaminationQuestionBankListData = (ResDataGetExaminationQuestionBankListData) o;
        // Only the list takes part, so two instances holding equal lists in the same order are
        // equal.
        return Objects.equals(this.questionBankList, resDataGetExaminationQuestionBankListData.questionBankList);
    }

    @Override
    public int hashCode() {
        // Objects.hash wraps the single field in an array, giving 31 plus the list's hash, or 31
        // when the list is null. This differs from questionBankList.hashCode() itself.
        return Objects.hash(questionBankList);
    }


    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("class ResDataGetExaminationQuestionBankListData {\n");

        // A null list prints as the word null, while an empty one prints as [], so the two cases
        // stay distinguishable in logs.
        sb.append("    questionBankList: ").append(toIndentedString(questionBankList)).append("\n");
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
