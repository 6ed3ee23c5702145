/*
 * Wraps a list of ExaminationQuestion entries, which Gson decodes from the JSON key "questionist".
 * The list is set whole or grown item by item, with the add method creating it on first use. It is
 * the only field, so it alone decides equality, hashing and the text form.
 */
package com.example.weibang.swaggerclient.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * ResDataGetQuestionBankListByType1
 */
public class ResDataGetQuestionBankListByType1 implements Serializable {
  private static final long serialVersionUID = 1L;

  /**
   * The key must match "questionist" exactly as spelled here, or Gson leaves the field null.
   */
  @SerializedName("questionist")
  private List<ExaminationQuestion> questionist = null;

  private String toIndentedString(Object o) {
    if (o == null) {
      return "null";
    }
    return o.toString().replace("\n", "\n    ");
  }

  /**
   * When the list is null, a new ArrayList is made first. Later calls append to it in order,
   * keeping duplicates.
   */
  public ResDataGetQuestionBankListByType1 addQuestionistItem(ExaminationQuestion questionistItem) {
    if (this.questionist == null) {
      this.questionist = new ArrayList<ExaminationQuestion>();
    }
    this.questionist.add(questionistItem);
    return this;
  }

   /**
   * Get questionist
   * @return questionist
  **/
  public List<ExaminationQuestion> getQuestionist() {
    // May return null if nothing was decoded, set or added.
    return questionist;
  }

  public void setQuestionist(List<ExaminationQuestion> questionist) {
    this.questionist = questionist;
  }

  public ResDataGetQuestionBankListByType1 questionist(List<ExaminationQuestion> questionist) {
    this.questionist = questionist;
    return this;
  }


  @Override
  public boolean equals(java.lang.Object o) {
    if (this == o) {
      return true;
    }
    // Objects of any other class, including subclasses, are never equal to this one.
    if (o == null || ResDataGetQuestionBankListByType1.class != o.getClass()) {
      return false;
    }
    ResDataGetQuestionBankListByType1 resDataGetQuestionBankListByType1 = (ResDataGetQuestionBankListByType1) o;
    // Null and empty lists are unequal, because Objects.equals treats null specially.
    return Objects.equals(this.questionist, resDataGetQuestionBankListByType1.questionist);
  }

  @Override
  public int hashCode() {
    // With a null list the hash is 31, computed as 31 * 1 + 0.
    return Objects.hash(questionist);
  }


  @Override
  public String toString() {

    String sb = "class ResDataGetQuestionBankListByType1 {\n" +
        "    questionist: " + toIndentedString(questionist) + "\n" +
        "}";
    return sb;
  }
}
