/*
 * Wraps a list of ResListGetQuestionBankListByType entries, which Gson decodes from the "typeList"
 * key. The list is set whole or built by appends that create it when absent. Equality, hashing and
 * toString read only that list.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetQuestionBankListByType
 */
public class ResDataGetQuestionBankListByType implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * Null until it is set, decoded or started by addTypeListItem. Callers reading it must allow for
   * null.
   */
  @SerializedName("typeList")
  private List<ResListGetQuestionBankListByType> typeList = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * Lazily creates the list, so the first add works even on a freshly built object. Returning this
   * lets calls be chained.
   */
  public ResDataGetQuestionBankListByType addTypeListItem(ResListGetQuestionBankListByType typeListItem) {
    if (this.typeList == null) {
      this.typeList = new ArrayList<ResListGetQuestionBankListByType>();
    }
    this.typeList.add(typeListItem);
    return this;
  }

   /**
   * Get typeList
   * @return typeList
  **/
  public List<ResListGetQuestionBankListByType> getTypeList() {
    // The returned list is the stored one itself, so adding to it also changes this object.
    return typeList;
  }

  public void setTypeList(List<ResListGetQuestionBankListByType> typeList) {
    this.typeList = typeList;
  }

  public ResDataGetQuestionBankListByType typeList(List<ResListGetQuestionBankListByType> typeList) {
    this.typeList = typeList;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // getClass is used instead of instanceof, so a subclass instance never compares equal.
    if (o == null || ResDataGetQuestionBankListByType.class != o.getClass()) {
      return false;
    }
    ResDataGetQuestionBankListByType resDataGetQuestionBankListByType = (ResDataGetQuestionBankListByType) o;
    // List equality compares elements pairwise and in order, so the same items in a different
    // order are not equal.
    return Objects.equals(this.typeList, resDataGetQuestionBankListByType.typeList);
  }

  @Override
  public int hashCode() {
    // A null list gives 31, and an empty list gives 32.
    return Objects.hash(typeList);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetQuestionBankListByType {\n" +
        "    typeList: " + toIndentedString(typeList) + "\n" +
        "}";
    return sb;
  }
}
