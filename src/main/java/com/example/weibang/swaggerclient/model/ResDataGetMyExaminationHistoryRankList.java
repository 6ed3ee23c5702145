/*
 * Holds a user's past examination records, each an ExaminationJoinUser, read from the historyList
 * JSON key. The list keeps the order the response gave it, and that order counts in equals and
 * hashCode.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 我的考试历史排名
 */
public class ResDataGetMyExaminationHistoryRankList implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * 历史记录
   */
  @SerializedName("historyList")
  private List<ExaminationJoinUser> historyList = null;

  public List<ExaminationJoinUser> getHistoryList() {
    return historyList;
  }

  public void setHistoryList(List<ExaminationJoinUser> historyList) {
    // Stores the caller's list by reference, so later changes the caller makes to that list show
    // through this object.
    this.historyList = historyList;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetMyExaminationHistoryRankList other = (ResDataGetMyExaminationHistoryRankList) o;
    return Objects.equals(this.historyList, other.historyList);
  }

  @Override
  public int hashCode() {
    return Objects.hash(historyList);
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("class ResDataGetMyExaminationHistoryRankList {\n");
    // With a null list this prints historyList: null, and with an empty standard list it prints
    // historyList: [].
    sb.append("    historyList: ").append(toIndentedString(historyList)).append("\n");
    sb.append("}");
    return sb.toString();
  }

  /**
   * Indents every line after the first by four spaces, so nested objects print under
   * their field name.
   */
  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }
}
