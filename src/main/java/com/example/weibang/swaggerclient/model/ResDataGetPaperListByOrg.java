/*
 * Holds a count and a list of examination papers, decoded by Gson from the camel-case keys
 * "allCount" and "paperList". The count is a separate field that no method here derives from the
 * list or updates. Together the two fields define equality, hashing and the printed form.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetPaperListByOrg
 */
public class ResDataGetPaperListByOrg implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Defaults to 0, so a missing key leaves it at 0 rather than null. No method here keeps it in
   * step with paperList.
   */
  @SerializedName("allCount")
  private Integer allCount = 0;

  @SerializedName("paperList")
  private List<ExaminationPaper> paperList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * A null list is replaced by a new ArrayList before the first append. Items keep their insertion
   * order.
   */
  public ResDataGetPaperListByOrg addPaperListItem(ExaminationPaper paperListItem) {
    if (this.paperList == null) {
      this.paperList = new ArrayList<ExaminationPaper>();
    }
    this.paperList.add(paperListItem);
    return this;
  }

   /**
   * Get allCount
   * @return allCount
  **/
  public Integer getAllCount() {
    return allCount;
  }

  public void setAllCount(Integer allCount) {
    // Accepts null, which then prints as null and counts in equality as a distinct value from 0.
    this.allCount = allCount;
  }

  public ResDataGetPaperListByOrg allCount(Integer allCount) {
    this.allCount = allCount;
    return this;
  }

   /**
   * Get paperList
   * @return paperList
  **/
  public List<ExaminationPaper> getPaperList() {
    return paperList;
  }

  public void setPaperList(List<ExaminationPaper> paperList) {
    this.paperList = paperList;
  }

  public ResDataGetPaperListByOrg paperList(List<ExaminationPaper> paperList) {
    this.paperList = paperList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || ResDataGetPaperListByOrg.class != o.getClass()) {
      return false;
    }
    ResDataGetPaperListByOrg resDataGetPaperListByOrg = (ResDataGetPaperListByOrg) o;
    // Both fields must match. The && stops early, so the lists are compared only if the counts
    // agree.
    return Objects.equals(this.allCount, resDataGetPaperListByOrg.allCount) &&
        Objects.equals(this.paperList, resDataGetPaperListByOrg.paperList);
  }

  @Override
  public int hashCode() {
    // For count 2 and an empty list, the result is 31 * (31 * 1 + 2) + 1 = 1024.
    return Objects.hash(allCount, paperList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetPaperListByOrg {\n" +
        "    allCount: " + toIndentedString(allCount) + "\n" +
        "    paperList: " + toIndentedString(paperList) + "\n" +
        "}";
    return sb;
  }
}
