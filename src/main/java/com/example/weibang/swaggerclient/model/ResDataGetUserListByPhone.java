/*
 * Wraps a list of ResDataGetUserListByPhoneExaminationHistoryList records, which Gson reads from
 * the "examinationHistoryList" key. The list starts null. It is either replaced through
 * setExaminationHistoryList or the fluent method, or grown by addExaminationHistoryListItem, which
 * creates it on first use. Two wrappers are equal when both lists are null, or when they hold
 * equal records in the same order.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResDataGetUserListByPhone implements Serializable {
  /**
   * Java serialization checks this value when reading an instance back. Writing an instance also
   * needs every record in the list to be Serializable itself, or it fails with
   * NotSerializableException.
   */
  private static final long serialVersionUID = 1L;

  @SerializedName("examinationHistoryList")
  private List<ResDataGetUserListByPhoneExaminationHistoryList> examinationHistoryList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  
  public ResDataGetUserListByPhone addExaminationHistoryListItem(ResDataGetUserListByPhoneExaminationHistoryList examinationHistoryListItem) {
    if (this.examinationHistoryList == null) {
      this.examinationHistoryList = new ArrayList<ResDataGetUserListByPhoneExaminationHistoryList>();
    }
    this.examinationHistoryList.add(examinationHistoryListItem);
    return this;
  }

  /**
   * Get examinationHistoryList
   * @return examinationHistoryList
  **/
  public List<ResDataGetUserListByPhoneExaminationHistoryList> getExaminationHistoryList() {
    return examinationHistoryList;
  }

  public void setExaminationHistoryList(List<ResDataGetUserListByPhoneExaminationHistoryList> examinationHistoryList) {
    this.examinationHistoryList = examinationHistoryList;
  }

  public ResDataGetUserListByPhone examinationHistoryList(List<ResDataGetUserListByPhoneExaminationHistoryList> examinationHistoryList) {
    this.examinationHistoryList = examinationHistoryList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }
    ResDataGetUserListByPhone resDataGetUserListByPhone = (ResDataGetUserListByPhone) o;
    return Objects.equals(this.examinationHistoryList, resDataGetUserListByPhone.examinationHistoryList);
  }

  @Override
  public int hashCode() {
    // With a null list this returns 31, because Objects.hash wraps the single null in a
    // one-element array and computes 31 * 1 + 0.
    return Objects.hash(examinationHistoryList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetUserListByPhone {\n" +
        "    examinationHistoryList: " + toIndentedString(examinationHistoryList) + "\n" +
        "}";
    return sb;
  }
}
